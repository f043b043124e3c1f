/*
 * Appends size suffixes to image URLs from per-domain rules. reloadConfig reads the "img_config"
 * cache entry into a domain list and, for each domain, a SparseArray mapping size thresholds to
 * suffixes. getScaledUrl rounds the target and uses the first threshold at or above it, memoizing
 * results until the next reload. saveConfig stores new JSON and reloads. A separate static LRU
 * keeps width/height records per URL through putWh/getWh.
 */
package cn.lannenia.coupon.cache;

import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;

import cn.lannenia.coupon.model.bean.StaticUpdateInfo;
import cn.lannenia.coupon.model.bean.detail.WH;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageScaleCache {

    private static ImageScaleCache instance;

    /**
     * Holds up to 100 entries; older ones are evicted.
     */
    private static LruCache<String, WH> whCache = new LruCache<>(100);

    private List<String> urls = new ArrayList<>();

    private HashMap<String, SparseArray> scaleRules = new HashMap<>();

    /**
     * Keyed by url plus the unrounded target, up to 500 entries; cleared on every reload.
     */
    private LruCache<String, String> resultCache = new LruCache<>(500);

    private ImageScaleCache() {
    }

    /**
     * Keeps one significant digit: 347 has 3 digits, so a=100 and round(3.47)=3 gives 300; 96
     * gives 100; any single-digit input gives 10.
     */
    private int roundToPowerOfTen(int input) {
        int length = String.valueOf(input).length();
        if (length == 1) {
            return 10;
        } else {
            double a = Math.pow(10, length - 1);
            return (int) (a * Math.round(input / a));
        }
    }

    /**
     * Creates the instance lazily on first call.
     */
    public static ImageScaleCache getInstance() {
        if (instance == null) {
            synchronized (ImageScaleCache.class) {
                if (instance == null) {
                    instance = new ImageScaleCache();
                }
            }
        }
        return instance;
    }

    public static void putWh(String url, WH wh) {
        whCache.put(url, wh);
    }

    public static WH getWh(String url) {
        if (!TextUtils.isEmpty(url)) {
            return whCache.get(url);
        }

        return null;
    }

    public String getScaledUrl(String url, int target) {
        String key = url + "_" + target;
        String result = resultCache.get(key);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        // Domains are matched by substring in config order, and the first one with a fitting
        // threshold decides.
        for (String domain : urls) {
            if (url.contains(domain)) {
                target = roundToPowerOfTen(target);
                SparseArray schemas = scaleRules.get(domain);
                int count = schemas.size();
                // SparseArray iterates keys in ascending order, so the smallest threshold covering
                // the target is chosen. With thresholds {200:"_a", 400:"_b"}, target 347 rounds to
                // 300 and yields url+"_b".
                for (int i = 0; i < count; i++) {
                    int size = schemas.keyAt(i);
                    String param = (String) schemas.valueAt(i);
                    if (size >= target) {
                        String res = url + param;
                        resultCache.put(key, res);
                        return res;
                    }
                }
            }
        }
        // With no matching domain, or a target above every threshold, the url comes back unchanged
        // and is not memoized.
        return url;
    }

    public boolean isConfiguredUrl(String url) {
        boolean result = false;
        for (String domain : urls) {
            if (url.contains(domain)) {
                return true;
            }
        }
        return result;
    }

    public void reloadConfig() {
        resultCache.evictAll();
        String json = DBHelper.getCacheDataByKey("img_config");
        List<StaticUpdateInfo.ImgscaleBean> config = (List<StaticUpdateInfo.ImgscaleBean>) JsonUtils.fromJsonParameterized(json, List.class,
                StaticUpdateInfo.ImgscaleBean.class);

        // A null parse result keeps the previous rules. A non-numeric size key throws inside the
        // try, leaving only the rules built before it.
        if (config != null) {
            try {
                urls.clear();
                scaleRules.clear();

                for (StaticUpdateInfo.ImgscaleBean imgscaleBean : config) {
                    urls.add(imgscaleBean.url);
                    SparseArray<String> sparseArray = new SparseArray<>();
                    scaleRules.put(imgscaleBean.url, sparseArray);
                    for (JsonObject size : imgscaleBean.size) {
                        for (String key : size.keySet()) {
                            JsonElement param = size.get(key);
                            sparseArray.put(Integer.parseInt(key), param.getAsString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Package-private, called from StaticUpdater; empty text is ignored and nothing is stored.
     */
    void saveConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            DBHelper.insertCacheData("img_config", config);
            reloadConfig();
        }
    }

}
