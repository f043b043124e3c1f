/*
 * Full-screen prompt on BaseDialog with a single open button, which tries to open the system
 * notification settings through NotificationHelper and then dismisses. Outside touches do not
 * close it, and no other view is wired to the click listener.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.common.NotificationHelper;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;

public class NotificationDialog extends BaseDialog implements View.OnClickListener {

    private View rootView;
    private TextView openButton;

    /**
     * The context passed here is stored as BaseDialog.context, which is the value cast to Activity
     * on click.
     */
    public NotificationDialog(Context context) {
        super(context, R.style.no_background_dialog);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_notification_dialog, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Window setup matches the other full-screen dialogs: no decor padding, centered content,
        // 0.6 dim and the screen size from MainApplication.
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

        openButton = (TextView) rootView.findViewById(R.id.tv_open);
        openButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == openButton) {
            try {
                // The context must be an Activity. Any exception, including a failed cast or a
                // settings call that throws, is printed, and the finally block still dismisses.
                NotificationHelper.openNotificationSettings((Activity) context);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dismiss();
            }
        }
    }
}
