package cn.lannenia.coupon.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A cell of the local picture grid. Given a width it is a square of that width, and PictureLoader
 * decodes its thumbnail at that size.
 */
public class TuKuImageView extends ImageView {

    private int customBitmapWidth;

    public TuKuImageView(Context context) {
        super(context);
    }

    public TuKuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomBitmapWidth(int width) {
        if (customBitmapWidth != width) {
            customBitmapWidth = width;
            requestLayout();
        }
    }

    int getCustomBitmapWidth() {
        return customBitmapWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (customBitmapWidth > 0) {
            setMeasuredDimension(customBitmapWidth, customBitmapWidth);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
