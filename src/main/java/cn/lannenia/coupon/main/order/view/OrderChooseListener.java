package cn.lannenia.coupon.main.order.view;

import android.view.View;

/**
 * applyNow is false when the tab that is already selected is tapped again.
 */
public interface OrderChooseListener {
    /**
     * 执行筛选
     *
     * @param value    筛选的具体值
     * @param applyNow 是否要立即执行筛选
     */
    void onChoose(View view, int value, boolean applyNow);
}
