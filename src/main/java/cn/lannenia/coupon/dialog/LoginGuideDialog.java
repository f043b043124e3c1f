/*
 * Login guide popup on BaseDialog that reports a view with id -101 once show has run. When the
 * login image is tapped, it reports a click with the same id, starts LoginActivity and dismisses.
 * The close image only dismisses, and since the dialog is not cancelable, these two images are the
 * only ways the user can close it.
 */
package cn.lannenia.coupon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.login.LoginActivity;

/**
 * 登录引导弹窗
 */

public class LoginGuideDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Holds the same context as BaseDialog.context and is used for the reports and the login
     * intent.
     */
    private Context context2;
    private View rootView;
    private ImageView closeImage, loginImage;

    public LoginGuideDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context2 = context;

        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_login_guide, null);

        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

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
        // Back presses and outside touches both leave the dialog open.
        setCancelable(false);

        this.setContentView(rootView);
    }

    private void initViews() {
        closeImage = rootView.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);

        loginImage = rootView.findViewById(R.id.img_login);
        loginImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == closeImage) {
            // no ops
        } else if (view == loginImage) {
            // The click is reported before LoginActivity starts, under the same -101 id used for
            // the view report in show.
            StatisticsReporter.reportClick(context2, -101L, 80006);

            Intent intent = new Intent(context2, LoginActivity.class);
            context2.startActivity(intent);
        } else {
            // Clicks from any other view return without dismissing.
            return;
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        StatisticsReporter.reportView(context2, -101L, 80006);
    }
}
