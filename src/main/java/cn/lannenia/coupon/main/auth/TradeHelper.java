/*
 * Opens e-commerce trade pages (orders, cart, product detail and H5 pages inside a WebView)
 * through the AlibcTrade SDK, and runs the SDK login first where a page needs it. showMyOrders,
 * showMyCarts and showH5Trade check AlibcLogin.isLogin() and, with no login, hand off to
 * loginThen. loginThen shows the SDK login and reports the outcome through the nested
 * TradeAuthCallback. After a successful login with a session, it also syncs the account with the
 * app through LoginPresenter or SettingPresenter. initTaokeParams pushes a pid and the stored user
 * share code into the SDK through a static setter.
 */
package cn.lannenia.coupon.main.auth;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lannenia.coupon.main.login.presenter.LoginPresenter;
import cn.lannenia.coupon.main.setting.presenter.SettingPresenter;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

public class TradeHelper {

    /**
     * 显示订单
     */
    public static void showMyOrders(final Activity activity) {
        // The orders page opens only with an existing login; otherwise loginThen runs with no
        // callback, so the page is not opened after login and the caller must invoke this again.
        if (AlibcLogin.getInstance().isLogin()) {
            AlibcTrade.show(activity, new AlibcMyOrdersPage(0, true), new AlibcShowParams
                    (OpenType.Auto, false),
                    null, null, new TradeResultCallback());
        } else {
            loginThen(activity, null, true);
        }
    }

    /**
     * 打开商品详情
     */
    public static void showProductDetail(final Activity activity, ProductDetail productDetail,
                                         String productID) {
        // Picks the page in priority order: coupon URL, then product URL, then a detail page by
        // product id; with no productDetail it falls back to productID unless that is empty or
        // "-1".
        AlibcBasePage alibcBasePage = null;
        if (productDetail != null) {
            if (!TextUtils.isEmpty(productDetail.getCouponUrl())) {
                alibcBasePage = new AlibcPage(productDetail.getCouponUrl());
            } else if (!TextUtils.isEmpty(productDetail.getProductUrl())) {
                alibcBasePage = new AlibcPage(productDetail.getProductUrl());
            } else {
                alibcBasePage = new AlibcDetailPage(String.valueOf(productDetail.getProductId()));
            }
        } else if (!TextUtils.isEmpty(productID) && !TextUtils.equals(productID, "-1")) {
            alibcBasePage = new AlibcDetailPage(String.valueOf(productID));
        }
        // With no usable input the page stays null and nothing is opened.
        if (alibcBasePage == null) {
            return;
        }

        // Uses the Native open type, and this callback ignores both success and failure, so unlike
        // the orders and cart pages no toast is shown.
        AlibcTrade.show(activity, alibcBasePage, new AlibcShowParams(OpenType.Native,
                false
        ), null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

    /**
     * 通过H5进入淘宝
     */
    public static void showH5Trade(final Activity activity, boolean needAuth, final WebView webView, final String url, final
    WebViewClient webViewClient, final WebChromeClient webChromeClient) {

        // The page is opened inside onAuthSuccess, so the same callback serves both the direct
        // path and the path through loginThen; its session argument is never read.
        TradeAuthCallback authCallback = new TradeAuthCallback() {
            @Override
            public void onAuthNoSession() {

            }

            @Override
            public void onAuthSuccess(Session session) {
                AlibcPage alibcPage = new AlibcPage(url);
                AlibcTrade.show(activity, webView, webViewClient, webChromeClient, alibcPage, new AlibcShowParams(OpenType.H5, false),
                        null, null, new AlibcTradeCallback() {
                            @Override
                            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                            }

                            @Override
                            public void onFailure(int i, String s) {

                            }

                        });

            }

            @Override
            public void onAuthError() {
                // An auth failure is reported to the caller's WebViewClient as a load error for
                // url with code 1000, so webViewClient must be non-null whenever login can fail.
                webViewClient.onReceivedError(webView, 1000, "淘宝授权失败", url);

            }
        };
        // Login is forced only when needAuth is set and there is no login; in every other case the
        // page opens at once with a null session.
        if (needAuth && !AlibcLogin.getInstance().isLogin()) {
            loginThen(activity, authCallback, true);
        } else {
            authCallback.onAuthSuccess(null);
        }
    }

    public static void initTaokeParams(Context context) {
        AlibcTaokeParams taokeParams = new AlibcTaokeParams();
        taokeParams.setPid("TAOKE_PID_PLACEHOLDER");
        UserInfoStore userInfoStore = UserInfoStore.getInstance(context);
        // The union id is the share code stored at call time, so if the code changes later this
        // method has to be called again.
        taokeParams.setUnionId(userInfoStore.getUserShareCode());
        AlibcTradeSDK.setTaokeParams(taokeParams);

    }

    public static void loginThen(final Context context, final TradeAuthCallback callback, final boolean needLogin) {
        final UserInfoStore userInfoStore = UserInfoStore.getInstance(context);
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int resultCode) {
                try {

                    Session session = AlibcLogin.getInstance().getSession();
                    if (callback != null) {
                        if (session != null) {
                            callback.onAuthSuccess(session);
                        } else {
                            callback.onAuthNoSession();
                        }
                    }

                    // The account sync runs only when needLogin is set and a session exists.
                    // Without location readiness it logs in to the app with the session's nick,
                    // avatar, openId and openSid. Otherwise it binds those values only when no Tb
                    // openid is stored.
                    if (needLogin && (session != null) ) {
                        if (!LocationChecker.isLocationReady(context)) {
                            LoginPresenter loginPresenter = new LoginPresenter(context, null);
                            loginPresenter.loginByTb(session.nick, session.avatarUrl, session.openId, session.openSid, false);

                        } else if (TextUtils.isEmpty(userInfoStore.getTbOpenid())) {
                            SettingPresenter settingPresenter = new SettingPresenter(context);
                            settingPresenter.bindWx(session.nick, session.avatarUrl, session.openId, session.openSid);
                        }
                    }
                } catch (Exception e) {
                    // Any exception here, including one thrown by callback.onAuthSuccess, ends in
                    // onAuthNoSession, so a callback can receive both calls for one login.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onAuthNoSession();
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // 错误码10004时不弹出提示
                if (callback != null) {
                    // Every failure that has a callback reaches onAuthError, and 10004 skips only
                    // the toast; with a null callback, failures are silent.
                    if (code != 10004) {
                        CommonUtils.showToast(context, "淘宝授权失败 code:" + code + " msg:" + msg);
                    }
                    callback.onAuthError();
                }
            }
        });

    }


    public static void showMyCarts(final Activity activity) {
        // Follows the same pattern as showMyOrders: it opens the cart when logged in, and
        // otherwise logs in without reopening the cart.
        if (AlibcLogin.getInstance().isLogin()) {
            AlibcTrade.show(activity, new AlibcMyCartsPage(), new AlibcShowParams(OpenType
                            .Auto, false), null, null,
                    new TradeResultCallback());
        } else {
            loginThen(activity, null, true);
        }
    }

    /**
     * Reports the outcome of loginThen: success with a session, success without one (or an
     * exception while handling it), or an SDK login failure.
     */
    public interface TradeAuthCallback {
        void onAuthSuccess(Session session);

        void onAuthNoSession();

        void onAuthError();
    }
}
