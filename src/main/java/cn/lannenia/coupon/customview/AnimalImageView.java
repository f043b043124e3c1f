/*
 * An AppCompat image view whose on-screen position is set from a PointF through setPointF.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class AnimalImageView extends AppCompatImageView {

    public AnimalImageView(Context context) {
        this(context, null);
    }

    public AnimalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private PointF point;

    /**
     * Keeps a reference to f and moves the view to its x and y; a null f throws.
     */
    public void setPointF(PointF f) {
        this.point = f;
        this.setX(point.x);
        this.setY(point.y);
    }

}
