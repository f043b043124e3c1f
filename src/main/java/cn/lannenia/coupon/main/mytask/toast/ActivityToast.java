/*
 * Shows a toast-like view inside the activity's own content frame instead of the system toast
 * window. The constructor captures the content FrameLayout, default centred layout params and the
 * enter/exit animations. setText borrows the layout of a system Toast's view as the content.
 * show() posts showTask on a shared Handler, which attaches the view with the enter animation, and
 * schedules hideTask after duration to detach it. If the activity is not alive, activity,
 * container and layoutParams stay null. setText and setGravity then return early, and showView
 * attaches nothing.
 */
package cn.lannenia.coupon.main.mytask.toast;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;

/**
 * 仿Toast类，提供全局Toast功能
 */

public class ActivityToast implements ToastApi {

    /**
     * Shared by every instance. The no-argument constructor binds it to the looper of the thread
     * that initialises the class, so showTask and hideTask run on that thread.
     */
    private static Handler handler = new Handler();

    /**
     * The activity's android.R.id.content frame. It is null when the activity was not alive or had
     * no window or decor view, and then showView and hideView skip all view changes.
     */
    private FrameLayout container;

    /**
     * Milliseconds to wait before hideTask runs, as resolved by setDuration.
     */
    private long duration;

    private Activity activity;

    //显示的Toast view
    private View contentView;
    //当前显示在界面上的view
    private View currentView;

    /**
     * Used when the view is added. Its gravity and margins are replaced by setGravity.
     */
    private FrameLayout.LayoutParams layoutParams;

    private Animation inAnimation;
    private Animation outAnimation;

    public ActivityToast(Activity activity) {
        // Returning here leaves every field null, so later setText and setGravity calls return
        // without effect.
        if (!CommonUtils.isContextAlive(activity)) {
            return;
        }
        this.activity = activity;
        Window window = activity.getWindow();
        if (window == null) return;
        View decorView = window.getDecorView();
        if (decorView == null) return;
        container = decorView.findViewById(android.R.id.content);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;

        inAnimation = AnimationUtils.loadAnimation(activity, R.anim.custom_toast_enter);
        outAnimation = AnimationUtils.loadAnimation(activity, R.anim.custom_toast_exit);
    }

    /**
     * 根据长度构造一个Toast
     */
    public static ToastApi create(Activity activity, String text, long duration) {
        // setGravity reads the activity's configuration
        // to get the layout direction. The toast sits bottom-centred, lifted by 64dp.
        return new ActivityToast(activity).setText(text).setDuration(duration).setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, CommonUtils.dipToPx(activity, 64.0f));
    }

    /**
     * 显示当前的Toast
     */
    private void showView() {
        // Compared by identity: calling show() again with the same view neither re-adds nor
        // re-animates it. show() only reschedules hideTask, which extends the time on screen.
        if (currentView != contentView) {
            //view不同，则替换view
            hideView();
            currentView = contentView;
            if (container != null) {
                // A view can have only one parent and addView throws if it is still attached, so
                // it is detached first.
                if (currentView.getParent() != null) {
                    container.removeView(currentView);
                }
                container.addView(currentView, layoutParams);
                currentView.startAnimation(inAnimation);
            }
        }
    }

    /**
     * 隐藏当前的Toast
     */
    private void hideView() {
        if (currentView != null && container != null) {
            if (currentView.getParent() != null) {
                currentView.startAnimation(outAnimation);
                container.removeView(currentView);
            }
            // Cleared so the next showView sees a different view and attaches it again.
            currentView = null;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public ToastApi setGravity(int gravity, int xOffset, int margin) {
        if (layoutParams == null) {
            return this;
        }
        // Turns relative START/END gravity into LEFT/RIGHT using the activity's layout direction.
        // Below API 17 the gravity passes through unchanged. activity is non-null here because
        // layoutParams is only set after it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int layoutDirection = activity.getResources().getConfiguration().getLayoutDirection();
            gravity = Gravity.getAbsoluteGravity(gravity, layoutDirection);
        }
        layoutParams.gravity = gravity;
        // The same margin goes on top and bottom, so the view is lifted off whichever edge the
        // gravity picks. xOffset is not used.
        layoutParams.bottomMargin = margin;
        layoutParams.topMargin = margin;
        return this;
    }

    /**
     * 更新Toast的显示时长
     */
    @Override
    public ToastApi setDuration(long duration) {
        if (duration < 0) {
            this.duration = 0;
        }
        // Toast.LENGTH_SHORT (0) maps to 2000 ms and LENGTH_LONG (1) to 3500 ms, and any other
        // value is taken as milliseconds. For example setDuration(1) gives 3500, not 1 ms.
        if (duration == Toast.LENGTH_SHORT) {
            duration = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            duration = 3500;
        }
        this.duration = duration;
        return this;
    }

    /**
     * 设置当前Toast的View
     */
    @Override
    public ToastApi setView(final View view) {
        this.contentView = view;
        return this;
    }

    /**
     * 设置当前Toast的文案信息
     */
    public ToastApi setText(final String text) {
        if (activity == null) {
            return this;
        }
        //创建系统Toast，使用系统Toast的view
        Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
        View toastView = toast.getView();
        if (toastView != null) {
            TextView message = toastView.findViewById(android.R.id.message);
            // Without an android.R.id.message TextView, contentView stays unchanged, and for a
            // fresh instance it stays null, so show() then displays nothing.
            if (message != null) {
                message.setText(text);
                setView(toastView);
            }
        }
        return this;
    }

    @Override
    public void show() {
        // removeCallbacks before postDelayed means repeated show() calls restart the hide
        // countdown rather than queueing several hides.
        handler.post(showTask);
        //显示指定时间后，自动隐藏
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, duration);
    }

    @Override
    public void cancel() {
        // A hideTask still queued stays pending. When it runs it finds currentView null and does
        // nothing.
        hideView();
        contentView = null;
    }

    /**
     * Exceptions from showView are caught and printed, so a failed attach does not propagate out
     * of the handler's message loop.
     */
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            try {
                showView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideView();
        }
    };
}
