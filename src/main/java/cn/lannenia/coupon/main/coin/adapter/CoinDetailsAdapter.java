/*
 * Binds each coin-flow item to a row: its title, its time with or without the year, and a signed,
 * colored amount.
 */
package cn.lannenia.coupon.main.coin.adapter;

import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.coin.GoldFlowsItemBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;

/**
 * 金币明细适配器
 */
public class CoinDetailsAdapter extends BaseQuickAdapter {
    private String mTimeFormatShort = "MM.dd HH:mm";
    private String mTimeFormatLong = "yyyy.MM.dd HH:mm";
    /**
     * Read once when the adapter is built, so rows compare against that year for the adapter's
     * whole life.
     */
    private int mCurrentYear = Calendar.getInstance().get(Calendar.YEAR);

    public CoinDetailsAdapter() {
        super(R.layout.adapter_coin_details);
    }

    protected void bindItem(BaseViewHolder helper, GoldFlowsItemBean item) {
        TextView timeView = helper.getView(R.id.text_time);
        helper.setText(R.id.text_desc, item.title);
        // A create_time of 0 or less hides the time view.
        if (item.create_time > 0) {
            timeView.setVisibility(View.VISIBLE);
            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(item.create_time);
            // An item from the current year shows as "MM.dd HH:mm". One from an earlier year shows
            // as "yyyy.MM.dd HH:mm".
            String format = now.get(Calendar.YEAR) == mCurrentYear ? mTimeFormatShort : mTimeFormatLong;
            timeView.setText(CommonUtils.formatDate(item.create_time, format));
        } else {
            timeView.setVisibility(View.GONE);
        }
        TextView numView = helper.getView(R.id.text_num);
        // An opt of 0 shows "+amount" in the theme color. Any other opt shows "-amount" in dark
        // gray.
        if (item.opt == 0) {
            numView.setText("+" + item.amount);
            numView.setTextColor(mContext.getResources().getColor(R.color.color_theme_tab));
        } else {
            numView.setText("-" + item.amount);
            numView.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (GoldFlowsItemBean) item);
    }
}
