package cn.lannenia.coupon.main.coin.callback;

import cn.lannenia.coupon.model.bean.coin.ReadAwardLogsBean;

/**
 * View callback that receives the loaded read-award logs and a failure hook named onRequestFailed.
 */
public interface ReadAwardDescView {
    void onLogsLoaded(ReadAwardLogsBean mData);

    void onRequestFailed();
}
