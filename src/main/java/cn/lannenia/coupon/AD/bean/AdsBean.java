/*
 * Abstract base for an ad list item: subclasses supply the ad's text, images and click and
 * exposure handling, while the public counters and temporary id are plain fields that callers
 * update.
 */
package cn.lannenia.coupon.AD.bean;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

/**
 * 广告基类Item
 */
public abstract class AdsBean {
    public int tempAdId = 0;
    public int showNum = 0;
    public long showTime = 0;

    public abstract String getAdType();

    public abstract String getIconUrl();

    public abstract void onClicked(View view);

    public abstract void onExposured(View view);

    public abstract String getImgUrl();

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract boolean isAPP();

    public abstract List<String> getImageArray();

    /**
     * By default there is no feed ad and no forced view; subclasses override these.
     */
    public TTFeedAd getTouTiaoAd() {
        return null;
    }

    public boolean forceView() {
        return false;
    }


}
