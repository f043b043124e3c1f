/*
 * Wraps one android.widget.Toast, created with empty text when the object is built. Each setter
 * forwards to it and returns this for chaining. create sets text and duration in a single chained
 * call.
 */
package cn.lannenia.coupon.main.mytask.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 系统toast
 */

public class SystemToast implements ToastApi {

    private Context context;
    private Toast toast;

    public SystemToast(Context context) {
        this.context = context;
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    /**
     * 创建一个toast
     */
    public static ToastApi create(Context context, String text, long duration) {
        return new SystemToast(context).setText(text).setDuration(duration);
    }

    @Override
    public ToastApi setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
        return this;
    }

    @Override
    public ToastApi setDuration(long duration) {
        // The value is cast to int and passed straight to Toast.setDuration, which takes
        // Toast.LENGTH_SHORT or LENGTH_LONG rather than milliseconds.
        toast.setDuration((int) duration);
        return this;
    }

    @Override
    public ToastApi setView(View view) {
        toast.setView(view);
        return this;
    }

    public ToastApi setText(final String text) {
        toast.setText(text);
        return this;
    }

    @Override
    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    @Override
    public void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
