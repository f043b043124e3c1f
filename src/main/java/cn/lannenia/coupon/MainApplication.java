/*
 * Sets up the app process at startup: onCreate opens the database session, starts the async trade
 * SDK and initialises the IM client with notification options. Only in the main process does it
 * then measure the screen, seed the view-award count, start push and analytics, and enable IM
 * notifications. Deep-link handling and the two activity lifecycle watchers are registered in
 * every process. The singleton is assigned before any init step, because the notification name and
 * avatar callbacks read the user id through it. Static screen fields and the DAO session keep
 * their defaults until onCreate reaches them.
 */
package cn.lannenia.coupon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.base.BaseApplication;
import cn.lannenia.common.ActivityStack;
import cn.lannenia.common.ChannelUtil;
import cn.lannenia.common.Logger;
import cn.lannenia.common.helper.EventBusHelper;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.dao.CouponDaoMaster;
import cn.lannenia.coupon.dao.CouponDaoSession;
import cn.lannenia.coupon.image.ImageLoaders;
import cn.lannenia.coupon.linkedme.MiddleActivity;
import cn.lannenia.coupon.main.TaoKouLingClipboardWatcher;
import cn.lannenia.coupon.main.activity.LoadingActivity;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.coin.reward.CoinManager;
import cn.lannenia.coupon.main.coin.reward.ViewLimitState;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainApplication extends BaseApplication {

    public static int mode = 1;
    private static final String TAG = "MainApplication";
    private static MainApplication instance;
    /**
     * Filled only in the main process during onCreate, so in any other process all four stay 0.
     */
    public static int screenWidth, screenHeight, shortSide, longSide;
    /**
     * Only written through setSessionReady; starts false and nothing in this class sets it.
     */
    private boolean sessionReady = false;
    private CouponDaoSession dao;
    /**
     * Passed to the analytics SDK at creation, so its debug logging is off.
     */
    private final AnalyticsDataAPI.DebugMode ENABLE_LOG = AnalyticsDataAPI.DebugMode.DEBUG_OFF;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * 自定义缓存目录、用户信息的提供者
     */
    private SDKOptions createSdkOptions() {
        SDKOptions options = new SDKOptions();
        applyStatusBarConfig(options);
        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = StoragePaths.nimDir;
        // 用户信息提供者
        options.userInfoProvider = userInfoProvider;
        return options;
    }

    /**
     * The main process of an Android app runs under the package name, while secondary processes
     * carry a suffix. A null context or an unknown process name counts as not main.
     */
    private boolean isMainProcess(Context context) {
        if (context == null) return false;
        String processName = CommonUtils.getProcessName(context);
        if (processName != null && processName.equals(context.getPackageName())) return true;
        return false;
    }

    private void initTaobao() {
        // asyncInit returns at once and reports later through this callback, so code running after
        // initTaobao cannot assume the trade SDK is ready.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onFailure(int code, String msg) {
                // Shows the code and message joined with no separator, e.g. code 100 and message
                // "x" give "100x".
                CommonUtils.showToast(MainApplication.this, "" + code + msg);
            }

            @Override
            public void onSuccess() {
                // 设置接口返回的数据是否需要淘客信息，true为需要
                AlibcTradeSDK.setSyncForTaoke(true);
                AlibcTradeSDK.setForceH5(false);
                // Taoke parameters are set up only after a successful init; on failure they are
                // never initialised.
                TradeHelper.initTaokeParams(MainApplication.this.getApplicationContext());
            }
        });
    }

    private void initDao() {
        DBHelper dbHelper = new DBHelper(this);
        // The session is built on a writable database and kept in dao for getDao; getDao returns
        // null before onCreate runs.
        CouponDaoMaster daoMaster = new CouponDaoMaster(dbHelper.getWritableDb());
        dao = daoMaster.newSession();
    }

    private void initAnalytics() {
        // The channel is set before sharedInstance creates the analytics instance, so the first
        // events already carry it.
        AnalyticsDataAPI.setChannel(ChannelUtil.getChannel(this));
        AnalyticsDataAPI.sharedInstance(this, "https://analytics.example/collect/event/v3", ENABLE_LOG);

        List<AnalyticsDataAPI.AutoTrackEventType> typeList = new ArrayList<>();
        typeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_START);
        typeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_END);
        typeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        AnalyticsDataAPI.sharedInstance(this).enableAutoTrack(typeList);
        // Events are sent once 10 are queued or when the 10000 interval elapses.
        AnalyticsDataAPI.sharedInstance(this).setFlushBulkSize(10);
        AnalyticsDataAPI.sharedInstance(this).setFlushInterval(10000);

        // When LocationChecker reports ready, events are tied to the stored uid; otherwise the SDK
        // is logged out.
        if (LocationChecker.isLocationReady(getApplicationContext())) {
            AnalyticsDataAPI.sharedInstance(this).login("" + UserInfoStore.getInstance(getApplicationContext()).getUid());
        } else {
            AnalyticsDataAPI.sharedInstance(this).logout();
        }
        String city = "";
        String lat = "";
        String lon = "";
        String locationJson = DBHelper.getCacheDataByKey("location");
        // If the cached "location" text fails to parse, the catch leaves city, lat and lon as
        // empty strings. Missing keys also give "".
        try {
            JSONObject locationObj = new JSONObject(locationJson);
            city = locationObj.optString("cityKey1", "");
            lat = locationObj.optString("lat");
            lon = locationObj.optString("lon");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsDataAPI.sharedInstance(this).setGPSLocation(city, lat, lon);
    }

    /**
     * 配置通知栏消息提醒
     */
    private void applyStatusBarConfig(SDKOptions options) {
        // 配置通知栏消息提醒
        options.statusBarNotificationConfig = createStatusBarConfig();
    }

    /**
     * 通知栏配置
     */
    private StatusBarNotificationConfig createStatusBarConfig() {
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // Tapping an IM notification opens LoadingActivity.
        config.notificationEntrance = LoadingActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.ic_launcher;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        return config;
    }

    /**
     * Being a field initializer, this runs before onCreate, so createSdkOptions already sees a
     * non-null provider.
     */
    private UserInfoProvider userInfoProvider = new UserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return null;
        }

        @Override
        public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
            try {
                // The nickname is found by taking the session's recent contact, loading its latest
                // message by uuid, and reading the "info" map from that message's remote
                // extension.
                RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(sessionId, sessionType);
                List<String> uuids = new ArrayList<>();
                uuids.add(recentContact.getRecentMessageId());
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                IMMessage message = msgs.get(0);
                HashMap<String, Object> map = (HashMap<String, Object>) message.getRemoteExtension();
                HashMap<String, String> infoMap = (HashMap<String, String>) map.get("info");
                String from_uid = infoMap.get("from_uid");
                String from_avatar = infoMap.get("from_avatar");
                String from_nk_name = infoMap.get("from_nk_name");
                String to_uid = infoMap.get("to_uid");
                String to_avatar = infoMap.get("to_avatar");
                String to_nk_name = infoMap.get("to_nk_name");

                // If the current user sent the latest message, the other side's nickname is shown;
                // otherwise the sender's. For example, with uid 42 and from_uid "42", to_nk_name
                // is returned.
                if(TextUtils.equals(""+UserInfoStore.getInstance(MainApplication.instance).getUid(), from_uid)){
                    return to_nk_name;
                } else {
                    return from_nk_name;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "好友发来新消息了~";
            }
        }

        @Override
        public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
            try {
                RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(sessionId, sessionType);
                List<String> uuids = new ArrayList<>();
                uuids.add(recentContact.getRecentMessageId());
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                IMMessage message = msgs.get(0);
                HashMap<String, Object> map = (HashMap<String, Object>) message.getRemoteExtension();
                HashMap<String, String> infoMap = (HashMap<String, String>) map.get("info");
                String from_uid = infoMap.get("from_uid");
                String from_avatar = infoMap.get("from_avatar");
                String from_nk_name = infoMap.get("from_nk_name");
                String to_uid = infoMap.get("to_uid");
                String to_avatar = infoMap.get("to_avatar");
                String to_nk_name = infoMap.get("to_nk_name");

                // The same lookup as the name chooses whose avatar to load. get() blocks until the
                // bitmap arrives, and any failure returns null through the catch.
                if(TextUtils.equals(""+UserInfoStore.getInstance(MainApplication.instance).getUid(), from_uid)){
                    return ImageLoaders.with(MainApplication.instance).asBitmap().load(to_avatar).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } else {
                    return ImageLoaders.with(MainApplication.instance).asBitmap().load(from_avatar).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    };

    public void setSessionReady(boolean sessionReady) {
        this.sessionReady = sessionReady;
    }

    @Override
    protected void attachBaseContext(Context base) {
        long start = System.currentTimeMillis();
        // MultiDex.install runs right after the base context is attached, so classes in secondary
        // dex files can be loaded before onCreate runs. The elapsed time is logged.
        super.attachBaseContext(base);
        MultiDex.install(base);
        Logger.log(TAG + " attachBaseContext cast time:" + (System.currentTimeMillis() - start));
    }

    public CouponDaoSession getDao() {
        return dao;
    }

    public boolean isSessionReady() {
        return sessionReady;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long start = System.currentTimeMillis();
        // Set first because the notification callbacks and later init steps reach the app through
        // instance.
        instance = this;
        initDao();
        // 淘宝sdk
        initTaobao();
        // Runs in every process, with login info read by CommonUtils and options built by
        // createSdkOptions.
        NIMClient.init(this, CommonUtils.getLoginInfo(this), createSdkOptions());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, this replaces the VM policy with an empty one, so no VM checks
            // are active.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        if (isMainProcess(getApplicationContext())) {
            ApiClient.init(getApplicationContext(), "", null);
            DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            // The short and long sides do not depend on orientation; e.g. 2340x1080 gives
            // shortSide 1080 and longSide 2340.
            shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
            longSide = screenWidth < screenHeight ? screenHeight : screenWidth;
            // Seeded from the stored value; StaticUpdater overwrites both this and the stored
            // value after a successful fetch.
            ViewLimitState.minViewCount = CoinManager.getInstance(getApplicationContext()).getViewAwardProduct();

            // The install channel is set before GsManager.init so that init picks it up.
            GsConfig.setInstallChannel(ChannelUtil.getChannel(this));
            GsManager.getInstance().init(this);
            //埋点初始化
            initAnalytics();
            //配置开关，用来打开通知推送栏目
            NIMClient.toggleNotification(true);
        }
        //获取 linkedme 对象
        LinkedME.getInstance(this);
        LinkedME.getInstance().setImmediate(false);
        //设置处理跳转的中转页
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());

        Logger.log(TAG + " onCreate cast time:" + (System.currentTimeMillis() - start));
        // Both watchers are registered in every process, after the timing log, so their cost is
        // not counted in it.
        registerActivityLifecycleCallbacks(TaoKouLingClipboardWatcher.getInstance(this));
        // Keeps the open activities, so helpers can reach the one on top (MatchHelper).
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Logs a warning with an empty message, then lets EventBusHelper react to low memory.
        Log.w(TAG, "");
        EventBusHelper.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.w(TAG, "onTrimMemory__level:" + level);
        // Forwards the trim level unchanged to EventBusHelper.
        EventBusHelper.onTrimMemory(this, level);
    }


}
