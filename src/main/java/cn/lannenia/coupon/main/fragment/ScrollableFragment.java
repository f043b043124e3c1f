/*
 * Lets a container query and drive the scroll position of a tab page's list without knowing its
 * type.
 */
package cn.lannenia.coupon.main.fragment;

import android.view.View;

public interface ScrollableFragment {

    View getScrollView();

    int getFirstVisiblePosition();

    /**
     * 滚动至第一个商品标签上
     */
    void scrollToTitle();

    void reset();

    void scrollToTop();

    void focusAndScrollToTop();

    boolean isAtTop();
}
