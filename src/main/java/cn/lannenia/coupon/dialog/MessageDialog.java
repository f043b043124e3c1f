/*
 * General-purpose message dialog configured by chained setters: title, content, an OK and a cancel
 * button, an optional close icon and touch-to-dismiss. The constructor hides both buttons, the
 * divider and the close icon, so without setter calls only the layout's title and content show.
 * Each button setter stores a listener, shows its button only for non-empty text and recomputes
 * the divider. onClick runs the matching listener and then dismisses on every click.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;

public class MessageDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private ImageView closeView;
    private TextView cancelView;
    private TextView okView;
    private View centerLine;
    private View rootView;
    private Context context;
    /**
     * Called with the clicked view before the dialog dismisses; if it is null, the click just
     * dismisses.
     */
    private View.OnClickListener okListener = null;
    private View.OnClickListener cancelListener = null;
    /**
     * Off by default; setDismissOnTouch makes touches that reach onTouchEvent close the dialog.
     */
    private boolean dismissOnTouch = false;

    public MessageDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_custom_dialog, null);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            window.setDimAmount(0.6f);
        }
        lp.width = MainApplication.screenWidth;
        lp.height = MainApplication.screenHeight;
        window.setAttributes(lp);
        this.setContentView(rootView);

        setCanceledOnTouchOutside(false);

        centerLine = rootView.findViewById(R.id.line_center);

        closeView = rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);
        cancelView = (TextView) rootView.findViewById(R.id.tv_cancel);
        okView = (TextView) rootView.findViewById(R.id.tv_ok);
        okView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        centerLine.setVisibility(View.GONE);
        setCloseVisible(false);
    }

    /**
     * The divider between the buttons shows only when both are visible; OK alone or cancel alone
     * hides it.
     */
    private void updateDividerVisibility() {
        if (cancelView.getVisibility() == View.VISIBLE && okView.getVisibility() == View.VISIBLE) {
            centerLine.setVisibility(View.VISIBLE);
        } else {
            centerLine.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string through the constructor context and delegates to the String overload.
     */
    public MessageDialog setOkButton(int stringId, View.OnClickListener listner) {
        this.setOkButton(context.getString(stringId), listner);
        return this;
    }

    public MessageDialog setOkButton(final String text,
                                     final View.OnClickListener listener) {
        this.okListener = listener;
        // Null or empty text hides the button but still stores the listener and text; a later call
        // with text shows it again.
        okView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        okView.setText(text);
        okView.setOnClickListener(this);
        updateDividerVisibility();
        return this;
    }

    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /**
     * Empty titles are ignored, so the current title stays instead of being cleared.
     */
    public void setDialogTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setCloseVisible(boolean visible) {
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public MessageDialog setCancelButton(int stringId, View.OnClickListener listner) {
        this.setCancelButton(context.getString(stringId), listner);
        return this;
    }

    public MessageDialog setCancelButton(String text,
                                         View.OnClickListener listener) {
        this.cancelListener = listener;
        // Follows the same visibility rule as setOkButton, so the divider updates whichever button
        // changes.
        cancelView
                .setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        cancelView.setText(text);
        cancelView.setOnClickListener(this);
        updateDividerVisibility();
        return this;
    }

    public void setContent(String content) {
        // As with setDialogTitle, empty content leaves the current text unchanged.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    public void setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
    }

    @Override
    public void onClick(View view) {
        // closeView, the third listened view, skips both listeners and only dismisses.
        if (view == okView) {
            if (this.okListener != null) {
                this.okListener.onClick(view);
            }
        } else if (view == cancelView) {
            if (this.cancelListener != null) {
                this.cancelListener.onClick(view);
            }
        }
        // Dismissal follows the listener, so a listener that shows another dialog does so while
        // this one is still showing.
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dialog.onTouchEvent receives touches that no view in the window consumed, such as taps
        // on empty parts of the full-screen root. With the flag set, those touches close the
        // dialog, and the event still goes to the superclass.
        if (dismissOnTouch) dismiss();
        return super.onTouchEvent(event);
    }
}
