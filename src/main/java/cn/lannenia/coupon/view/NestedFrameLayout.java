/*
 * A FrameLayout that declares itself a NestedScrollingChild2 but takes no part in nested
 * scrolling. It never starts a nested scroll and reports no nested-scrolling parent. Both dispatch
 * methods return false, which a caller reads as nothing consumed by a parent. Only the two- and
 * three-argument constructors exist, so it can be inflated from XML but not built from a Context
 * alone.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Description: 支持 Nested 滑动的 FrameLayout
 */

public class NestedFrameLayout extends FrameLayout implements NestedScrollingChild2 {
    private NestedScrollingChildHelper nestedScrollHelper;

    public NestedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        nestedScrollHelper = new NestedScrollingChildHelper(this);
    }

    public NestedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nestedScrollHelper = new NestedScrollingChildHelper(this);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return false;
    }

    @Override
    public void stopNestedScroll(int type) {

    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return false;
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return false;
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return false;
    }
}
