/*
 * Keeps ad configuration and downloaded splash-image records as JSON strings in DBHelper's cache
 * under two keys, parsing them again on every read. AdLoader stores the raw response through
 * saveAdData; getAdDex and getAdKey find an entry by dex and then by layout key, optionally
 * dropping ads outside their start/stop window from the freshly parsed copy. Image records are
 * appended by saveImageAd and pruned by clearExpiredImages, which deletes files under
 * StoragePaths.splashDir on an io thread; both run their read-modify-write of the image list while
 * holding the instance lock.
 */
package cn.lannenia.coupon.main.ad;

import android.text.TextUtils;

import rx.Observable;
import rx.Subscriber;

import cn.lannenia.common.FileUtils;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.model.bean.ad.AdDexBean;
import cn.lannenia.coupon.model.bean.ad.ImageADLocalInfo;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.JsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 广告缓存管理
 */

public class AdCacheManager {
    /**
     * 广告数据本地缓存key
     */
    private static final String SPLASH_KEY = "WLSQ_AD_DATA_KEY";
    /**
     * 闪屏广告图片本地缓存key
     */
    private static final String IMAGE_KEY = "splash_image_ad_key";
    /**
     * Lazily created on first getInstance call.
     */
    private static AdCacheManager instance;
    private boolean enabled = true;

    private AdCacheManager() {
    }

    public static AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    private void removeExpiredAds(AdDexBean.AdKeyBean adKeyBean) {
        // Removes through the iterator so the list can shrink while being walked; this changes
        // only the parsed object, nothing is saved back.
        Iterator<AdDexBean.ADBean> iterator = adKeyBean.getAds().iterator();
        while (iterator.hasNext()) {
            AdDexBean.ADBean ad = iterator.next();
            if (isExpired(ad)) {
                iterator.remove();
            }
        }
    }

    /**
     * A null ad counts as expired; both ends are inclusive, e.g. start 1000, stop 2000: now 2000
     * is active, now 2001 is expired. Times are compared with currentTimeMillis, so they are
     * milliseconds.
     */
    private boolean isExpired(AdDexBean.ADBean ad) {
        if (ad == null) return true;
        long start = ad.getStart_time();
        long end = ad.getStop_time();
        long now = System.currentTimeMillis();
        return start > now || end < now;
    }

    /**
     * 获取广告位下指定的广告
     *
     * @param key               广告位
     * @param enablePermanentId 是否移除不在展示期内的广告
     */
    public AdDexBean.AdKeyBean getAdKey(int dex, String key, boolean enablePermanentId) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        AdDexBean ad = getAdDex(dex, enablePermanentId);
        if (ad != null && ad.getLayout() != null) {
            // An empty layout returns null just like a missing dex or an unmatched key.
            if (ad.getLayout().size() == 0) {
                return null;
            }
            for (AdDexBean.AdKeyBean adKeyBean : ad.getLayout()) {
                if (adKeyBean != null && TextUtils.equals(key, adKeyBean.getKey())) {
                    return adKeyBean;
                }
            }
        }
        return null;
    }

    /**
     * 获取指定位置的广告数据，可选择除去不在展示期内的广告
     *
     * @param dex               广告位置
     * @param enablePermanentId 是否移除不在展示期内的广告
     */
    public AdDexBean getAdDex(int dex, boolean enablePermanentId) {
        // Linear search; the first entry with a matching dex wins if several share one.
        List<AdDexBean> dexBeans = getAdDexList();
        AdDexBean result = null;
        for (AdDexBean adDexBean : dexBeans) {
            if (adDexBean.getDex() == dex) {
                result = adDexBean;
                break;
            }
        }
        if (result == null) {
            return null;
        }
        // 不需要移除过期广告
        if (!enablePermanentId) {
            return result;
        }
        // 将展示期之外的广告移除
        List<AdDexBean.AdKeyBean> adKeyBeanList = result.getLayout();
        if (adKeyBeanList == null) {
            return result;
        }
        if (adKeyBeanList.size() == 0) {
            return result;
        }
        // Null or empty key entries are skipped; the filtered result is not written back, so the
        // stored JSON keeps expired ads.
        for (AdDexBean.AdKeyBean adKeyBean : adKeyBeanList) {
            if (adKeyBean == null) {
                continue;
            }
            if (adKeyBean.getAds() == null) {
                continue;
            }
            if (adKeyBean.getAds().size() == 0) {
                continue;
            }
            removeExpiredAds(adKeyBean);
        }
        return result;
    }

    /**
     * 缓存单条闪屏广告数据
     */
    public synchronized void saveImageAd(ImageADLocalInfo adLocalInfo) {
        // Synchronized so the whole list is read, appended to and rewritten without
        // clearExpiredImages interleaving; duplicates are not checked.
        List<ImageADLocalInfo> ads = getImageAds();
        ads.add(adLocalInfo);
        saveImageAds(ads);
    }

    /**
     * 缓存广告数据
     */
    public void saveAdData(String data) {
        DBHelper.insertCacheData(SPLASH_KEY, data);
    }

    /**
     * 保存广告图片信息
     */
    public void saveImageAds(List<ImageADLocalInfo> data) {
        DBHelper.insertCacheData(IMAGE_KEY, JsonUtils.toJson(data));
    }

    /**
     * 获取所有广告
     */
    public List<AdDexBean> getAdDexList() {
        // Never returns null: an empty cache value or an empty parse result gives an empty list.
        List<AdDexBean> adDexList = new ArrayList<>();
        String jsonData = DBHelper.getCacheDataByKey(SPLASH_KEY);
        if (!TextUtils.isEmpty(jsonData)) {
            List<AdDexBean> result = JsonUtils.fromJsonParameterized(jsonData, List.class, AdDexBean.class);
            if (result != null && result.size() > 0) {
                adDexList.addAll(result);
            }
        }
        return adDexList;
    }

    /**
     * 获取已经下载过的图片
     */
    public List<ImageADLocalInfo> getImageAds() {
        List<ImageADLocalInfo> list = new ArrayList<>();
        // The raw cache value, possibly empty, goes straight to the parser; only a non-null result
        // is copied, so the returned list is never null.
        List<ImageADLocalInfo> result =
                JsonUtils.fromJsonParameterized(DBHelper.getCacheDataByKey(IMAGE_KEY),
                        List.class, ImageADLocalInfo.class);
        if (result != null) {
            list.addAll(result);
        }
        return list;
    }

    /**
     * 清除无效的图片缓存
     */
    public void clearExpiredImages() {
        final List<ImageADLocalInfo> images = getImageAds();
        // Nothing cached means no background work is started.
        if (images == null || 0 == images.size()) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    synchronized (AdCacheManager.this) {
                    images.clear();
                    // The list is read again under the lock because saveImageAd may have added
                    // records since the first read outside the lock.
                    images.addAll(getImageAds());
                    Iterator<ImageADLocalInfo> iterator = images.iterator();
                    while (iterator.hasNext()) {
                        ImageADLocalInfo item = iterator.next();
                        // An expired record is dropped even when its file is already gone; the
                        // file is deleted only when it exists.
                        if (item.endTime < System.currentTimeMillis()) {
                            File file = new File(StoragePaths.splashDir, item.imageName);
                            if (file.exists()) {
                                FileUtils.deleteRecursively(file);
                            }
                            iterator.remove();
                        }
                    }
                    // Writes the pruned list back so later reads no longer see the removed
                    // records.
                    saveImageAds(images);
                    }
                    subscriber.onNext("");
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(String s) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
