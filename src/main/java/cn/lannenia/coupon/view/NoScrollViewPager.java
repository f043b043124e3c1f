/*
 * A ViewPager whose swiping stays off until setScroll(true) is called; while off, it neither
 * intercepts nor handles touches, so they stay with its children or go back up to its parent.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * <p>Des： 能够禁止滑动功能的viewPager</p>
 */

public class NoScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so a freshly inflated pager cannot be swiped.
     */
    private boolean scrollEnabled;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(arg0);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (scrollEnabled) {
            return super.onTouchEvent(arg0);
        } else {
            return false;
        }
    }

    public void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
