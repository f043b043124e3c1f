/*
 * Splash screen that on a cold launch (not brought to front and IM session not ready) goes
 * fullscreen and asks for location, storage and phone-state permissions, then, whatever the
 * answer, sets up modules, counts the launch and creates a SplashAD wired to splashListener. The
 * skip, timeout and next callbacks all run openMainAndFinish, which starts the main activity,
 * shows the guide once, routes push or IM notification extras and reports the launch source with
 * openCount; an ad click only finishes. When the activity was brought to front or the session is
 * ready, onCreate routes the extras itself and finishes without any splash.
 */
package cn.lannenia.coupon.main.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import rx.functions.Action1;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.cache.DetailPageCache;
import cn.lannenia.coupon.cache.ImageScaleCache;
import cn.lannenia.coupon.cache.StaticUpdater;
import cn.lannenia.coupon.main.ad.AdCacheManager;
import cn.lannenia.coupon.main.ad.AdLoader;
import cn.lannenia.coupon.main.coin.reward.CoinUtils;
import cn.lannenia.coupon.push.PushHelper;
import cn.lannenia.coupon.push.PushManager2;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CityLocator;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeviceInfoStorage;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

/**
 * 闪屏界面
 */

public class LoadingActivity extends BaseActivity {
    /**
     * Bound by LoadingActivity_ViewBinding from activity_loading.
     */
    ImageView imgText;
    ImageView imgMain;
    FrameLayout fl_parent;
    /**
     * Total launches including this one; set by updateOpenCount inside the permission callback,
     * before any splash callback can report it, and stays 0 on the path that skips the splash.
     */
    private int openCount;
    /**
     * Created only on the cold-launch path, so onDestroy checks it for null before dismissing.
     */
    private SplashAD splashAd;
    SplashAD.SplashCallback splashListener = new SplashAD.SplashCallback() {
        @Override
        public void onSkip() {
            openMainAndFinish();
        }

        @Override
        public void onTimeout() {
            openMainAndFinish();
        }

        @Override
        public void onNext() {
            openMainAndFinish();
        }

        @Override
        public void onAdClick() {
            // Unlike the other callbacks this skips handleLaunchIntent, so no main activity start
            // and no launch report happen from here.
            finish();
        }
    };

    public void openMainAndFinish() {
        handleLaunchIntent();
        finish();
    }

