/*
 * Offers phone, Taobao and WeChat sign-in beneath a two-page swipeable intro with dot indicators.
 * Taobao sign-in calls the presenter once TradeHelper reports an authorised session. A
 * ResultHolder event with "result_ok", received on the main thread, starts presenter.loginByWx.
 * The presenter answers through the LoginView methods: showHint stops the spinner and may toast,
 * and hideLoading opens the invite-code screen if no code has been entered, then finishes. The
 * from_task extra is forwarded to both phone and Taobao sign-in.
 */
package cn.lannenia.coupon.main.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.MessageDialog;
import cn.lannenia.coupon.event.ResultHolder;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.login.adapter.ViewPagerAdapter;
import cn.lannenia.coupon.main.login.presenter.LoginPresenter;
import cn.lannenia.coupon.main.login.view.LoginView;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

import com.ali.auth.third.core.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements LoginView {
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.img0)
    ImageView img0;
    @BindView(R.id.img1)
    ImageView img1;
    /**
     * Read from the "from_task" extra and forwarded unchanged.
     */
    private boolean fromTask;
    private LoginPresenter presenter;

    /**
     * Any page other than 0 highlights img1, which matches the two pages built in initPages.
     */
    private void updateIndicator(int page) {
        if (page == 0) {
            img0.setImageResource(R.drawable.shape_theme_circle_6);
            img1.setImageResource(R.drawable.shape_d8d8d8_circle_6);
        } else {
            img0.setImageResource(R.drawable.shape_d8d8d8_circle_6);
            img1.setImageResource(R.drawable.shape_theme_circle_6);
        }
    }

    /**
     * 启动，跳转
     *
     * @param context 上下文
     * @param bundle  附加参数
     */
    public static void start(Context context, Bundle bundle) {
        // A null bundle starts the screen with no extras, so from_task and show_not_login_dialog
        // both default to false.
        Intent intent = new Intent(context, LoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 登录超时显示的弹窗
     */
    private void showLoginTimeoutDialog() {
        // The dialog shows only when the caller set "show_not_login_dialog"; its OK button has no
        // listener and the close icon is hidden.
        if (getIntent().getBooleanExtra("show_not_login_dialog", false)) {
            MessageDialog dialog = new MessageDialog(this);
            dialog.setTitle(R.string.relogin);
            dialog.setContent(getString(R.string.login_time_out));
            dialog.setOkButton(R.string.btn_ok, null);
            dialog.setCloseVisible(false);
            dialog.show();
        }
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        ArrayList<View> pageViews = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Both pages inflate the same layout with no parent and differ only in image and text;
            // with a null parent, the root's layout attributes are not applied.
            View pageView = inflater.inflate(R.layout.layout_login_first_item, null);
            ImageView image = (ImageView) pageView.findViewById(R.id.image);
            TextView tv_small = (TextView) pageView.findViewById(R.id.tv_small);
            TextView tv_big = (TextView) pageView.findViewById(R.id.tv_big);
            if (i == 0) {
                image.setImageResource(R.drawable.login_img_miandan);
                tv_small.setText("领大额券，淘宝天猫购物省50%");
                tv_big.setText("领券省钱");
            } else {
                image.setImageResource(R.drawable.login_img_shengqian);
                tv_small.setText("分享赚钱有人带，每月可得好几百");
                tv_big.setText("分享赚钱");
            }
            pageViews.add(pageView);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(pageViews);
        view_pager.setAdapter(adapter);
        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                updateIndicator(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // ViewPager does not call onPageSelected for the starting page, so the indicator is set
        // for page 0 here.
        updateIndicator(0);
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Answers a sent verify code; this screen sends none (LoginPhoneActivity does).
     */
    @Override
    public void onVerifyCodeSent() {
    }

    @OnClick
    void agreement() {
        WebViewActivity.start(activity, "https://h5.coupon.example/agreement.html");
    }

    @Override
    public void showHint(String msg) {
        // The spinner stops on every call, and an empty or null msg shows no toast.
        loading.stopLoading();
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(activity, msg);
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("content_id", -1);
        object.put("module", "80008");
        return object;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Besides stopping the spinner, this navigates. When UserInfoStore reports no code
        // entered, it opens InputInviteCodeActivity with isFromLogin set to true. It finishes this
        // screen either way.
        loading.stopLoading();
        //注册后显示邀请码界面
        UserInfoStore store = UserInfoStore.getInstance(this);
        if (!store.hasInputCode()) {
            Intent intent = new Intent(this, InputInviteCodeActivity.class);
            intent.putExtra("isFromLogin", true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two setups chain on the base statusBarHelper; the second adds keyboard handling and a
        // dark-font call with 0.2 after the first sets a white, fitting status bar.
        statusBarHelper.fitsSystemWindows(true).statusBarColor(android.R.color.white).statusBarDarkFont(true).init();
        statusBarHelper.keyboardEnable(true).statusBarDarkFont(true, 0.2f).init();
        setContentView(R.layout.layout_login_first);

        fromTask = getIntent().getBooleanExtra("from_task", false);
        presenter = new LoginPresenter(activity, this);

        // Registered once here and unregistered in onDestroy, so the two calls pair up.
        EventBus.getDefault().register(this);

        initPages();

        showLoginTimeoutDialog();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginEvent(ResultHolder holder) {
        // TextUtils.equals is null-safe, so a null result takes the failure branch along with any
        // value other than "result_ok".
        if (TextUtils.equals("result_ok", holder.getResult())) {
            loading.startLoading();
            presenter.loginByWx();
        } else {
            loading.stopLoading();
            CommonUtils.showToast(activity, "登陆失败");
        }
    }

    @OnClick
    void phoneLogin() {
        // from_task is passed on, and this screen finishes so the phone screen replaces it.
        Intent intent = new Intent(activity, LoginPhoneActivity.class);
        intent.putExtra("from_task", fromTask);
        startActivity(intent);
        finish();
    }

    @OnClick
    void tbLogin() {
        TradeHelper.loginThen(activity, new TradeHelper.TradeAuthCallback() {
            @Override
            public void onAuthSuccess(Session session) {

                // The click is reported only after Taobao authorisation succeeds. The session's
                // nick, avatar URL, openId and openSid, plus fromTask, go to the presenter.
                StatisticsReporter.reportClick(activity, -101L, 80008);

                loading.startLoading();
                presenter.loginByTb(
                        session.nick,
                        session.avatarUrl,
                        session.openId,
                        session.openSid,
                        fromTask);
            }

            @Override
            public void onAuthNoSession() {
                // With no session, only a toast is shown; onAuthError below does nothing, so the
                // screen stays as it was.
                CommonUtils.showToast(activity, "登陆失败");
            }

            @Override
            public void onAuthError() {

            }
        }, false);
    }

    @OnClick
    void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        // The app is registered and the auth request with scope snsapi_userinfo is sent only when
        // WeChat is installed. The click is reported after sending, and the early return skips the
        // not-installed toast.
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "qweqweqwe";
            api.sendReq(req);

            StatisticsReporter.reportClick(this, -401L, 80008);
            return;
        }
        CommonUtils.showToast(activity, R.string.WXNotInstalled);
    }
}
