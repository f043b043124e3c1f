/*
 * List view whose touch handling can be switched off at runtime. While setCanScroll(false) is in
 * effect, it neither intercepts nor consumes touch events, so the user can't scroll or tap it and
 * the events go back up to its parent.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ETListView extends ETBaseListView {

    private boolean canScroll = true;

    public ETListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ETListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }


}
