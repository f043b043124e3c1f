/*
 * Builds a dialog from the dialog_common layout with a title, a message and two buttons. The
 * constructor looks up the four text views once, and the setters only write text into them. Both
 * button setters go through bindButton, which shows the button and wraps the caller's listener so
 * the dialog closes after it runs.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;

/**
 * A title, a message and up to two buttons. A button runs its listener (when given) and then
 * closes the dialog; a button never given stays hidden.
 */
public class CommonDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeView;
    private final TextView positiveView;

    /**
     * The views are looked up right after setContentView, so the layout must contain all four ids
     * for the setters to work.
     */
    public CommonDialog(Context context) {
        super(context, R.style.no_background_dialog);
        setContentView(R.layout.dialog_common);
        titleView = (TextView) findViewById(R.id.tv_common_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_common_dialog_message);
        negativeView = (TextView) findViewById(R.id.tv_common_dialog_negative);
        positiveView = (TextView) findViewById(R.id.tv_common_dialog_positive);
    }

    /**
     * Only our own title view is set; super is not called, so the window's title is left
     * untouched.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        bindButton(positiveView, text, listener);
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        bindButton(negativeView, text, listener);
    }

    /**
     * Calling a setter again replaces both the text and the click handler, since a view keeps one
     * click listener. A null listener gives a button that only closes the dialog.
     */
    private void bindButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                // dismiss runs after the caller's listener, so that listener still sees the dialog
                // showing. If the listener throws, dismiss is skipped.
                dismiss();
            }
        });
    }
}
