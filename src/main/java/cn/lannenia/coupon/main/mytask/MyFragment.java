/*
 * Shows the user's "mine" page: profile, money figures, a tip line, a banner carousel and a
 * check-in box, all filled from the one MyFragmentInfoBean held in info. During onCreate,
 * initViews reads a cached bean for the current uid off the main thread. If one is found it is
 * bound at once and a silent network load follows; otherwise the load runs with the loading view
 * shown. The presenter answers through onInfoLoaded, which caches the bean tagged with the uid and
 * rebinds every section, or through onRetry, which keeps existing content or shows an error.
 * EventBus events, pull-to-refresh and show, hide or resume trigger reloads, and all three
 * lifecycle callbacks share the hidden flag to pair enter and leave statistics and to start or
 * stop banner autoplay.
 */
package cn.lannenia.coupon.main.mytask;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.ExposureTracker;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.customview.banner.Banner;
import cn.lannenia.coupon.customview.banner.listener.OnBannerClickListener;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.MyInfoRefreshEvent;
import cn.lannenia.coupon.event.UserInfoRefreshEvent;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.event.TreasureBoxHolder;
import cn.lannenia.coupon.dialog.ClipboardWechatDialog;
import cn.lannenia.coupon.dialog.InviteCodeDialog;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.main.ad.AdDialogHelper;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.coin.MyCoinBalanceActivity;
import cn.lannenia.coupon.main.exchange.ExchangeMoneyActivity;
import cn.lannenia.coupon.main.fans.ui.MyFansActivity;
import cn.lannenia.coupon.main.fans.ui.MyIncomeActivity;
import cn.lannenia.coupon.main.login.InputInviteCodeActivity;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.login.presenter.LoginPresenter;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.main.mytask.presenter.FragmentInfoPresenter;
import cn.lannenia.coupon.main.mytask.view.MyFragmentListener;
import cn.lannenia.coupon.main.order.activity.OrderActivity;
import cn.lannenia.coupon.main.setting.SettingActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mytask.MyFragmentInfoBean;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.PullRefreshHeader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MyFragment extends BaseFragment implements MyFragmentListener {

    @BindView(R.id.iv_user_avatar)
    ETNetImageView iv_user_avatar;
    @BindView(R.id.img_svip)
    ImageView img_svip;
    @BindView(R.id.img_input_wx)
    ImageView img_input_wx;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_news_right)
    TextView tv_news_right;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.pull_refresh)
    SpringView pull_refresh;
    @BindView(R.id.loadingView_net)
    LoadingView loadingViewNet;
    @BindView(R.id.line_card)
    View line_card;
    @BindView(R.id.tv_last_money)
    TextView tv_last_money;
    @BindView(R.id.tv_month_income)
    TextView tv_month_income;
    @BindView(R.id.tv_today_income)
    TextView tv_today_income;
    @BindView(R.id.tv_my_coin)
    TextView tv_my_coin;
    @BindView(R.id.tv_code)
    TextView tv_code;
    @BindView(R.id.tv_has_sign)
    TextView tv_has_sign;
    @BindView(R.id.ll_has_sign)
    LinearLayout ll_has_sign;
    @BindView(R.id.ll_not_sign)
    ETADLayout ll_not_sign;
    @BindView(R.id.tv_pre_1)
    TextView tv_pre_1;
    @BindView(R.id.tv_pre_2)
    TextView tv_pre_2;
    @BindView(R.id.rl_navbar)
    RelativeLayout rl_navbar;
    @BindView(R.id.bg_image)
    ImageView bg_image;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.et_banner)
    ETADLayout et_banner;
    @BindView(R.id.ll_un_login)
    LinearLayout ll_un_login;
    @BindView(R.id.ll_login)
    LinearLayout ll_login;
    @BindView(R.id.status_bar)
    View status_bar;
    @BindView(R.id.ll_input_code)
    LinearLayout ll_input_code;
    @BindView(R.id.scroll_view)
    ETScrollView scrollView;

    /**
     * Inflated once in onCreate and returned by every onCreateView call, so the bound views and
     * their state outlive view recreation.
     */
    private View rootView;
    private Unbinder unbinder;
    private Activity activity;
    /**
     * Source of uid, avatar, level, nickname and master account data. It is assigned in initViews,
     * so anything that reads it must run after onCreate.
     */
    private UserInfoStore userManager;
    private FragmentInfoPresenter presenter;

    /**
     * Last bean bound, whether from cache or network; null until the first one arrives. Every
     * click and banner callback checks it, and its list bounds, before reading.
     */
    private MyFragmentInfoBean info;
    /**
     * Set when an EnabledHolder event arrives with enabled false. The next onHiddenChanged(false),
     * or onResume while not hidden, runs a silent loadData and clears it.
     */
    private boolean needRefreshOnShow;

    /**
     * Database cache key for the JSON copy of info. The stored JSON carries an extra "uid" field
     * so that getCachedInfo can reject another user's data.
     */
    private final String cacheKey = "MyFragmentCache";

    /**
     * Pass true only when there is no content to show; silent reloads pass false so the current
     * page stays visible. The result comes back through onInfoLoaded or onRetry.
     */
    private void loadData(boolean showLoading) {
        if (showLoading) {
            loadingView.showLoading();
        }
        presenter.loadFragmentInfo();
    }

    /**
     * Uid and avatar URL last drawn by bindUserInfo, where 0 and "" mean nothing is drawn or the
     * user is logged out. They let bindUserInfo skip reloading the same avatar and let
     * resumeBanner detect a user switch.
     */
    private long cachedUid = 0;
    private String cachedAvatarUrl = "";

    /**
     * Must run after ButterKnife.bind because it touches bound views. It ends by starting the
     * account refresh and the cache-first load.
     */
    private void initViews() {
        userManager = UserInfoStore.getInstance(activity);
        presenter = new FragmentInfoPresenter(activity, this);
        //获取状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar placeholder gets the real status bar height, and the background image
            // is kept at least screen height minus status bar minus 94dp. For example, 1920px
            // screen, 72px bar and 94dp at density 3 (282px) give 1566px.
            status_bar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context);
            bg_image.setMinimumHeight(MainApplication.screenHeight - StatusBarUtils.getStatusBarHeight(context) - CommonUtils.dipToPx(activity, 94.0F));
        } else {
            bg_image.setMinimumHeight(MainApplication.screenHeight - CommonUtils.dipToPx(activity, 94.0F));
        }
        iv_user_avatar.setDisplayMode(2);
        // Tapping retry in the error state reloads with the loading view shown.
        loadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(true);
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用于吸收点击事件
            }
        });

        scrollView.setScrollViewListener(new ETScrollView.ScrollViewListener() {
            @Override
            public void onScrollStopped() {
                // Exposure is reported once scrolling stops, not on every scroll step.
                reportScrollExposure();
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The navbar turns to the theme background once the content has scrolled past 20dp
                // (60px at density 3) and goes back to transparent above that.
                if (t > CommonUtils.dipToPx(activity, 20.0F)) {
                    rl_navbar.setBackgroundResource(R.drawable.shape_theme);
                } else {
                    rl_navbar.setBackgroundResource(R.drawable.trans);
                }
            }
        });

        pull_refresh.setHeader(new PullRefreshHeader());
        // With the footer disabled onLoadMore has nothing to do. Pull-down reloads silently
        // because content stays on screen, and onInfoLoaded or onRetry ends the refresh animation.
        pull_refresh.setEnableFooter(false);
        pull_refresh.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
            }
        });

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int index) {
                // Guards against a null info, a null list or an index past the end of the current
                // banner list; such taps are ignored.
                if (info == null || info.banners == null || info.banners.size() <= index) {
                    return;
                }
                final MyFragmentInfoBean.TaskAdBean bean = info.banners.get(index);
                // The deep link is tried first; only when DeepLinkRouter.openUrl returns false is
                // the URL opened in WebViewActivity. The click is then reported on et_banner.
                if (!DeepLinkRouter.openUrl(activity, bean.action_url)) {
                    WebViewActivity.start(activity, bean.action_url);
                }
                et_banner.reportClick();
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                if (info == null || info.banners == null || info.banners.size() <= index) {
                    return;
                }
                final MyFragmentInfoBean.TaskAdBean bean = info.banners.get(index);
                // Each page selection switches et_banner's ad data to the visible banner's id, so
                // later click and exposure reports name that banner. The position label is
                // 1-based: index 0 gives "-3.5.1".
                et_banner.setAdEventData(bean.id, 80003, 0);
                if (!TextUtils.isEmpty(bean.content_model)) {
                    et_banner.setStatisticsData(bean.content_model, "-3.5." + (index + 1), "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Called directly rather than through EventBus; refreshUserInfo ignores its argument, so
        // null is enough.
        refreshUserInfo(null);
        requestInfo();
    }

    /**
     * The visible band runs from the status bar height plus 46dp down to screen height minus 50dp.
     * At density 3 with a 72px bar and a 1920px screen, that is 210 to 1770. Exceptions are only
     * logged, so reporting cannot break the page.
     */
    private void reportScrollExposure() {
        try {
            int top = CommonUtils.getStatusBarHeight(activity) + CommonUtils.dipToPx(activity, 46.0F);
            int bottom = MainApplication.screenHeight - CommonUtils.dipToPx(activity, 50.0F);
            ExposureTracker.trackVisibleItems(scrollView, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is cached, when the stored uid differs from the current one or
     * when parsing fails. A JSON without "uid" reads as 0 and matches only when getUid() is 0. For
     * example, stored 0 with logged-in user 123 gives null.
     */
    private MyFragmentInfoBean getCachedInfo() {
        try {
            String json = DBHelper.getCacheDataByKey(cacheKey);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                long uid = jsonObject.optLong("uid", 0);
                if (uid == userManager.getUid()) {
                    return JsonUtils.fromJson(json, MyFragmentInfoBean.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void requestInfo() {
        // Reads the database on the io scheduler and delivers on the main thread. A null result
        // starts a load with the loading view; a cached bean is bound to every section first, then
        // refreshed silently. onError stays empty because getCachedInfo catches its own exceptions
        // and returns null.
        Observable.create(new Observable.OnSubscribe<MyFragmentInfoBean>() {
            @Override
            public void call(Subscriber<? super MyFragmentInfoBean> subscriber) {
                MyFragmentInfoBean bean = getCachedInfo();
                subscriber.onNext(bean);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MyFragmentInfoBean>() {
            @Override
            public void onNext(MyFragmentInfoBean data) {
                if (data != null) {
                    loadingView.hideLoading();
                    info = data;
                    bindUserInfo();
                    bindMoneyInfo();
                    bindTips();
                    bindBanners();
                    bindCheckinBox();
                    loadData(false);
                } else {
                    loadData(true);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    /**
     * Set on the first bindBanners call; both branches there pass the new image list to setData.
     */
    private boolean bannerInited;

    @OnClick({R.id.ll_copy_code, R.id.ll_income_record, R.id.ll_balance, R.id.ll_my_coupon, R.id.ll_tb_order, R.id.ll_new_user, R.id.ll_my_collect, R.id.ll_my_cart,
            R.id.ll_today_income, R.id.ll_month_income, R.id.ll_has_sign, R.id.ll_not_sign, R.id.ll_invite, R.id.img_input_wx,
            R.id.ll_problem, R.id.ll_my_fans, R.id.ll_my_coin, R.id.ll_my_kefu, R.id.ll_my_order, R.id.ll_input_code,
            R.id.ll_pre_1, R.id.ll_pre_2, R.id.et_login, R.id.iv_setting, R.id.tv_name, R.id.fl_user_avatar, R.id.img_svip, R.id.tv_exchange, R.id.tv_news_right})
    void onClick(View view) {
        // One handler for every bound id. Entries that show personal data check
        // LocationChecker.isLocationReady and open login instead. Settings, avatar, name, badge,
        // sign-in, order, cart, help and guide entries open without that check.
        switch (view.getId()) {
            case R.id.fl_user_avatar:
            case R.id.img_input_wx:
            case R.id.iv_setting:
            case R.id.tv_name:
                Intent intent_setting = new Intent(activity, SettingActivity.class);
                activity.startActivity(intent_setting);
                break;
            case R.id.img_svip:
                WebViewActivity.start(getActivity(), "https://h5.app.example/member.html?is_full=1");
                break;
            case R.id.tv_exchange:
                Intent intent = new Intent(activity, ExchangeMoneyActivity.class);
                // Passes the balance text exactly as bindMoneyInfo last set it, trimmed; it is
                // empty if no bean has been bound yet.
                intent.putExtra("money_balance", tv_last_money.getText().toString().trim());
                activity.startActivity(intent);
                break;
            case R.id.ll_pre_1:
            case R.id.ll_pre_2:
            case R.id.ll_balance:
            case R.id.ll_income_record:
            case R.id.ll_today_income:
            case R.id.ll_month_income://进入我的收益
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                Intent i_my_money = new Intent(context, MyIncomeActivity.class);
                startActivity(i_my_money);
                break;
            case R.id.ll_my_coin://我的金币
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                Intent i_my_coin = new Intent(activity, MyCoinBalanceActivity.class);
                activity.startActivity(i_my_coin);
                break;
            case R.id.ll_copy_code://复制邀请码
                // The code comes from the text that bindUserInfo set; when it is empty the tap
                // does nothing and shows no toast.
                String str_code = tv_code.getText().toString().trim();
                if (TextUtils.isEmpty(str_code)) {
                    return;
                }
                CommonUtils.copyToClipboard(activity, str_code);
                CommonUtils.showToast(activity, R.string.copy_succuss);
                break;
            case R.id.ll_has_sign://进入签到
            case R.id.ll_not_sign:
                WebViewActivity.start(activity, "https://h5.example/app/sign.html?is_full=1");
                break;
            case R.id.ll_tb_order:
                TradeHelper.showMyOrders(activity);
                break;
            case R.id.ll_my_cart:
                TradeHelper.showMyCarts(activity);
                break;
            case R.id.ll_my_coupon://我的优惠券
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                CollectCouponActivity.start(context, 2);
                break;
            case R.id.ll_my_collect://我的收藏
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                CollectCouponActivity.start(context, 1);
                break;
            case R.id.ll_invite:
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                Intent intent_web = new Intent(activity, ShareGalleryActivity.class);
                startActivity(intent_web);
                break;
            case R.id.ll_my_fans:
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                Intent i_invite = new Intent(context, MyFansActivity.class);
                startActivity(i_invite);
                break;
            case R.id.ll_problem:
                WebViewActivity.start(activity, "https://h5.app.example/fa_question.html");
                break;
            case R.id.ll_new_user:
                WebViewActivity.start(activity, "https://h5.app.example/user_guide.html");
                break;
            case R.id.ll_input_code:
                // The click is reported before the login check, so taps are counted even when
                // logged out.
                StatisticsReporter.reportClick(activity, -108L, 80003);
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                // Levels 2, 3 and 4 open the input activity; any other level, 1 included, gets the
                // InviteCodeDialog.
                if (userManager.getUserLevel() == 2 || userManager.getUserLevel() == 3 || userManager.getUserLevel() == 4) {
                    activity.startActivity(new Intent(activity, InputInviteCodeActivity.class));
                } else {
                    new InviteCodeDialog(activity).show();
                }
                break;
            case R.id.ll_my_order:
                // 我的订单
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                Intent i_order = new Intent(context, OrderActivity.class);
                startActivity(i_order);
                break;
            case R.id.ll_my_kefu://我的客服

                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                // With a master uid above 0, a P2P chat opens using the master's IM account, uid
                // as a string, nickname and avatar; otherwise ClipboardWechatDialog is shown.
                if (userManager.getMasterUid() > 0) {
                    MessageP2PActivity.start(activity,
                            userManager.getMasterImAccid(),
                            userManager.getMasterUid() + "",
                            userManager.getMasterNickName(),
                            userManager.getMasterAvatar());
                } else {
                    ClipboardWechatDialog dialog = new ClipboardWechatDialog(activity);
                    dialog.show();
                }
                break;
            case R.id.et_login:
                gotoLogin();
                break;
            case R.id.tv_news_right:
                if (!LocationChecker.isLocationReady(activity)) {
                    gotoLogin();
                    return;
                }
                // ButterKnife's listener handles this view only until bindTips installs its own
                // click listener, which replaces it; both open the first tip.
                if (info == null || info.tips == null || info.tips.size() == 0) {
                    return;
                }
                final MyFragmentInfoBean.TaskAdBean bean = info.tips.get(0);
                if (!DeepLinkRouter.openUrl(activity, bean.action_url)) {
                    WebViewActivity.start(activity, bean.action_url);
                }
        }
    }

    /**
     * The common fallback for every entry that needs isLocationReady; it only starts LoginActivity
     * and leaves this page in place.
     */
    private void gotoLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 绑定在下面的字以及它的右边的提示文字
     */
    private void bindTips() {
        // Only the first tip is used. A blank title hides the text and the divider and clears the
        // selected state; a real title shows both and sets selected.
        if (info != null && info.tips != null && info.tips.size() != 0) {
            final MyFragmentInfoBean.TaskAdBean tip = info.tips.get(0);
            if (TextUtils.isEmpty(tip.title)) {
                tv_news_right.setVisibility(View.GONE);
                line_card.setVisibility(View.GONE);
                tv_news_right.setSelected(false);
                return;
            }
            tv_news_right.setVisibility(View.VISIBLE);
            line_card.setVisibility(View.VISIBLE);
            tv_news_right.setText(tip.title);
            // The listener captures this tip, so it keeps opening the tip bound at that time until
            // bindTips runs again.
            tv_news_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LocationChecker.isLocationReady(activity)) {
                        gotoLogin();
                        return;
                    }
                    if (!DeepLinkRouter.openUrl(activity, tip.action_url)) {
                        WebViewActivity.start(activity, tip.action_url);
                    }
                }
            });
            tv_news_right.setSelected(true);
        } else {
            tv_news_right.setVisibility(View.GONE);
            line_card.setVisibility(View.GONE);
        }
    }

    private void bindBanners() {
        try {
            if (info == null || info.banners == null || info.banners.size() == 0) {
                et_banner.setVisibility(View.GONE);
                return;
            }
            et_banner.setVisibility(View.VISIBLE);
            // The banner spans the screen width at a 375:82 ratio with integer division: 1080px
            // wide gives 1080*82/375 = 236px high.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
            params.width = MainApplication.screenWidth;
            params.height = params.width * 82 / 375;
            ArrayList<String> list_img = new ArrayList<>();
            // Only icon URLs go to the banner. The click and page listeners map the index back to
            // info.banners, so this order must match that list.
            for (int i = 0; i < info.banners.size(); i++) {
                list_img.add(info.banners.get(i).icon);
            }
            // The first bind and later reloads alike just swap the image list.
            if (bannerInited) {
                banner.setData(list_img);
            } else {
                banner.setData(list_img);
                bannerInited = true;
            }
        } catch (Exception e) {
            // Any failure hides the whole banner block instead of leaving it half set.
            e.printStackTrace();
            et_banner.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定我的签到框，是否签到以及签到明天的金币数
     */
    private void bindCheckinBox() {
        if (info == null || info.box == null) {
            return;
        }
        try {
            // When checked in, the text shows tomorrow's coin count in the string template;
            // otherwise the text is cleared and the not-signed layout shown. A null box leaves the
            // previous state unchanged.
            if (info.box.has_checkin) {
                tv_has_sign.setText(String.format(activity.getString(R.string.str_today_has_sign_tomorrow), info.box.tomorrow_coin + ""));
                ll_not_sign.setVisibility(View.GONE);
                ll_has_sign.setVisibility(View.VISIBLE);
            } else {
                tv_has_sign.setText("");
                ll_has_sign.setVisibility(View.GONE);
                ll_not_sign.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bind 个人昵称，头像，邀请码。
     */
    private void bindUserInfo() {
        // The logged-out branch resets cachedUid and cachedAvatarUrl, so the next logged-in bind
        // always reloads the avatar. It also shows the invite code row and clears the coin text.
        if (!LocationChecker.isLocationReady(activity)) {
            cachedUid = 0;
            cachedAvatarUrl = "";
            ll_login.setVisibility(View.GONE);
            ll_un_login.setVisibility(View.VISIBLE);
            ll_input_code.setVisibility(View.VISIBLE);
            tv_my_coin.setText("");
            img_input_wx.setVisibility(View.GONE);
            return;
        }
        if (userManager.hasInputCode()) {
            ll_input_code.setVisibility(View.GONE);
        } else {
            ll_input_code.setVisibility(View.VISIBLE);
        }
        //如果动微信的微店号不为空，就去掉右上角小图标
        if (TextUtils.isEmpty(userManager.getWxAccount())) {
            img_input_wx.setVisibility(View.VISIBLE);
        } else {
            img_input_wx.setVisibility(View.GONE);
        }
        ll_login.setVisibility(View.VISIBLE);
        ll_un_login.setVisibility(View.GONE);
        // The avatar is reloaded only when nothing is recorded, the recorded URL is empty, the uid
        // changed or the avatar URL changed. With no avatar URL the recorded URL stays empty, so
        // the default image is set again on every call.
        if (cachedUid == 0
                || TextUtils.isEmpty(cachedAvatarUrl)
                || cachedUid != userManager.getUid()
                || !TextUtils.equals(userManager.getAvatar(), cachedAvatarUrl)) {
            iv_user_avatar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(userManager.getAvatar())) {
                iv_user_avatar.loadImage(userManager.getAvatar(), R.drawable.profile_img_head_default);
            } else {
                iv_user_avatar.setImageResource(R.drawable.profile_img_head_default);
            }
        }
        tv_name.setText(userManager.getNickName());
        tv_code.setText(userManager.getUserShareCode());
        cachedUid = userManager.getUid();
        cachedAvatarUrl = userManager.getAvatar();
        // Level 1 and level 2 each get their own badge, levels 3 and 4 share one, and any other
        // value gets a transparent image.
        if (userManager.getUserLevel() == 1) {
            img_svip.setImageResource(R.drawable.img_putonghuiyuan);
        } else if (userManager.getUserLevel() == 2) {
            img_svip.setImageResource(R.drawable.img_chaojihuiyuan);
        } else if (userManager.getUserLevel() == 4 || userManager.getUserLevel() == 3) {
            img_svip.setImageResource(R.drawable.img_chaojizongjian);
        } else {
            img_svip.setImageResource(R.drawable.trans);
        }
    }

    /**
     * bind 我的钱上面的信息。
     */
    private void bindMoneyInfo() {
        if (info == null || info.user_money_info == null) {
            return;
        }
        // The bean's strings are shown as they are. Coins show only when total_gold is above 0, so
        // 0 leaves the text empty.
        tv_last_money.setText(info.user_money_info.balance);
        tv_month_income.setText(info.user_money_info.month_profit);
        tv_today_income.setText(info.user_money_info.day_profit);
        tv_pre_1.setText(info.user_money_info.last_month_actual);
        tv_pre_2.setText(info.user_money_info.last_month_estimate);
        tv_my_coin.setText(info.user_money_info.total_gold > 0 ? info.user_money_info.total_gold + "" : "");
    }

    @Override
    public void onRetry() {
        // When info exists from cache or an earlier load, the content stays and only the spinners
        // stop; the error view appears only when there is nothing to show.
        if (info != null) {
            loadingView.hideLoading();
            pull_refresh.finishRefresh();
        } else {
            loadingView.setErrorText("网络连接出错");
            loadingView.showError();
        }
    }

    @Override
    public void onInfoLoaded(MyFragmentInfoBean data) {
        loadingView.hideLoading();
        pull_refresh.finishRefresh();

        // The cache holds the bean's JSON plus the current uid. An empty toJson result writes
        // nothing, and a failure is logged while binding still goes ahead.
        String cacheData = JsonUtils.toJson(data);
        if (!TextUtils.isEmpty(cacheData)) {
            try {
                JSONObject cacheObject = new JSONObject(cacheData);
                cacheObject.put("uid", userManager.getUid());
                DBHelper.insertCacheData(cacheKey, cacheObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        info = data;
        bindUserInfo();
        bindMoneyInfo();
        bindTips();
        bindBanners();
        bindCheckinBox();

        // Exposure is measured a second later rather than in the same pass as the rebinding.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportScrollExposure();
            }
        }, 1000);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for everything else; onCreate inflates with it, which relies on
        // onAttach running first.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating and binding here rather than in onCreateView means the views, the bindings and
        // the EventBus registration happen once per fragment instance.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_my_fragment, null);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the same rootView is returned each time, it must leave its old parent first;
        // adding a view that still has a parent throws IllegalStateException.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the binding and registration done in onCreate; failures are only logged.
        try {
            unbinder.unbind();
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用以刷新我的页面的信息。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyInfoRefreshEvent holder) {
        // Any MyInfoRefreshEvent triggers a silent reload.
        if (holder != null) {
            loadData(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EnabledHolder holder) {
        if (holder != null) {
            // User info is rebound at once; the data reload runs now when enabled, otherwise it
            // waits for the next time the page is shown.
            bindUserInfo();
            if (holder.enabled) {
                loadData(false);
            } else {
                needRefreshOnShow = true;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TreasureBoxHolder holder) {
        try {
            // Only an event carrying a treasureBox triggers the silent reload.
            if (holder != null && holder.treasureBox != null) {
                loadData(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagHolder flag) {
        if (flag != null) {
            // Count 1 rebinds user info first; count 0 reloads with the loading view; any other
            // value, such as 2, reloads silently without a rebind.
            if (flag.count == 1) {
                bindUserInfo();
            }
            loadData(flag.count == 0);
        }
    }

    /**
     * Last value from onHiddenChanged, read by onResume and onPause so they act only while the
     * page is visible.
     */
    private boolean hidden = false;

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Show and hide via the fragment manager do not call onResume/onPause. So the show/hide
        // statistics and banner autoplay are driven here, and onResume/onPause act only while the
        // fragment is not hidden. This keeps each reportEnter paired with one reportLeave.
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (this.hidden) {
            StatisticsReporter.reportLeave(activity, -1, 80003);
            pauseBanner();
        } else {
            // A reload deferred by an EnabledHolder event runs here when the page is shown again.
            if (needRefreshOnShow) {
                loadData(false);
                needRefreshOnShow = false;
            }
            resumeBanner();
            StatisticsReporter.reportEnter(activity, -1, 80003);
        }
    }

    /**
     * True until the first resumeBanner call; the ad dialog shows only then, and the user-switch
     * reload is skipped then.
     */
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (!hidden) {
            if (needRefreshOnShow) {
                loadData(false);
                needRefreshOnShow = false;
            }
            resumeBanner();
            StatisticsReporter.reportEnter(activity, -1, 80003);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hidden) {
            StatisticsReporter.reportLeave(activity, -1, 80003);
            pauseBanner();
        }
    }

    private void resumeBanner() {
        // The check must run before bindUserInfo below, which overwrites cachedUid. For example,
        // drawn uid 5 and current uid 8 after the first resume give a reload with the loading
        // view.
        if (cachedUid != userManager.getUid() && !firstResume) {
            loadData(true);
        }

        if (firstResume) {
            AdDialogHelper adDialogHelper = new AdDialogHelper();
            adDialogHelper.showAdDialog(context, "mine");
        }
        firstResume = false;
        bindUserInfo();
        try {
            // Autoplay runs only when the banner block is visible; bindBanners hides it when there
            // are no banners.
            if (et_banner.getVisibility() == View.VISIBLE) {
                banner.startAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseBanner() {
        try {
            if (et_banner.getVisibility() == View.VISIBLE) {
                banner.stopAutoPlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(UserInfoRefreshEvent flag) {

        // Only when isLocationReady holds, a LoginPresenter with no view refreshes the stored
        // account data.
        if (LocationChecker.isLocationReady(activity)) {
            new LoginPresenter(activity, null).refreshUserAccount();
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment; it is used only
     * for the delayed exposure report.
     */
    private Handler handler = new Handler();

}
