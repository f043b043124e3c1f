/*
 * Keeps an in-memory list of detail-page rules, each a URL fragment with a parameter, backed by a
 * database cache entry. savePages stores a non-empty list and reloads it; getDetailParam returns
 * the parameter of the first rule whose url occurs in the given URL. The list stays empty, and
 * lookups return "", until loadPages or savePages runs.
 */
package cn.lannenia.coupon.cache;

import android.text.TextUtils;

import cn.lannenia.coupon.model.bean.StaticUpdateInfo;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailPageCache {


    private ArrayList<StaticUpdateInfo.DetailsPage> pages = new ArrayList<>();

    private DetailPageCache() {
    }

    public static String getDetailParam(String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        // The first match in stored order wins.
        for (StaticUpdateInfo.DetailsPage detailsPage : Holder.instance.pages) {
            if (url.contains(detailsPage.url)) {
                return detailsPage.param;
            }
        }

        return result;
    }

    public static void loadPages() {
        String json = DBHelper.getCacheDataByKey("taobao_detail_page");
        if (!TextUtils.isEmpty(json)) {
            List<StaticUpdateInfo.DetailsPage> config = (List<StaticUpdateInfo.DetailsPage>) JsonUtils.fromJsonParameterized(json, List.class,
                    StaticUpdateInfo.DetailsPage.class);
            // A missing or unparseable entry keeps the current list.
            if (config != null) {
                Holder.instance.pages.clear();
                Holder.instance.pages.addAll(config);
            }

        }
    }

    public static void savePages(List<StaticUpdateInfo.DetailsPage> pages) {
        if (pages != null && pages.size() > 0) {
            DBHelper.insertCacheData("taobao_detail_page", JsonUtils.toJson(pages));
            loadPages();
        }
    }

    /**
     * The JVM creates the instance on first access to Holder, and class initialisation makes that
     * happen once.
     */
    static class Holder {
        static DetailPageCache instance = new DetailPageCache();
    }

}
