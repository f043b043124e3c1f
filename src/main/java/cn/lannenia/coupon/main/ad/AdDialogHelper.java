/*
 * Picks a dialog ad for a page and shows it in a HomeImageDialog. showAdDialog takes the first
 * still-active ad under dex 4 for that page key and keeps per-page ad id, first-show time and show
 * count in AppPrefs; a new ad id always shows and restarts these records, while a repeat ad must
 * pass canShow's hour and view limits. The page stored by showAdDialog feeds buildSourceJson when
 * showDialog builds the dialog.
 */
package cn.lannenia.coupon.main.ad;

import android.content.Context;

import cn.lannenia.coupon.dialog.HomeImageDialog;
import cn.lannenia.coupon.model.bean.ad.AdDexBean;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.ToggleFlag;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹框广告辅助类
 */
public class AdDialogHelper {
    /**
     * Set by showAdDialog before its null check; showDialog reads this field, so calling it
     * directly uses the last page set.
     */
    public String page = "";

    private String firstShowTimeKey(String page) {
        return String.format("first_show_time_%s", page);
    }

    private String showCountKey(String page) {
        return String.format("show_count_%s", page);
    }

    private String dialogSpKey(String page) {
        return String.format("ad_dialog_sp_key_%s", page);
    }

    public AdDexBean.ADBean getDialogAd(String page) {
        // Passing true drops ads outside their time window first, so index 0 is the first ad that
        // is currently active.
        AdDexBean.AdKeyBean adBean = AdCacheManager.getInstance().getAdKey(4, page, true);
        if (adBean == null) {
            return null;
        }
        List<AdDexBean.ADBean> adList = adBean.getAds();
        if (adList != null) {
            if (adList.size() == 0) {
                return null;
            }
            return adList.get(0);
        }
        return null;
    }

    public void showDialog(Context context, AdDexBean.ADBean adBean) {
        HomeImageDialog dialog = new HomeImageDialog(context);
        dialog.setSource(buildSourceJson(page)).showAd(adBean);
    }

    public void showAdDialog(Context context, String page) {
        if (!ToggleFlag.isEnabled()) return;
        AdDexBean.ADBean adBean = getDialogAd(page);
        this.page = page;
        if (adBean == null) {
            return;
        }
        AppPrefs sp = AppPrefs.getInstance(context);
        long adId = sp.getValue(dialogSpKey(page), 0L);
        int showCount = sp.getValue(showCountKey(page), 0);
        // A different id (or 0 when none stored) shows right away and restarts the count at 1 with
        // the first-show time set to now.
        if (adId != adBean.getId()) {
            showDialog(context, adBean);
            sp.putValue(dialogSpKey(page), adBean.getId());
            sp.putValue(firstShowTimeKey(page), System.currentTimeMillis());
            sp.putValue(showCountKey(page), 1);
            return;
        }
        // The stored count is read again after canShow, which may reset it, and is incremented
        // only when the dialog is actually shown.
        if (canShow(context, adBean, page)) {
            showDialog(context, adBean);
            sp.putValue(showCountKey(page), sp.getValue(showCountKey(page), 0) + 1);
        }
    }

    /**
     * limit_hour 0 always allows; otherwise limit_view 0 never allows. Example with limit_view 3
     * and limit_hour 2: count 3 and first show 1 hour ago returns false; 3 hours ago the time
     * resets, the count goes to 0 and it returns true.
     */
    public boolean canShow(Context context, AdDexBean.ADBean adBean, String page) {
        int limitInt = adBean.getLimit_hour();
        int limitCount = adBean.getLimit_view();
        // 0表示不限制
        if (limitInt == 0) {
            return true;
        }
        // 0表示全都不显示
        if (limitCount == 0) {
            return false;
        }
        AppPrefs sp = AppPrefs.getInstance(context);
        // 同一广告不能显示超过limitCount次
        int showCount = sp.getValue(showCountKey(page), 0);
        if (showCount >= limitCount
                && System.currentTimeMillis() - sp.getValue(firstShowTimeKey(page), 0L) <= limitInt * 60 * 60 * 1000) {
            return false;
        }
        // 超过限制时间时刷新记录时间
        long now = System.currentTimeMillis();
        long lastShowTime = sp.getValue(firstShowTimeKey(page), 0L);
        // No recorded time yet: record now and allow.
        if (lastShowTime == 0) {// 第一次，显示，并记录时间
            sp.putValue(firstShowTimeKey(page), now);
            return true;
        }
        // limit_hour 2 gives 2 * 60 * 60 * 1000 = 7,200,000 ms. Once that has passed, the recorded
        // time moves to now and the count resets to 0.
        if (now - lastShowTime > limitInt * 60 * 60 * 1000) {// 已经超过了限制时间，显示，并刷新记录时间
            sp.putValue(firstShowTimeKey(page), now);
            sp.putValue(showCountKey(page), 0);
            return true;
        }
        // Still inside the window with fewer than limit_view shows: allowed with the records left
        // unchanged.
        return true;
    }

    /**
     * 构建广告来源
     */
    public String buildSourceJson(String pageName) {
        int source = -1;
        // "index" maps to 1, "mine" to 2; any other page leaves source at -1 and the result is an
        // empty string.
        switch (pageName) {
            case "index":
                source = 1;
                break;
            case "mine":
                source = 2;
                break;
            default:
        }
        String source_json = "";
        if (source != -1) {
            JSONObject json = new JSONObject();
            try {
                json.put("source", source);
                source_json = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return source_json;
    }
}
