/*
 * Drives sign-in and account sync for a LoginView. loginByWx, loginByTb and loginByVerifyCode each
 * build a parameter map, add the common parameters and send it through LoginApi with a
 * LoginCallback. On a successful reply that callback stores the session fields and calls
 * loginSuccess, which fetches the user account. fillUserInfo then copies the account into
 * UserInfoStore and starts the NIM login, after which the user is sent to sex selection or a
 * sex_change broadcast goes out. sendVerifyCode and refreshUserAccount are separate calls that
 * reuse the same LoginApi and store. The view may be null, so every UI call is guarded, and
 * failures fall back to the server_error string.
 */
package cn.lannenia.coupon.main.login.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import rx.Observer;

import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.EmptyBeanR;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.login.SelectSexActivity;
import cn.lannenia.coupon.main.login.remote.LoginApi;
import cn.lannenia.coupon.main.login.view.LoginView;
import cn.lannenia.coupon.model.bean.login.LoginBean;
import cn.lannenia.coupon.model.bean.login.UserAccountBean;
import cn.lannenia.coupon.model.bean.login.VerifyCodeBean;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.push.PushManager2;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.util.WxTokenStore;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter {
    
    private Context context;
    private LoginApi loginApi;
    /**
     * Nullable; each callback checks it before showing anything, so replies that arrive with no
     * view still update the store.
     */
    private LoginView view;

    /**
     * The LoginApi is bound to the same context the presenter uses for stores, strings and
     * activity starts.
     */
    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        this.loginApi = new LoginApi(context);
    }

    /**
     * Runs second, after LoginCallback has already written uid and acctk. The uid is sent with the
     * common params to fetch the full account, and loginType and anchorLogin are carried through
     * to the store and the event.
     */
    private void loginSuccess(final long uid, final int loginType, final boolean anchorLogin) {
        final Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        CommonParams.append(context, params);
        Observer<UserAccountBean> callback = new Observer<UserAccountBean>() {

            // Filled by onNext and read in onCompleted. If several items arrive, the last one
            // wins; if none arrive, it stays null.
            UserAccountBean account;

            public void setAccount(UserAccountBean account) {
                this.account = account;
            }

            @Override
            public void onCompleted() {
                
                UserInfoStore userDao = UserInfoStore.getInstance(context);
                
                // A null account means the fetch completed without data. The store is then
                // cleared, which also discards the uid and token written by LoginCallback.
                if (account != null) {
                    fillUserInfo(account, userDao);
                    // loginType is 0 for verify code, 1 for Tb and 2 for Wx, as passed by the
                    // three login entry points.
                    userDao.setTbLogin(loginType);
                    
                    if (view != null) {
                        view.hideLoading();
                    }
                    
                    // These steps run only after fillUserInfo has stored the account.
                    TradeHelper.initTaokeParams(context);
                    
                    PushManager2.getInstance(context).init();

                    // fillUserInfo has just stored account.getSex(), so this reads the server's
                    // value. For example, 1 only broadcasts, while any value other than 0 or 1
                    // opens SelectSexActivity.
                    int sex = UserInfoStore.getInstance(context).getSex();
                    //如果选过性别了，就不再跳转到性别选择了
                    if (sex == 0 || sex == 1) {
                        //性别改变广播
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sex_change"));
                    } else {
                        Intent intent = new Intent(context, SelectSexActivity.class);
                        // With canGoBack set to false, the selection screen is opened as a
                        // required step.
                        intent.putExtra("canGoBack", false);
                        context.startActivity(intent);
                    }

                    AnalyticsDataAPI.sharedInstance(MainApplication.getInstance()).login(String.valueOf(uid));
                    // anchorLogin reaches subscribers through this event.
                    EventBus.getDefault().post(new CountFlagHolder(0, anchorLogin));
                } else {
                    userDao.clear();
                    
                    if (view != null) {
                        view.showHint(context.getString(R.string.server_error));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {

                // A failed account fetch wipes the whole store, undoing the partial login saved by
                // LoginCallback.
                UserInfoStore userDao = UserInfoStore.getInstance(context);
                userDao.clear();

                if (view != null) {
                    view.showHint(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onNext(UserAccountBean o) {
                setAccount(o);
            }
        };
        loginApi.getUserAccount(params, callback);
    }

    /**
     * Mutates the passed account before copying it. An empty nickname is filled from the Wx
     * nickname first, then the Tb one. For example, nick "", Wx "", Tb "abc" gives "abc"; if all
     * three are empty, it stays empty. The avatar follows the same order.
     */
    private void fillUserInfo(final UserAccountBean account, UserInfoStore userDao) {
        if (TextUtils.isEmpty(account.getNickName())) {
            if (!TextUtils.isEmpty(account.getWxNickName())) {
                account.setNickName(account.getWxNickName());
            } else if (!TextUtils.isEmpty(account.getTbNickName())) {
                account.setNickName(account.getTbNickName());
            }
        }

        if (TextUtils.isEmpty(account.getAvatar())) {
            if (!TextUtils.isEmpty(account.getWxAvatar())) {
                account.setAvatar(account.getWxAvatar());
            } else if (!TextUtils.isEmpty(account.getTbAvatar())) {
                account.setAvatar(account.getTbAvatar());
            }
        }

        userDao.setAlipayAccount(account.getAlipay_account());
        userDao.setAvatar(account.getAvatar());
        userDao.setIdcard(account.getIdcard());
        userDao.setNickName(account.getNickName());
        userDao.setRealName(account.getReal_name());
        userDao.setSex(account.getSex());
        userDao.setTbAvatar(account.getTbAvatar());
        userDao.setTbNickName(account.getTbNickName());
        userDao.setTbOpenSid(account.getTb_open_sid());
        userDao.setTbOpenid(account.getTb_openid());
        userDao.setTbRelationId(account.getRelationId());
        userDao.setTbRelationName(account.getRelationName());
        userDao.setTbSpecialId(account.getSpecialId());
        userDao.setTbSpecialName(account.getSprcialName());
        userDao.setUploadContact(account.getHas_contact());
        userDao.setUserShareCode(account.getInvite_code());
        userDao.setWxNickName(account.getWxNickName());
        userDao.setWxAvatar(account.getWxAvatar());
        userDao.setWxOpenId(account.getWxOpenid());
        userDao.setWxUnionId(account.getWxUnionid());
        userDao.setUserLevel(account.getLevel());
        userDao.setHasInputCode(account.isHas_input());
        userDao.setWxAccount(account.getWx_account());

        // A phone value of 0 is stored as an empty string; any other value, for example 12345, is
        // stored as the text "12345".
        userDao.setMobilePhone(account.getTel() != 0 ? account.getTel() + ""  : "");

        // The IM credentials and master fields are written only when present, so stored values
        // from an earlier account are kept when the reply omits them.
        if (account.getIm_account() != null) {
            userDao.setImAccid(account.getIm_account().getAccid());
            userDao.setImToken(account.getIm_account().getToken());
        }

        if (account.master != null) {
            userDao.setMasterUid(account.master.uid);
            userDao.setMasterAvatar(account.master.avatar);
            userDao.setMasterNickName(account.master.nick_name);
            userDao.setMasterImAccid(account.master.accid);
        }

        // Skipped when the NIM client is already logged in, so refreshUserAccount does not log in
        // twice. The login info is built by CommonUtils.getLoginInfo, called after the store
        // writes above.
        if (NIMClient.getStatus() != StatusCode.LOGINED) {
            LoginInfo loginInfo = CommonUtils.getLoginInfo(context);
            NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    //打开通知栏
                    NIMClient.toggleNotification(true);
                    // Subscribers learn of a successful IM login through this empty event.
                    EmptyBeanR imIn = new EmptyBeanR();
                    EventBus.getDefault().post(imIn);
                }

                @Override
                public void onFailed(int code) {
                    String accid = "", token = "";
                    if (account.getIm_account() != null) {
                        accid = account.getIm_account().getAccid();
                        token = account.getIm_account().getToken();
                    }
                    // A failed IM login only shows a toast with the code; the account data already
                    // stored is kept.
                    CommonUtils.showToast(MainApplication.getInstance(), "IM login faild code:" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    String accid = "", token = "";
                    if (account.getIm_account() != null) {
                        accid = account.getIm_account().getAccid();
                        token = account.getIm_account().getToken();
                    }
                    CommonUtils.showToast(MainApplication.getInstance(), "IM login faild:" + exception.getMessage());
                }
            });
        }
    }

    //---------------------------------------------------------微信登录-----------------------------------------------------------
    public void loginByWx() {
        // The access token and open id are read from WxTokenStore, so they must be saved there
        // before this call. anchorLogin is always false here.
        WxTokenStore store = WxTokenStore.getInstance(context);
        final Map<String, Object> params = new HashMap<>();
        params.put("access_token", store.getAccessToken());
        params.put("open_id", store.getOpenId());
        CommonParams.append(context, params);
        LoginCallback callback = new LoginCallback(2, false);
        loginApi.loginByWx(params, callback);
    }

    //----------------------------------------发送验证码--------------------------------------
    public void sendVerifyCode(String tel) {
        final Map<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        // The area code is always 86, and the type asks for an sms code.
        params.put("area_code", "86");
        params.put("type", "sms");
        CommonParams.append(context, params);
        Observer<VerifyCodeBean> callback = new Observer<VerifyCodeBean>() {
            // Set in onNext and read in onCompleted, as in the other observers.
            VerifyCodeBean verifyCode;
            public void setVerifyCode(VerifyCodeBean verifyCode) {
                this.verifyCode = verifyCode;
            }

            @Override
            public void onCompleted() {
                if (view != null) {
                    if (verifyCode != null) {
                        // Only status 1000 calls onVerifyCodeSent. Any other status shows the server's
                        // desc, or the generic server error when desc is empty.
                        if (verifyCode.getStatus() == ApiClient.SUCCESS) {
                            view.onVerifyCodeSent();
                        } else {
                            if (!TextUtils.isEmpty(verifyCode.getDesc())) {
                                view.showMessage(verifyCode.getDesc());
                            } else {
                                view.showMessage(context.getString(R.string.server_error));
                            }
                        }
                    } else {
                        // A completed call with no item is reported as a server error.
                        view.showMessage(context.getString(R.string.server_error));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showMessage(context.getString(R.string.server_error));
                }
            }

            @Override
            public void onNext(VerifyCodeBean o) {
                setVerifyCode(o);
            }
        };
        loginApi.sendVerifyCode(params, callback);
    }

    // ---------------------------------------------------------淘宝登录-----------------------------------------------------------
    public void loginByTb(String nickName, String avatar, String openId, String openSid, boolean anchorLogin) {
        // The nick name, avatar, openid and open_sid come straight from the caller, and the reply
        // is handled with loginType 1.
        Map<String, Object> params = new HashMap<>();
        params.put("nick_name", nickName);
        params.put("avatar", avatar);
        params.put("openid", openId);
        params.put("open_sid", openSid);
        CommonParams.append(context, params);
        LoginCallback callback = new LoginCallback(1, anchorLogin);
        loginApi.loginByTb(params, callback);
    }

    //----------------------------------------验证码登录--------------------------------------
    public void loginByVerifyCode(String tel, String ticket, boolean anchorLogin) {
        // Logs in with the phone number and the ticket from the verify step, again with area code
        // 86, and uses loginType 0.
        Map<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        params.put("area_code", "86");
        params.put("ticket", ticket);
        CommonParams.append(context, params);
        LoginCallback callback = new LoginCallback(0, anchorLogin);
        loginApi.loginByVerifyCode(params, callback);
    }

    /**
     * Collects the login reply in onNext and acts on it in onCompleted. loginType and flag (the
     * anchorLogin value) are passed on unchanged to loginSuccess.
     */
    private class LoginCallback implements Observer<LoginBean> {

        LoginBean loginBean;
        int loginType;
        boolean flag;
        LoginCallback(int loginType, boolean flag) {
            this.flag = flag;
            this.loginType = loginType;
        }

        public void setLoginBean(LoginBean loginBean) {
            this.loginBean = loginBean;
        }

        @Override
        public void onNext(LoginBean o) {
            setLoginBean(o);
        }

        @Override
        public void onCompleted() {
            if (loginBean != null) {
                if (loginBean.getStatus() == ApiClient.SUCCESS) {
                    UserInfoStore userDao = UserInfoStore.getInstance(context);
                    
                    // Stays 0 only if data is null, and in that case loginSuccess is never called.
                    long userId = 0;
                    // A success status with no data stores nothing and starts no account fetch;
                    // only the desc hint below may appear.
                    if (loginBean.getData() != null) {
                        userId = loginBean.getData().getUid();
                        userDao.setUid(userId);
                        userDao.setAcctk(loginBean.getData().getAcctk());
                        userDao.setOpenId(loginBean.getData().getOpen_id());
                        userDao.setAlias(loginBean.getData().getAlias());
                        loginSuccess(userId, loginType, flag);
                    }

                    // On success, a non-empty desc is shown as well, while the account fetch runs.
                    if (!TextUtils.isEmpty(loginBean.getDesc()) && view != null) {
                        view.showHint(loginBean.getDesc());
                    }
                } else {
                    // A non-success status shows the server's desc, or server_error when desc is
                    // empty.
                    if (view != null) {
                        if (!TextUtils.isEmpty(loginBean.getDesc())) {
                            view.showHint(loginBean.getDesc());
                        } else {
                            view.showHint(context.getString(R.string.server_error));
                        }
                    }
                }
            } else {
                if (view != null) {
                    view.showHint(context.getString(R.string.server_error));
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            // Transport or parse failures leave the store untouched and only show server_error.
            if (view != null) {
                view.showHint(context.getString(R.string.server_error));
            }
        }
    }

    //-------------------------------------------------------刷新用户数据------------------------------------
    public void refreshUserAccount() {
        // Unlike loginSuccess, no uid is added, so only the common params are sent.
        final Map<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        Observer<UserAccountBean> callback = new Observer<UserAccountBean>() {

            // Writes the store directly as each account arrives, and fillUserInfo may start a NIM
            // login. A null item is ignored.
            public void setAccount(UserAccountBean account) {
                if (account != null) {
                    UserInfoStore userDao = UserInfoStore.getInstance(context);
                    fillUserInfo(account, userDao);
                }
            }

            // Completion and errors are silent, so a failed refresh leaves the stored values as
            // they were and tells the view nothing.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserAccountBean o) {
                setAccount(o);
            }
        };
        loginApi.getUserAccount(params, callback);
    }
}
