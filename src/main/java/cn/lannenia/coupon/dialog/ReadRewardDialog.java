/*
 * Fills a reward dialog from read_reward_dialog with a title, a follow-up line, a coin count and a
 * configurable OK button. Callers set text through setTexts, setCoins and setOkButton after
 * construction.
 */
package cn.lannenia.coupon.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;

public class ReadRewardDialog extends BaseDialog {
    private View contentView;
    private TextView titleView, nextView, okView, coinsView;
    private Context context3;


    public ReadRewardDialog(Context context) {
        super(context, R.style.no_background_dialog);
        context3 = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.read_reward_dialog, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        nextView = (TextView) contentView.findViewById(R.id.tv_next);
        okView = (TextView) contentView.findViewById(R.id.text_ok);
        coinsView = (TextView) contentView.findViewById(R.id.tv_coins);
    }

    /**
     * The label is a string resource id, not literal text. The dialog is returned so calls can be
     * chained.
     */
    public ReadRewardDialog setOkButton(int text, View.OnClickListener clickListener) {
        okView.setText(text);
        okView.setOnClickListener(clickListener);
        return this;
    }

    public void setCoins(int count) {
        coinsView.setText(context3.getString(R.string.box_coin_num_tips, count));
    }

    /**
     * Null or empty arguments leave whatever text the layout already shows, so either line can be
     * updated on its own.
     */
    public void setTexts(String title, String relax) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(relax)) {
            nextView.setText(relax);
        }
    }
}