    /**
     * 启动主界面，处理推送或IM通知，并上报启动来源
     */
    private void handleLaunchIntent() {
        PushHelper.startMainActivity(this);
        // On the first start the guide pages open once, over the main activity.
        AppPrefs prefs = AppPrefs.getInstance(this);
        // The flag is written before the guide starts, so a later launch never opens it again even
        // if this one is cut short.
        if (!prefs.isGuideShown(0)) {
            prefs.setGuideShown(0, true);
            startActivity(new Intent(this, GuideActivity.class));
        }
        Intent intent = getIntent();
        String fromSign;
        // No extras means a plain launcher start: reported as app_icon and returns before any push
        // or IM routing.
        if (intent == null || intent.getExtras() == null) {
            fromSign = "app_icon";
            StatisticsReporter.reportLaunch(this, fromSign, openCount);
            return;
        }
        if (TextUtils.equals(intent.getExtras().getString("from_"), PushHelper.TAG)) {
            PushHelper.handlePushClick(this, intent);
            fromSign = "push_post";
        } else {
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                ArrayList<IMMessage> imMessages = readImMessages(intent);
                // A null result covers unreadable, empty or mixed content; with null or several
                // messages the main activity opens only when the session is not ready, and since
                // readImMessages never returns an empty list the else branch always has exactly
                // one message.
                if (imMessages == null || imMessages.size() > 1) {
                    // 多条消息启动MainActivity
                    if (!MainApplication.getInstance().isSessionReady()) {
                        PushHelper.startMainActivity(this);
                    }
                } else {
                    // 单条消息启动对应Activity
                    PushHelper.handleImMessageClick(this, imMessages.get(0));
                }
                // Both IM outcomes are reported as push_post, the same as a push click.
                fromSign = "push_post";
            } else {
                fromSign = "app_icon";
            }
        }
        StatisticsReporter.reportLaunch(this, fromSign, openCount);
    }

    /**
     * 读取IM通知消息列表，内容不是IMMessage列表时返回null
     */
    private ArrayList<IMMessage> readImMessages(Intent intent) {
        // Any RuntimeException from deserializing the extra yields null; one element that is not
        // an IMMessage rejects the whole list, and an empty list also yields null, so callers can
        // treat null as "no single message to open".
        Object extra;
        try {
            extra = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        } catch (RuntimeException e) {
            return null;
        }
        if (!(extra instanceof ArrayList)) {
            return null;
        }
        ArrayList<IMMessage> messages = new ArrayList<>();
        for (Object item : (ArrayList<?>) extra) {
            if (!(item instanceof IMMessage)) {
                return null;
            }
            messages.add((IMMessage) item);
        }
        return messages.isEmpty() ? null : messages;
    }

    /**
     * 初始化
     */
    private void initModules() {
        // Called only from the permission callback, so these start after the user has answered the
        // permission request.
        DeviceInfoStorage.initDeviceInfo(getApplicationContext());
        PushManager2.getInstance(getApplicationContext()).init();
        CityLocator.getInstance(getApplicationContext()).startLocation(getLocalClassName());
        PushManager2.getInstance(this).start();
        CoinUtils.preloadViewData();
        ImageScaleCache.getInstance().reloadConfig();
        DetailPageCache.loadPages();
        StaticUpdater.checkUpdate(getApplicationContext());
        new AdLoader().loadAds();
        // Splash images of ads whose time is over are deleted.
        AdCacheManager.getInstance().clearExpiredImages();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
    }

    @Override
    public boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Read-increment-write of the stored counter: a stored 4 gives openCount 5, and 5 is saved
     * back.
     */
    void updateOpenCount() {
        AppPrefs sp = AppPrefs.getInstance(this);
        openCount = sp.getValue("open_app_count", 0) + 1;
        sp.putValue("open_app_count", openCount);
    }

    @Override
    public void onBackPressed() {
        // Going back from the splash still leaves the main activity running behind it.
        PushHelper.startMainActivity(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        Intent intent = getIntent();
        // BROUGHT_TO_FRONT unset and no ready session is treated as a fresh start; otherwise the
        // app is already running and only the notification needs routing.
        if (((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0) &&
                !MainApplication.getInstance().isSessionReady()) {
            CommonUtils.clearNotification(this, 0);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RxPermissions permissions = new RxPermissions(this);
            permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            initModules();
                            updateOpenCount();
                            // From here the splash callbacks decide when the activity ends;
                            // nothing else in onCreate finishes it on this path.
                            splashAd = new SplashAD(LoadingActivity.this.activity, splashListener);
                        }
                    });
        } else {
            // 复杂推送逻辑 需要处理IM通知
            if (intent.hasExtra("from_")) {
                if (TextUtils.equals(intent.getStringExtra("from_"), PushHelper.TAG)) {
                    PushHelper.handlePushClick(this, intent);
                }
            } else if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                ArrayList<IMMessage> imMessages = readImMessages(intent);
                if (imMessages == null || imMessages.size() > 1) {
                    // 多条消息启动MainActivity
                    if (!MainApplication.getInstance().isSessionReady()) {
                        PushHelper.startMainActivity(this);
                    }
                } else {
                    // 单条消息启动对应Activity
                    PushHelper.handleImMessageClick(this, imMessages.get(0));
                }
            } else if (!TextUtils.isEmpty(AppPrefs.getInstance(this).getValue("secheme_data", ""))) {
                // A link that UriSchemeProcessActivity kept: the running main screen opens it.
                PushHelper.startMainActivity(this);
            }
            // Reached for every warm-start intent, routed or not, so the splash never stays on
            // screen in this case.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.dismissAd();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so the later getIntent in handleLaunchIntent reads the newest
        // extras.
        setIntent(intent);
    }
}
