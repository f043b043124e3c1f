/*
 * Full-screen login prompt built on BaseDialog, so its show and dismiss obey the context-alive
 * check there. The constructor inflates the layout, wires the close icon and the wechatLayout row,
 * then sizes and dims the window. Tapping the row opens LoginActivity, and either tap dismisses
 * the dialog.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.login.LoginActivity;

public class LoginDetailDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The same object as BaseDialog.context, kept typed as Activity for starting LoginActivity.
     */
    private Activity activity;

    private View rootView;
    private LinearLayout wechatLayout;
    private ImageView closeButton;

    public LoginDetailDialog(Activity context) {
        super(context, R.style.no_background_dialog);
        this.activity = context;

        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_login_detail, null);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Runs after inflation because it looks its views up in rootView.
        initViews();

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

        setCanceledOnTouchOutside(false);
        // A back press may cancel the dialog, while outside touches may not.
        setCancelable(true);

        this.setContentView(rootView);
    }

    private void initViews() {
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        wechatLayout = (LinearLayout) rootView.findViewById(R.id.ll_wechat_login);
        wechatLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            // no ops
        } else if (view == wechatLayout) {
            // Uses the Activity passed in, which is also the context that BaseDialog checks for
            // liveness.
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        } else {
            // Other views return without dismissing.
            return;
        }
        dismiss();
    }
}
