/*
 * Rating bar that draws starCount copies of a background star drawable in a row, then paints a
 * second star image over them up to starMark, covering one star partly for fractional marks.
 * Sizes, count and images come from the RatingBar styleable attributes. When touch is enabled, a
 * down or move maps the finger's x position to a mark through setStarMark, which rounds it,
 * notifies the listener and redraws. The overlay is a bitmap shader painted with rectangles.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.lannenia.coupon.R;

public class StarViewBar extends View {

    private int starSpacing = 0;
    private int starSize;
    private int starCount = 5;
    /**
     * Current score in stars. setStarMark keeps it either a whole number or rounded to one
     * decimal.
     */
    private float starMark = 0;

    private Drawable starDrawable;
    private OnStarChangeListener starChangeListener;
    private boolean integerMark = false;
    private boolean touchEnable = false;

    private Paint paint;
    /**
     * The overlay drawable rendered at starSize by starSize, used as the paint's shader.
     */
    private Bitmap starBitmap;


    /**
     * star change listener</br>
     */
    public interface OnStarChangeListener {
        void onStarMarkChanged(StarViewBar starBar, float f);
    }

	/* Override view's constructors */

    public StarViewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public StarViewBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);

    }

    /**
     * convert Drawable to Bitmap
     */
    private Bitmap toBitmap(Drawable drawable) {

        if (drawable == null) {
            return null;
        }
        // Uses starSize, so initAttributes must read starSize before calling this.
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return bitmap;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A clickable view's default touch handling consumes ACTION_DOWN, so ACTION_MOVE events
        // keep arriving for dragging the mark.
        setClickable(true);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);

        starSpacing = (int) a.getDimension(R.styleable.RatingBar_starSpacing, 0);
        starSize = (int) a.getDimension(R.styleable.RatingBar_starSize, 20);
        starCount = a.getInteger(R.styleable.RatingBar_starCount, 5);
        starDrawable = a.getDrawable(R.styleable.RatingBar_starDrawable);
        integerMark = a.getBoolean(R.styleable.RatingBar_integerMark, false);
        starBitmap = toBitmap(a.getDrawable(R.styleable.RatingBar_starDrawableScale));
        touchEnable = a.getBoolean(R.styleable.RatingBar_touchEnable, false);

        a.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        // Without the overlay image the paint gets no shader, and onDraw then draws nothing at
        // all.
        if (starBitmap == null) return;
        BitmapShader bitmapShader = new BitmapShader(starBitmap,
                Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);
    }

    public float getStarMark() {
        return starMark;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starBitmap == null) return;
        if (starDrawable == null) return;

        // draw the star background
        for (int i = 0; i < starCount; i++) {
            starDrawable.setBounds(i * (starSpacing + starSize), 0, i
                    * (starSpacing + starSize) + starSize, starSize);
            starDrawable.draw(canvas);
        }

        // draw the cover layer
        if (starMark > 1) {
            // draw cover
            canvas.drawRect(0, 0, starSize, starSize, paint);
            // Whole marks draw the first star plus one translated copy for each i from 1 below
            // starMark. For example, 3 gives three full stars.
            if ((starMark - (int) starMark) == 0) {
                // if integer score , draw the other cover layer
                for (int i = 1; i < starMark; i++) {
                    // Translating the canvas also shifts the shader, so a rect at the origin shows
                    // a full overlay star in the next slot.
                    canvas.translate(starSpacing + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
            } else {
                // Fractional marks, for example 3.5: star one is covered above, this loop covers
                // stars two and three (i = 1 and 2 are below 2.5), then the fourth gets a rect 0.5
                // of starSize wide.
                for (int i = 1; i < starMark - 1; i++) {
                    canvas.translate(starSpacing + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
                canvas.translate(starSpacing + starSize, 0);
                canvas.drawRect(0,
                        0,
                        starSize
                                * (Math.round((starMark - (int) starMark) * 10) * 1.0f / 10),
                        starSize, paint);
            }

        } else {
            // Marks up to 1 cover only part of the first star. For example, 0.4 paints 40% of its
            // width, and 0 paints nothing.
            canvas.drawRect(0, 0, starMark * starSize, starSize, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is every star plus the gaps between them. For example, 5 stars of 20 px with 4 px
        // spacing gives 116. The size measured by super is replaced.
        setMeasuredDimension(starSize * starCount + (starCount - 1)
                * starSpacing, starSize);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable) {
            // not allow this kind of touch
            return super.onTouchEvent(event);
        }
        int touchX = (int) event.getX();
        // Clamps the finger to the bar, so a drag past either end gives 0 or the full star count.
        if (touchX < 0) {
            touchX = 0;
        }
        if (touchX > getMeasuredWidth()) {
            touchX = getMeasuredWidth();
        }
        // get starMark precisly
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Divides x by the width per star, gaps included. For example, 58 px on a 116 px
                // bar of 5 stars gives 2.5 before rounding.
                float clickStarMark = touchX * 1.0f / (getMeasuredWidth() * 1.0f / starCount);
                setStarMark(clickStarMark);
                break;
        }
        invalidate();
        return super.onTouchEvent(event);
    }

    /**
     * whether {@link StarViewBar#starMark} is integer</br>
     */
    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }


    /**
     * set the star change listener
     */
    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.starChangeListener = listener;
    }


    /**
     * set the starmark precisely
     */
    public void setStarMark(float starMark) {
        this.starMark = starMark;
        if (integerMark) {
            // use interger mark
            this.starMark = (int) Math.ceil(this.starMark);
        } else {
            // use float mark precision to 0.1
            this.starMark = Math.round(this.starMark * 10) * 1.0f / 10;
        }
        // The listener fires on every call, including each move of a drag, even when the rounded
        // mark is unchanged.
        if (starChangeListener != null) {
            this.starChangeListener.onStarMarkChanged(this, this.starMark);
        }
        invalidate();
    }

    /**
     * set star touch enable
     */
    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }


}
