/*
 * Draws a filled circle sized to the smaller view dimension, with either a check icon on top when
 * checked or a count. The count is shown as 99+ above 99 and omitted when zero or negative. Circle
 * colour, checked state, count and text colour come from styleable attributes, and the setters
 * change them and request a redraw.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.common.DensityUtils;
import cn.lannenia.coupon.R;

public class CustomCircleView extends View {

    private boolean checked = false;
    private int roundColor;
    private Paint paint = new Paint();
    private int num;
    private int textColor;
    private int numTextSize;
    private Context context;

    /**
     * Both shorter constructors delegate to the three-argument one, which already stores the
     * context.
     */
    public CustomCircleView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取画笔
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);// 设置画笔的锯齿效果
        this.context = context;

        // 获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleView);
        // Styleable indices are 0 for circle colour (defaulting to the circle_color resource), 1
        // for checked, 2 for count and 3 for text colour (defaulting to white).
        roundColor = mTypedArray.getColor(0, getResources().getColor(R.color.circle_color));
        checked = mTypedArray.getBoolean(1, false);
        textColor = mTypedArray.getColor(3, Color.WHITE);
        num = mTypedArray.getInt(2, 0);

        numTextSize = (int) DensityUtils.dipToPx(context, 10);
        mTypedArray.recycle();
    }

    /**
     * 测量文字的宽度
     */
    private int measureTextWidth(Paint paint, String str) {
        int width = 0;
        float[] widths = new float[str.length()];
        paint.getTextWidths(str, widths);
        for (float i : widths) {
            width += i;
        }
        return width;
    }

    private void drawCheckIcon(Canvas canvas, float centerX, float centerY) {
        // The icon is decoded on every draw and recycled right after drawing.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_ic_ok_w);
        if (bitmap != null) {
            // The given point is the icon's top-left corner, not its centre.
            canvas.drawBitmap(bitmap, centerX, centerY, paint);
            bitmap.recycle();
        }
    }

    private boolean getIsChecked() {
        return checked;
    }

    public int getRoundColor() {
        return roundColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        int radius = Math.min(x, y);
        paint.setColor(roundColor);
        paint.setStrokeWidth(radius);
        canvas.drawCircle(x, y, radius, paint);
        // x - r/√2, y - r/√2 is the top-left corner of the square inscribed in the circle. For a
        // 40×40 view r=20, giving about (5.86, 5.86).
        float centerX = (float) (x - radius / Math.sqrt(2));
        float centerY = (float) (y - radius / Math.sqrt(2));
        if (checked) {
            drawCheckIcon(canvas, centerX, centerY);
        } else {
            if (num > 0) {
                //画文字
                paint.setColor(textColor);
                String text = "";

                //不超过99时
                if (num <= 99) {
                    text = "" + num;
                    // The size is reset on each draw because an earlier count above 99 may have
                    // left the smaller 7 dp size set.
                    numTextSize = (int) DensityUtils.dipToPx(context, 10);
                    paint.setTextSize(numTextSize);
                    // 超过99时
                } else if (num > 99) {
                    // Above 99 the label becomes 99+ at 7 dp instead of 10 dp. In both cases the
                    // text starts half its summed glyph width left of centre, with the baseline
                    // half a text size below centre and lifted by 1 dp.
                    numTextSize = (int) DensityUtils.dipToPx(context, 7);
                    paint.setTextSize(numTextSize);
                    text = "99+";
                }
                //画文字
                canvas.drawText(text, x - measureTextWidth(paint, text) / 2,
                        y + numTextSize / 2 - DensityUtils.dipToPx(context, 1), paint);
            }
        }
    }

    /**
     * postInvalidate may be called from any thread, whereas the invalidate in setNum must run on
     * the UI thread.
     */
    public void setIsChecked(boolean checked) {
        this.checked = checked;
        postInvalidate();
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        postInvalidate();
    }
}
