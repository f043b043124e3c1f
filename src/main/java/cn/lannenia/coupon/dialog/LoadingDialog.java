/*
 * Blocking loading indicator with a title and an action line. When the image's drawable is an
 * AnimationDrawable, it runs only while the dialog is shown: it starts after show and stops after
 * dismiss.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.coupon.R;

public class LoadingDialog extends Dialog {
    private ImageView loadImage;
    private TextView titleView;
    private TextView actionView;

    public LoadingDialog(Context context) {
        this(context, R.style.no_background_dialog);
    }

    /**
     * Protected so subclasses can choose another theme; the public constructor uses
     * no_background_dialog.
     */
    protected LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        final View layoutView = View.inflate(getContext(), R.layout.load_dialog, null);
        loadImage = (ImageView) layoutView.findViewById(R.id.load_view);
        titleView = (TextView) layoutView.findViewById(R.id.tv_action_title);
        actionView = (TextView) layoutView.findViewById(R.id.tv_action);
        setContentView(layoutView);
        // Neither back nor outside touches close it, so the caller must call dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setLoadingTitle(String title) {
        // These null checks cover a layout that lacks the id, since findViewById then returns
        // null.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Sets both texts before show so the first frame already displays them.
     */
    public void showWithText(String title, String actionText) {
        setActionText(actionText);
        setLoadingTitle(title);
        show();
    }

    public void setActionText(String text) {
        if (actionView != null) {
            actionView.setText(text);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Any drawable other than an AnimationDrawable is left untouched.
        if (loadImage != null) {
            Drawable drawable = loadImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (loadImage != null) {
            Drawable drawable = loadImage.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }


}
