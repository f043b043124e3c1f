/*
 * Picks a toast implementation and forwards every call to it. The first construction in the
 * process decides the mode. On API 19 and above, ActivityToast is used when NotificationHelper
 * reports notifications disabled. Below API 19 activity mode is always chosen. Even in activity
 * mode, a context that is not an Activity falls back to SystemToast.
 */
package cn.lannenia.coupon.main.mytask.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import cn.lannenia.common.NotificationHelper;

/**
 * toast构造、显示工厂
 */

public class ToastFactory implements ToastApi {

    //标记使用Activity模式的Toast
    private static final int ACTIVITY = 1;

    //标记toast的模式
    private static int activityMode = -1;

    //当前toast核心代理对象
    private ToastApi delegate;

    ToastFactory(Context context, String text, int duration) {
        // -1 means undecided. Because the field is static, the notification check runs only for
        // the first toast, and later changes to notification settings are not seen by later
        // toasts.
        if (activityMode == -1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //android 4.4 做处理
                activityMode = !NotificationHelper.isNotificationEnabled(context) ? ACTIVITY : 0;
            } else {
                activityMode = ACTIVITY;
            }
        }
        // Example: in activity mode with an Application context, the instanceof test fails and
        // SystemToast is created.
        delegate = activityMode == ACTIVITY && context instanceof Activity
                ? ActivityToast.create((Activity) context, text, duration)
                : SystemToast.create(context, text, duration);
    }

    /**
     * 创建一个Toast
     */
    public static ToastApi create(Context context, String text, int duration) {
        return new ToastFactory(context, text, duration);
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        // Returns the delegate's own chain result, so further chained calls go to the delegate
        // directly, not through this factory.
        return delegate.setGravity(gravity, xOffset, yOffset);
    }

    @Override
    public ToastApi setDuration(long duration) {
        return delegate.setDuration(duration);
    }

    @Override
    public ToastApi setView(View view) {
        return delegate.setView(view);
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }
}
