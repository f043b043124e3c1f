/*
 * Shows the coin-reward confirmation full screen and dimmed. showReward both displays the dialog
 * and fills it from the server result. The OK button dismisses it. dismiss is guarded so that it
 * does nothing when the dialog is not showing or its activity is no longer alive. The static
 * showing flag records whether one of these dialogs is up, across all instances.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.mytask.GiftGoldResultBean;
import cn.lannenia.coupon.util.CommonUtils;

/**
 * 领取金币成功
 */
public class ReceiveCoinDialog extends Dialog {

    private TextView coinsView;

    private TextView countdownView;

    private TextView tipsView;

    private TextView okView;

    private int rewardCoin;

    private Activity activity;
    private final View contentView;

    public ReceiveCoinDialog(Activity activity) {
        super(activity, R.style.no_background_dialog);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_receive_coin, null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.6f);
        }
        // The window is sized to the screen dimensions held by MainApplication, with the decor
        // padding cleared above, so the match-parent content covers the screen.
        layoutParams.width = MainApplication.screenWidth;
        layoutParams.height = MainApplication.screenHeight;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        coinsView = (TextView) contentView.findViewById(R.id.tv_coins);
        tipsView = (TextView) contentView.findViewById(R.id.text_tips);
        okView = (TextView) contentView.findViewById(R.id.text_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        countdownView = (TextView) contentView.findViewById(R.id.text_countdown);
    }

    /**
     * The flag is static and shared by every instance. It is set in showReward and cleared only
     * when dismiss actually closes the dialog.
     */
    public static boolean showing = false;

    /**
     * The dialog is shown before the views are filled, so the layout's default texts may appear
     * briefly. A null data argument throws after the dialog is already visible.
     */
    public void showReward(GiftGoldResultBean.GiftGoldData data) {
        super.show();
        showing = true;
        rewardCoin = data.reward_coin;
        coinsView.setText(activity.getString(R.string.box_coin_num_tips, rewardCoin));
        // Empty toast or tips strings keep the layout's default text instead of blanking the view.
        if (!TextUtils.isEmpty(data.toast)) {
            countdownView.setText(data.toast);
        }
        if (!TextUtils.isEmpty(data.tips)) {
            tipsView.setText(data.tips);
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            // If the activity is no longer alive, the method returns without dismissing, and
            // showing stays true.
            if (!CommonUtils.isContextAlive(activity)) return;
            super.dismiss();
            showing = false;
        }
    }
}
