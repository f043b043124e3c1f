package cn.lannenia.coupon.main.provider;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * View type 39, the row shown in place of the tasks while logged out: a prompt to log in (the
 * bank tab opens the login screen on its click).
 */
public class BankStatusProvider extends BaseItemProvider {

    @Override
    public int viewType() {
        return 39;
    }

    @Override
    public int layout() {
        return R.layout.bank_item_login;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        ETADLayout layout = helper.getView(R.id.et_layout);
        layout.setAdEventData(-1, 80011, 0);
        layout.setStatisticsData("", "login", "");
    }
}
