/*
 * Receives main page results, update notices and errors; isFromNetwork tells a fresh page from a
 * cached one.
 */
package cn.lannenia.coupon.main.fragment.main;

import cn.lannenia.coupon.model.bean.UpdateBean;
import cn.lannenia.coupon.model.bean.mainpage.MainPageSub;

public interface MainPageCallback {
    void onMainPageLoaded(MainPageSub data, boolean isFromNetwork);

    void onUpdateAvailable(UpdateBean apkUpdateBean);

    void onError(Exception e);
}
