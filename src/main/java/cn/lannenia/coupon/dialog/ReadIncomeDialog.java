/*
 * Shows a reward dialog with a title and a formatted coin count, and optionally tells a listener
 * when its OK button is pressed. Callers construct it, call setData and setListener, then show it.
 * Every click inside the handler dismisses it. When the dialog was given type 2, dismissing posts
 * the coin count on the default EventBus as a CoinIntHolder. The static showing flag lets other
 * code check whether one of these dialogs is currently up.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.coin.detail.CoinIntHolder;

public class ReadIncomeDialog extends Dialog implements View.OnClickListener {
    private TextView okButton;
    private TextView coinsView;
    private TextView titleView;
    private int coinCount;
    private ConfirmListener listener;
    private int type = 0;
    private Activity activity;
    private final View contentView;

    public ReadIncomeDialog(Activity activity) {
        super(activity, R.style.no_background_dialog);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_read_income, null);
        // The layout params use the screen size stored in MainApplication, so the content is sized
        // to the whole screen.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(MainApplication.screenWidth, MainApplication.screenHeight));
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.6f);
        }
        setCanceledOnTouchOutside(false);
        setContentView(contentView);
        initViews();
    }

    private void initViews() {
        okButton = (TextView) contentView.findViewById(R.id.text_ok);
        okButton.setOnClickListener(this);
        coinsView = (TextView) contentView.findViewById(R.id.tv_coins);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
    }

    /**
     * Must run after construction, because it writes into the views that initViews looked up. The
     * type value decides whether dismiss posts the coin event.
     */
    public void setData(int coins, String title, int type) {
        coinCount = coins;
        this.type = type;
        titleView.setText(title);
        coinsView.setText(activity.getString(R.string.box_coin_num_tips, coins));
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is static, so all instances share it; it holds the state from the most recent show
     * or dismiss of any of them.
     */
    public static boolean showing = false;

    @Override
    public void dismiss() {
        super.dismiss();
        showing = false;
        // Only type 2 posts the event. Since dismiss runs on every click, the event is posted
        // whether or not the listener was set.
        if (type == 2) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CoinIntHolder(coinCount));
        }
    }

    @Override
    public void onClick(View view) {
        // The listener runs only for the OK button and only when one is set; the dialog is
        // dismissed in all cases.
        if (view == okButton && listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        showing = true;
        switch (type) {
            default:
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
