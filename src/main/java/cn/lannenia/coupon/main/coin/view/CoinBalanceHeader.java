/*
 * Builds a gold-coin balance header from a layout, then fills its balance text and three labelled
 * figures (total, exchanged, yesterday) from the MoneyBriefData passed to bindData. The exchange
 * button allows a conversion of the whole balance only when three checks pass: data has been
 * bound, the balance is at least 1000, and no exchange is recorded for today. It then shows a
 * confirmation dialog, and the confirm click hands the balance to the registered
 * OnExchangeListener. The day check reads a per-user timestamp from AppPrefs that this class never
 * writes.
 */
package cn.lannenia.coupon.main.coin.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.ExchangeMoneyDailog;
import cn.lannenia.coupon.main.TitleValueHolder;
import cn.lannenia.coupon.model.bean.mytask.MoneyBriefData;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

/**
 * description : 金币余额
 */

public class CoinBalanceHeader {

    private View rootView;
    private TextView balanceText;
    private TitleValueHolder totalGoldItem;
    private TitleValueHolder exchangeGoldItem;
    private TitleValueHolder yesterdayGoldItem;
    private ImageView exchangeButton;
    private Context context;
    private MoneyBriefData moneyBriefData;
    private OnExchangeListener exchangeListener;


    public CoinBalanceHeader(Context context) {
        this.context = context;
        // The view is inflated with the application context and no parent, so the root's own
        // layout parameters only take effect once a caller adds getView() to a container.
        rootView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.view_coin_balance_head, null);
        balanceText = (TextView) rootView.findViewById(R.id.tv_gold_balance);
        totalGoldItem = new TitleValueHolder(rootView.findViewById(R.id.layout_total), "", "累计金币");
        exchangeGoldItem = new TitleValueHolder(rootView.findViewById(R.id.layout_exchange), "", "已转金币");
        yesterdayGoldItem = new TitleValueHolder(rootView.findViewById(R.id.layout_yesterday), "", "昨日金币");
        exchangeButton = (ImageView) rootView.findViewById(R.id.iv_exchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExchangeClick();
            }
        });

    }

    /**
     * 兑换按钮点击.
     */
    private void onExchangeClick() {
        // Clicks before the first successful bindData are ignored.
        if (moneyBriefData == null) {
            return;
        }
        
        // The threshold is inclusive: a balance of 999 shows the toast, while 1000 goes on to the
        // daily check.
        if (moneyBriefData.gold_balance < 1000) {
            CommonUtils.showToast(context, "金币需要超过1000才能换零钱~");
            return;
        }
        
        if (isExchangedToday()) {
            CommonUtils.showToast(context, "今天兑换次数已用完，明天再来~");
            return;
        }
        
        String title = String.format("是否将%s金币全部转为零钱？", moneyBriefData.gold_balance);
        String content = moneyBriefData.gold_balance_desc;

        ExchangeMoneyDailog exchangeDialog = new ExchangeMoneyDailog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read from the field when the user confirms, so a bindData call
                // while the dialog is open changes what the listener receives.
                if (exchangeListener != null) {
                    exchangeListener.onExchange(moneyBriefData.gold_balance);
                }
            }
        });
        exchangeDialog.setTitleAndContent(title, content);
        exchangeDialog.show();
    }

    public View getView() {
        return rootView;
    }

    public void setOnExchangeListener(OnExchangeListener listener) {
        this.exchangeListener = listener;
    }

    /**
     * A null argument is ignored, and the previously bound data, if any, stays in effect for the
     * exchange checks.
     */
    public void bindData(MoneyBriefData moneyBriefData) {
        if (moneyBriefData == null) {
            return;
        }
        this.moneyBriefData = moneyBriefData;

        totalGoldItem.setTitle(String.valueOf(moneyBriefData.total_gold));
        exchangeGoldItem.setTitle(String.valueOf(moneyBriefData.exchange_gold));
        yesterdayGoldItem.setTitle(String.valueOf(moneyBriefData.yesterday_gold));
        balanceText.setText(String.valueOf(moneyBriefData.gold_balance));
    }

    public boolean isExchangedToday() {
        // The key includes the current uid, so each user has a separate record; a missing value
        // reads as 0.
        String exchangeMoneyKey = String.format("exchange_money_key_%s", UserInfoStore.getInstance(context).getUid());
        long time = (Long) AppPrefs.getInstance(context).getValue(exchangeMoneyKey, 0L);
        long now = System.currentTimeMillis();
        // Both times go through CommonUtils.formatDate and are compared as strings, so equal
        // results mean the stored exchange falls on the same formatted date as now.
        if (TextUtils.equals(CommonUtils.formatDate(time, ""), CommonUtils.formatDate(now, ""))) {
            return true;
        }

        return false;
    }

    public interface OnExchangeListener {

        void onExchange(int goldAmount);
    }

}
