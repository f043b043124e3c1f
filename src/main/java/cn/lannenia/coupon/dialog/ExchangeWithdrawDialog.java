/*
 * Shows a withdrawal result prompt whose title, description and confirm label depend on the type
 * passed to the constructor. The constructor inflates the layout, wires both buttons to onClick
 * and fills in the texts. A confirm click passes that same type to the registered
 * OnWithdrawListener, and a click on either button dismisses the dialog.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;

/**
 * 提现结果提示弹窗
 */

public class ExchangeWithdrawDialog extends Dialog implements View.OnClickListener {

    public interface OnWithdrawListener {
        /**
         * 选择处理事件
         * <p>
         * 0 提现成功
         * 1 提现资质不符
         */
        void onWithdrawChoice(int type);
    }

    private Activity activity;
    private TextView titleView, descView;
    private Button confirmButton, cancelButton;
    /**
     * Receives the confirm choice; it may stay null, in which case confirm just dismisses.
     */
    private OnWithdrawListener messageDialog;

    //  1-提现资质不符合
    //  0-提现成功
    private int withdrawType;

    public ExchangeWithdrawDialog(Activity context, int type) {
        super(context, R.style.no_background_dialog);
        activity = context;
        this.withdrawType = type;
        //root view
        final LinearLayout rootView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_exchange_withdraw, null);
        confirmButton = (Button) rootView.findViewById(R.id.button1);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) rootView.findViewById(R.id.button2);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) rootView.findViewById(R.id.text_title);
        descView = (TextView) rootView.findViewById(R.id.text_desc);

        // The width comes from MainApplication.screenWidth, so the dialog spans whatever that
        // shared value holds when it is built.
        rootView.setLayoutParams(new ViewGroup.LayoutParams(MainApplication.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside touches do not close it; a button click does.
        setCanceledOnTouchOutside(false);
        setContentView(rootView);

        updateTexts();
    }

    private void updateTexts() {
        // Only types 0 and 1 set texts; any other value leaves the layout's own strings in place
        // and is still reported on confirm.
        if (withdrawType == 0) {
            titleView.setText(activity.getResources().getString(R.string.exchange_withdraw_success_title));
            descView.setText(activity.getResources().getString(R.string.exchange_withdraw_success_tips));
            confirmButton.setText(activity.getResources().getString(R.string.exchange_withdraw_success_btn));
        } else if (withdrawType == 1) {
            titleView.setText(activity.getResources().getString(R.string.exchange_withdraw_no_title));
            descView.setText(activity.getResources().getString(R.string.exchange_withdraw_no_tips));
            confirmButton.setText(activity.getResources().getString(R.string.exchange_withdraw_no_btn));
        }
    }

    public void setOnWithdrawListener(OnWithdrawListener listener) {
        messageDialog = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == confirmButton) {
            if (messageDialog != null) {
                messageDialog.onWithdrawChoice(withdrawType);
            }
        } else if (view == cancelButton) {

        }
        // Runs after the listener for either button, so the callback runs while the dialog is
        // still showing.
        dismiss();
    }
}
