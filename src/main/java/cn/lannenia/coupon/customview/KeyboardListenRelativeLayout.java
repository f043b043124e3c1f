/*
 * Relative layout that watches its own bottom edge across layouts to report the soft keyboard
 * appearing or going away. The first layout stores the bottom as maxBottom and fires INIT. Later
 * layouts keep maxBottom as the largest bottom seen. They fire SHOW whenever the bottom is above
 * it, and fire HIDE once the bottom returns to it after a SHOW.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

    private static final String TAG = "KeyboardListenRelativeLayout";

    private KeyboardStateListener keyboardListener;
    private boolean initialized = false;
    private boolean keyboardShown = false;
    /**
     * Largest bottom seen so far. Any smaller bottom is taken as the keyboard covering part of the
     * layout.
     */
    private int maxBottom;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnKeyboardStateChangedListener(KeyboardStateListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            initialized = true;
            this.maxBottom = b;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KeyboardStateListener.KEYBOARD_STATE_INIT);
            }
        } else {
            this.maxBottom = this.maxBottom < b ? b : this.maxBottom;
        }

        // Example: a first bottom of 1800, then 1100, fires SHOW, and 1800 again fires HIDE. SHOW
        // fires again on every further layout while the bottom stays shrunk.
        if (initialized && this.maxBottom > b) {
            keyboardShown = true;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KeyboardStateListener.KEYBOARD_STATE_SHOW);
            }
        }
        if (initialized && keyboardShown && this.maxBottom == b) {
            keyboardShown = false;
            if (keyboardListener != null) {
                keyboardListener.onKeyboardStateChanged(KeyboardStateListener.KEYBOARD_STATE_HIDE);
            }
        }
    }


    public interface KeyboardStateListener {
        public static final int KEYBOARD_STATE_INIT = -1;
        public static final int KEYBOARD_STATE_HIDE = -2;
        public static final int KEYBOARD_STATE_SHOW = -3;

        public void onKeyboardStateChanged(int state);
    }

}
