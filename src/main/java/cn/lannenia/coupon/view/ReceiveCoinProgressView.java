/*
 * Draws a horizontal pill-shaped progress bar: a grey track with a red fill over it, both drawn as
 * round-capped lines as thick as the view is tall. setProgress stores a value out of a fixed
 * maximum of 20 and asks for a redraw.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.coupon.R;

/**
 * 首页 - 领取金币进度条
 */

public class ReceiveCoinProgressView extends View {

    private Context context;
    private Paint paint;
    /**
     * The fill length is progress divided by this value; progress itself is stored exactly as
     * given.
     */
    private int maxValue = 20;
    private int progress = 0;


    public ReceiveCoinProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int widthSize = getWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A round cap juts out half the stroke past each end, so insetting the ends by the full
        // height leaves each cap half a height inside the view's edge.
        paint.setStrokeWidth(height);
        paint.setColor(context.getResources().getColor(R.color.color_ededed));
        canvas.drawLine(height, height / 2, widthSize - height, height / 2, paint);
        paint.setColor(context.getResources().getColor(R.color.color_ff2a10));
        // Integer math, multiplied before dividing, along the track: width 200, height 20, progress
        // 10 of 20 gives an end point of 100, and progress 0 leaves only the start's cap.
        canvas.drawLine(height, height / 2, height + (widthSize - 2 * height) * progress / maxValue, height / 2, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

}
