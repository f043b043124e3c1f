/*
 * Shared chainable contract for toasts: the setters return a ToastApi so calls can be chained
 * before show() or cancel().
 */
package cn.lannenia.coupon.main.mytask.toast;

import android.view.View;

/**
 * Toast API
 */

public interface ToastApi {


    /**
     * 设置对齐方式
     */
    ToastApi setGravity(int gravity, int xOffset, int yOffset);

    /**
     * 设置时长
     */
    ToastApi setDuration(long duration);

    /**
     * 设置view
     */
    ToastApi setView(View view);

    void show();

    void cancel();

}
