/*
 * Drives the full-screen splash ad on an activity's bound views. The constructor sizes the ad
 * area, keeps only the cached ads whose display window includes now, starts a 3-second countdown
 * and shows one ad. With several ads it moves to the next one on each launch, using values kept in
 * AppPrefs. Images come from a local splash cache when one is present; otherwise cacheAd downloads
 * them on an IO thread and delivers them on the main thread. The outcome is reported through the
 * SplashCallback held in listener, and early exits call cancelCountDown so that onTimeout does not
 * also fire.
 */
package cn.lannenia.coupon.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.common.FileUtils;
import cn.lannenia.common.image.ImageDownloader;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.main.ad.AdCacheManager;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.ad.AdDexBean.ADBean;
import cn.lannenia.coupon.model.bean.ad.AdDexBean.AdKeyBean;
import cn.lannenia.coupon.model.bean.ad.ImageADLocalInfo;
import cn.lannenia.coupon.push.PushHelper;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @desc 开屏广告
 */
public class SplashAD {
    @BindView(R.id.id_ad_layout)
    View ADLayout;
    @BindView(R.id.layout_bg)
    LinearLayout layoutBg;
    @BindView(R.id.et_img_center)
    ETNetImageView etImgCenter;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_ad_text)
    TextView tvAdText;
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.rl_skip)
    RelativeLayout rlSkip;

    /**
     * Set by startCountDown and nulled by cancelCountDown, so a second cancel does nothing.
     */
    private CountDownTimer countDownTimer = null;
    private Activity activity;
    /**
     * The ad the image click acts on. showAd sets it before its image has loaded, so a click
     * during a download already opens that ad's link.
     */
    private ADBean currentAd = null;

    public SplashAD(Activity mActivity, SplashCallback callback) {
        // Binding comes first because adjustLayoutHeight and every later show or hide call use
        // these views, so the activity's content view must already be set.
        ButterKnife.bind(this, mActivity);
        activity = mActivity;
        listener = callback;
        adjustLayoutHeight();
        createDirs();
        List<ADBean> adBeen = getValidAds();
        // getValidAds gives null when there is no cached list and an empty list when all ads have
        // stopped. Both end the splash after the one-second delay, with no countdown.
        if (adBeen == null || adBeen.size() == 0) {
            scheduleGoToNext();
            return;
        }

        List<ADBean> adBeenShow = new ArrayList<>();
        List<ADBean> adBeenHide = new ArrayList<>();
        // Ads without an icon are dropped entirely. Ads outside their start/stop window are set
        // aside only so their images can be pre-cached below.
        for (ADBean bean : adBeen) {
            if (TextUtils.isEmpty(bean.getIcon())) {
                continue;
            }

            //过滤无效时间
            long startTime = bean.getStart_time();
            long stopTime = bean.getStop_time();
            long now = System.currentTimeMillis();
            if (startTime > now || stopTime < now) {
                adBeenHide.add(bean);
                continue;
            }
            adBeenShow.add(bean);
        }

        if (adBeenShow.size() == 0) {
            scheduleGoToNext();
            return;
        }

        // The countdown starts before the image is ready, so a slow download still ends in
        // onTimeout after three seconds unless the download fails first.
        startCountDown();
        if (adBeenShow.size() == 1) {
            showAd(adBeenShow.get(0));
        } else {
            // With several ads, the one after the last shown ad is chosen, but only while the list
            // is unchanged. The MD5 of the list's JSON detects a change, and any change restarts
            // at index 0.
            int startIndex = 0;
            AppPrefs prefs = AppPrefs.getInstance(activity);
            String lastMD5 = (String) prefs.getValue("last_list_md5", "");
            long lastShowAdId = (long) prefs.getValue("last_show_ad_id", 0l);
            String nowMD5 = CommonUtils.md5Hex(JsonUtils.toJson(adBeenShow).getBytes());
            // 列表未更新
            if (TextUtils.equals(lastMD5, nowMD5)) {
                // The loop does not stop at the match, so it also pre-caches every missing image
                // in the list. Example: ids 5, 8, 9 with last shown 8 give startIndex 2, which
                // shows 9; last shown 9 gives 3, which wraps to 0 below.
                for (int i = 0; i < adBeenShow.size(); i++) {
                    if (adBeenShow.get(i).getId() == lastShowAdId) {
                        startIndex = i + 1;
                    }
                    File image = new File(StoragePaths.splashDir, buildFileName(adBeenShow.get(i).getIcon()));
                    if (!image.exists()) {
                        cacheAd(adBeenShow.get(i), false);
                    }
                }

                //重新展示,保存列表信息
                if (startIndex >= adBeenShow.size()) {
                    startIndex = 0;
                }
            }
            // The hash is saved on every multi-ad launch, while last_show_ad_id is written only by
            // saveLastShown.
            prefs.putValue("last_list_md5", nowMD5);
            showAd(adBeenShow.get(startIndex));

            //缓存不在展示时间的图片
            for (ADBean bean : adBeenHide) {
                if (!TextUtils.isEmpty(bean.getIcon())) {
                    File image = new File(StoragePaths.splashDir, buildFileName(bean.getIcon()));
                    if (!image.exists()) {
                        cacheAd(bean, false);
                    }
                }
            }
        }
    }

    /**
     * Names the cache file by the MD5 hex of the URL, so the same URL always maps to the same
     * file. The extension is .gif or .png when the URL ends with it and .jpg otherwise; for
     * example, a .webp URL is stored as its MD5 plus .jpg.
     */
    private String buildFileName(String url) {
        String md5 = CommonUtils.md5Hex(url.getBytes());
        return String.format(url.endsWith(".gif") ? "%s.gif" : (url.endsWith(".png") ? "%s.png" : "%s.jpg"), md5);
    }

    private void showAd(ADBean adBean) {
        if (adBean == null || TextUtils.isEmpty(adBean.getIcon())) {
            scheduleGoToNext();
            return;
        }

        currentAd = adBean;
        StatisticsReporter.reportView(activity, adBean.getId(), 80010);
        String url = adBean.getIcon();
        // GIFs skip the local cache and are loaded straight from the URL by the image view. This
        // path does not call saveLastShown, so the next launch computes the same start index.
        if (url.endsWith(".gif")) {
            etImgCenter.setImageUrl(url, R.drawable.img_default_empty);
            ADLayout.setVisibility(View.VISIBLE);
            layoutBg.setVisibility(View.GONE);
            return;
        }
        String fileName = buildFileName(adBean.getIcon());
        File file = new File(StoragePaths.splashDir, fileName);
        // This is the only path that calls saveLastShown. A missing file or one that fails to
        // decode falls through to cacheAd, which downloads the image and shows it.
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                ADLayout.setVisibility(View.VISIBLE);
                layoutBg.setVisibility(View.GONE);
                etImgCenter.setImageBitmap(bitmap);
                saveLastShown(adBean);
                return;
            }
        }
        cacheAd(adBean, true);
    }

    private void startCountDown() {
        rlSkip.setVisibility(View.VISIBLE);
        // Runs for three seconds in one-second ticks. onTick shows the seconds left rounded up:
        // 2998 ms gives 2 + 1 = "3". onFinish forces "1" before reporting the timeout.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String returnString = String.valueOf(millisUntilFinished / 1000 + 1);
                tvSkip.setText(returnString);
            }

            @Override
            public void onFinish() {
                tvSkip.setText("1");
                finishOnTimeout();
            }
        };
        countDownTimer.start();
    }

    private void adjustLayoutHeight() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlSplash.getLayoutParams();
        // rate is height over width. Examples: 1080×2160 (rate 2.0) gives 1857, and 1080×1920
        // (rate 1.78) gives 1512.
        float rate = (dm.heightPixels * 1.0f) / dm.widthPixels;
        int height;
        if (rate >= 2.0f) {
            //大部分21:9和18:9
            height = (int) (dm.widthPixels * 1.72f);
        } else if (rate > 1.7f) {
            height = (int) (dm.widthPixels * 1.4f);
        } else {
            // flag exceeds 5 only for rates just above 1.3 up to about 1.56. For 1440×2160 (rate
            // 1.5), flag is 6.5, so the height is 2160×5/6 = 1800. For 1080×1728 (rate 1.6), flag
            // is about 4.3, giving 1080×1.3 = 1404. A rate below 1.3 makes flag negative and also
            // gives width×1.3.
            float flag = (1.3f / (rate - 1.3f));
            if (flag > 5.0f) {
                height = dm.heightPixels * 5 / 6;
            } else {
                height = (int) (dm.widthPixels * 1.3f);
            }
        }
        params.height = height;
        rlSplash.setLayoutParams(params);
    }

    private void createDirs() {
        File imgDir = new File(StoragePaths.imageDir);
        if (!imgDir.exists()) {
            // mkdir creates a single directory level and its result is ignored; imageDir is
            // created before splashDir.
            imgDir.mkdir();
        }
        File dir = new File(StoragePaths.splashDir);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    private void scheduleGoToNext() {
        if (rlSkip != null) {
            // The delay is posted on rlSkip, so nothing is called if that view was never bound.
            // cacheAd's error path calls goToNext directly, without this delay.
            rlSkip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToNext();
                }
            }, 1000);
        }
    }

    private void goToNext() {
        if (listener != null) {
            listener.onNext();
        }
    }

    private void finishOnTimeout() {
        if (listener != null) {
            listener.onTimeout();
        }
    }


    public Bitmap loadBitmap(String url) {
        // Fallback download used on the IO thread, scaled to the screen width and to the height
        // set by adjustLayoutHeight.
        return ImageDownloader.downloadBitmap(rlSplash.getContext(), url, MainApplication.screenWidth, rlSplash.getLayoutParams().height);
    }

    public List<ADBean> getValidAds() {
        // Returns null when there is no cached list for this placement, and otherwise only ads
        // whose stop time is still ahead. The start time is checked later by the constructor.
        AdKeyBean adKeyBean = AdCacheManager.getInstance().getAdKey(7, "full_screen", false);
        if (adKeyBean == null || adKeyBean.getAds() == null || adKeyBean.getAds().size() == 0) {
            return null;
        }
        List<ADBean> beans = new ArrayList<>();
        for (ADBean adBean : adKeyBean.getAds()) {
            if (adBean.getStop_time() > System.currentTimeMillis()) {
                beans.add(adBean);
            }
        }
        return beans;
    }

    public void showBitmap(Bitmap bitmap) {
        // Called on the main thread after an asynchronous download, so it ignores results that
        // arrive once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ADLayout.setVisibility(View.VISIBLE);
        layoutBg.setVisibility(View.GONE);
        etImgCenter.setImageBitmap(bitmap);
    }

    public void saveLastShown(ADBean bean) {
        AppPrefs prefs = AppPrefs.getInstance(activity);
        // Stores the id that the constructor compares against to pick the next ad; last_show_time
        // is not read in this class.
        prefs.putValue("last_show_ad_id", bean.getId());
        prefs.putValue("last_show_time", System.currentTimeMillis());
    }

    public void cacheAd(ADBean adBean, final boolean needShow) {
        final String icon = adBean.getIcon();
        if (TextUtils.isEmpty(icon)) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Runs on an IO thread. It first downloads the file, copies it into the splash
                // cache under buildFileName and decodes it. If any step throws or decoding yields
                // null, it downloads a scaled bitmap instead and saves it under the same name.
                Bitmap bitmap = null;
                try {
                    File resultFile = ImageDownloader.downloadFile(rlSplash.getContext(), icon);
                    FileUtils.copyFile(resultFile.getAbsolutePath(), StoragePaths.splashDir + buildFileName(icon));
                    bitmap = BitmapFactory.decodeFile(resultFile.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    bitmap = loadBitmap(icon);
                    if (bitmap != null) {
                        CommonUtils.saveBitmap(bitmap, StoragePaths.splashDir, buildFileName(icon));
                    }
                }
                if (bitmap != null) {
                    subscriber.onNext(bitmap);
                    // The cached file and its time window are recorded with AdCacheManager only
                    // when a bitmap was obtained.
                    AdCacheManager.getInstance().saveImageAd(new ImageADLocalInfo(buildFileName(icon), adBean.getStart_time(), adBean.getStop_time()));
                } else {
                    subscriber.onError(new Throwable());
                }
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                // Background pre-caching (needShow false) neither shows the image nor reports
                // anything, whether it succeeds or fails.
                if (needShow) {
                    showBitmap(bitmap);
                    currentAd = adBean;
                }
            }

            @Override
            public void onError(Throwable e) {
                if (needShow) {
                    cancelCountDown();
                    goToNext();
                    hideAd();
                }
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    public void hideAd() {

        // Can be reached from the async error path, so it does nothing once the activity is
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ADLayout.setVisibility(View.GONE);
        layoutBg.setVisibility(View.VISIBLE);
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @OnClick(R.id.et_img_center)
    public void clickImage() {
        // Without an ad or an action URL, the click counts as a skip. Otherwise the countdown is
        // stopped first so onTimeout cannot follow. The main activity is then started, and the
        // link goes to DeepLinkRouter, with WebViewActivity as the fallback when DeepLinkRouter
        // does not handle it.
        if (currentAd != null && !TextUtils.isEmpty(currentAd.getAction_url())) {
            String link = currentAd.getAction_url();
            StatisticsReporter.reportClick(activity, currentAd.getId(), 80010, "", "", currentAd.getContent_model() == null ? "" : currentAd.getContent_model().toString());
            cancelCountDown();
            PushHelper.startMainActivity(activity);
            boolean isDeepLink = DeepLinkRouter.openUrl(activity, link);
            if (!isDeepLink) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("webUrl", link);
                intent.putExtra("isIntentFromPush", true);
                activity.startActivity(intent);
            }
            if (listener != null) {
                listener.onAdClick();
            }
        } else {
            onClickSkip();
        }
    }

    public void dismissAd() {
        // Stops only the timer; views and listener are left as they are, so no timeout callback
        // fires afterwards.
        cancelCountDown();
    }

    @OnClick(R.id.rl_skip)
    public void onClickSkip() {
        if (listener != null) {
            listener.onSkip();
        }
        cancelCountDown();
    }

    /**
     * Exactly one of onNext, onTimeout, onSkip or onAdClick ends the splash on each path. A failed
     * shown download cancels any running countdown and then calls onNext.
     */
    public interface SplashCallback {
        public void onNext();

        public void onTimeout();

        public void onSkip();

        public void onAdClick();
    }

    /**
     * Set from the constructor's callback. Every callback call checks it for null, so a null
     * callback leaves the splash waiting with nothing reported.
     */
    public SplashCallback listener;
}
