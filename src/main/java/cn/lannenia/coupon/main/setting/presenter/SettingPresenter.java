/*
 * Drives the account settings screen by turning user actions into AccountApi requests and routing
 * each response to up to three listeners, any of which may be null depending on the constructor
 * used. On SUCCESS, the bind methods write the submitted or returned values into UserInfoStore
 * before notifying bindView. On failure they report the server's desc, or a generic server-error
 * string when it is empty or the request errored. Logout runs clearSession from both onNext and
 * onError, so local teardown follows the request whether it succeeds, fails or errors. updateUser
 * sends its request and ignores every outcome.
 */
package cn.lannenia.coupon.main.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.common.libs.WeliLib;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.EmptyBeanR;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.coin.reward.CoinManager;
import cn.lannenia.coupon.main.setting.api.AccountApi;
import cn.lannenia.coupon.main.setting.callback.SettingActionListener;
import cn.lannenia.coupon.main.setting.callback.SettingChangeListener;
import cn.lannenia.coupon.main.setting.callback.SettingEventListener;
import cn.lannenia.coupon.push.PushManager2;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.util.WxTokenStore;
import cn.lannenia.coupon.model.bean.setting.BindBean;
import cn.lannenia.coupon.model.bean.setting.BindWxBean;
import cn.lannenia.coupon.model.bean.setting.LogoutBean;
import cn.lannenia.coupon.model.bean.setting.UploadBean;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SettingPresenter extends ContextHolder {
    /**
     * Receives bind results: onSwitchChanged on success, onAccountChanged with a message on
     * failure. When it is null, successful binds still update the store.
     */
    private SettingChangeListener bindView;
    /**
     * Receives the avatar upload outcome: hideLoading on success, or the upload-error text through
     * onValueSelected.
     */
    private SettingEventListener avatarView;
    /**
     * Receives the logout outcome: onLoggedOut on SUCCESS, otherwise onTextChanged with the desc
     * or an empty string.
     */
    private SettingActionListener settingView;

    /**
     * Every constructor creates one AccountApi from the same context, so all requests of this
     * presenter share it.
     */
    private AccountApi accountApi;

    /**
     * All three listeners stay null here, so results only reach the store or clearSession, or
     * nowhere for updateUser.
     */
    public SettingPresenter(Context context) {
        super(context);
        accountApi = new AccountApi(context);
    }

    public SettingPresenter(Context context, SettingChangeListener view) {
        super(context);
        this.bindView = view;
        accountApi = new AccountApi(context);
    }

    /**
     * Parameter names differ from field roles: logout becomes settingView, view becomes bindView
     * and iview becomes avatarView.
     */
    public SettingPresenter(Context context, SettingActionListener logout,
                            SettingChangeListener view, SettingEventListener iview) {
        super(context);
        this.bindView = view;
        this.settingView = logout;
        this.avatarView = iview;
        accountApi = new AccountApi(context);
    }

    public void logout() {
        HashMap<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        accountApi.logout(params, new Observer<LogoutBean>() {
            @Override
            public void onNext(LogoutBean res) {
                // The session is cleared before the response is inspected, so the user is logged
                // out locally even when the server reports a failure or returns null.
                clearSession(context);
                if (null != settingView && res != null) {
                    if (res.getStatus() == ApiClient.SUCCESS) {
                        settingView.onLoggedOut();
                    } else if (!TextUtils.isEmpty(res.getDesc())) {
                        settingView.onTextChanged(res.getDesc());
                    } else {
                        // With no desc, an empty string is still sent, so the view hears about
                        // every non-success response.
                        settingView.onTextChanged("");
                    }
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                clearSession(context);
                if (null != settingView) {
                    settingView.onTextChanged("");
                }
            }
        });
    }


    public void uploadAvatar(final long uid, final File file) {
        accountApi.uploadAvatar(uid, file, new Observer<UploadBean>() {
            // Keeps the last item from onNext so the outcome is judged only in onCompleted. If the
            // chain completes without an item, result stays null and the error text is shown.
            UploadBean result;

            @Override
            public void onNext(UploadBean res) {
                result = res;
            }

            @Override
            public void onCompleted() {
                if (result != null && result.getStatus() == ApiClient.SUCCESS) {
                    if (avatarView != null) {
                        // By this point AccountApi's doOnNext has already saved the new avatar
                        // URL. An EnabledHolder event is then posted on the default EventBus.
                        avatarView.hideLoading();
                    }
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EnabledHolder());
                } else {
                    // On failure hideLoading is not called; the view gets only the uploadlogoerr
                    // string.
                    if (avatarView != null)
                        avatarView.onValueSelected(context.getString(R.string.uploadlogoerr));
                }

            }

            @Override
            public void onError(Throwable e) {
                if (avatarView != null)
                    avatarView.onValueSelected(context.getString(R.string.uploadlogoerr));
            }
        });
    }


    public void bindTel(final String tel, String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("tel", tel);
        // The verification code is sent under the key "ticket".
        params.put("ticket", code);
        CommonParams.append(this.context, params);
        accountApi.bindTel(params, new Observer<BindBean>() {
            @Override
            public void onNext(BindBean result) {
                if (null != result) {
                    if (result.getStatus() == ApiClient.SUCCESS) {
                        // The phone number reaches the store only after SUCCESS. This bind passes
                        // true to onSwitchChanged, while the other binds pass false.
                        UserInfoStore.getInstance(context).setMobilePhone(tel);
                        if (null != bindView) bindView.onSwitchChanged(true);
                    } else if (null != bindView) {
                        if (TextUtils.isEmpty(result.getDesc())) {
                            bindView.onAccountChanged(context.getString(R.string.server_error));
                        } else {
                            bindView.onAccountChanged(result.getDesc());
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (null != bindView)
                    bindView.onAccountChanged(context.getString(R.string.server_error));
            }
        });
    }

    public void bindAlipay(final String realName, final String idcard, final String account) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("real_name", realName);
        // The request carries the value returned by WeliLib's doTheEncrypt with argument 1 instead
        // of the number as typed, while the store below receives the typed value.
        params.put("idcard", WeliLib.getInstance().doTheEncrypt(idcard, 1));
        params.put("account", account);
        CommonParams.append(this.context, params);
        accountApi.bindAlipay(params, new Observer<BindBean>() {
            @Override
            public void onNext(BindBean result) {
                // As in the other bind calls, the local store is updated even when bindView is
                // null.
                if (null != result) {
                    if (result.getStatus() == ApiClient.SUCCESS) {
                        UserInfoStore uis = UserInfoStore.getInstance(context);
                        uis.setRealName(realName);
                        uis.setIdcard(idcard);
                        uis.setAlipayAccount(account);
                        if (null != bindView) bindView.onSwitchChanged(false);
                    } else if (null != bindView) {
                        if (TextUtils.isEmpty(result.getDesc())) {
                            bindView.onAccountChanged(context.getString(R.string.server_error));
                        } else {
                            bindView.onAccountChanged(result.getDesc());
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (null != bindView)
                    bindView.onAccountChanged(context.getString(R.string.server_error));
            }
        });
    }

    /**
     * The request goes through accountApi.bindTaobao to api/auth/bind/tb, and success fills the
     * store's Tb nickname, avatar, openid and open_sid fields.
     */
    public void bindWx(final String nickName, final String avatar, final String openId, final String openSid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("nick_name", nickName);
        params.put("avatar", avatar);
        params.put("openid", openId);
        params.put("open_sid", openSid);
        CommonParams.append(this.context, params);
        accountApi.bindTaobao(params, new Observer<BindBean>() {
            @Override
            public void onNext(BindBean result) {
                if (null != result) {
                    if (result.getStatus() == ApiClient.SUCCESS) {
                        UserInfoStore uis = UserInfoStore.getInstance(context);
                        uis.setTbNickName(nickName);
                        uis.setTbAvatar(avatar);
                        uis.setTbOpenid(openId);
                        uis.setTbOpenSid(openSid);
                        if (null != bindView) bindView.onSwitchChanged(false);
                    } else if (null != bindView) {
                        if (TextUtils.isEmpty(result.getDesc())) {
                            bindView.onAccountChanged(context.getString(R.string.server_error));
                        } else {
                            bindView.onAccountChanged(result.getDesc());
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (null != bindView)
                    bindView.onAccountChanged(context.getString(R.string.server_error));
            }
        });
    }

    public void updateUser(Map<String, Object> body) {
        // Common parameters are added into the caller's own map, so that map is modified by this
        // call.
        CommonParams.append(context, body);
        accountApi.updateUser(body, new Observer<UploadBean>() {
            // Every callback is empty: the response, status and any error are dropped, and no
            // listener or store is updated.
            @Override
            public void onNext(UploadBean res) {
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Static, so it can run without a presenter. It logs out of the NIM AuthService, clears the
     * user store, resets push state, reinitialises the trade parameters and resets the coin
     * view-task flag. It then announces the change by sending the local "sex_change" broadcast and
     * posting CountFlagHolder(1) and EmptyBeanR on the default EventBus.
     */
    public static void clearSession(Context context) {
        NIMClient.getService(AuthService.class).logout();
        UserInfoStore.getInstance(context).clear();
        PushManager2.getInstance(context).reset();
        TradeHelper.initTaokeParams(context);
        CoinManager.getInstance(context).setHadFinishViewTask(false);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("sex_change"));
        org.greenrobot.eventbus.EventBus.getDefault().post(new CountFlagHolder(1));
        org.greenrobot.eventbus.EventBus.getDefault().post(new EmptyBeanR());
    }

    public void refreshWxBinding() {
        // The access token and open id are read from WxTokenStore when the request is built.
        final WxTokenStore wxTokenStore = WxTokenStore.getInstance(context);
        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", wxTokenStore.getAccessToken());
        params.put("open_id", wxTokenStore.getOpenId());
        CommonParams.append(context, params);
        accountApi.bindWx(params, new Observer<BindWxBean>() {
            @Override
            public void onNext(BindWxBean result) {
                if (null != result) {
                    if (result.getStatus() == ApiClient.SUCCESS) {
                        UserInfoStore uis = UserInfoStore.getInstance(context);
                        // The nickname comes from the response data and the stored avatar is set
                        // to an empty string. The open id is read from WxTokenStore again inside
                        // the callback, so it reflects the store at response time.
                        uis.setWxNickName(result.getData().getNickName());
                        uis.setWxAvatar("");
                        uis.setWxOpenId(wxTokenStore.getOpenId());
                        if (null != bindView) bindView.onSwitchChanged(false);
                    } else if (null != bindView) {
                        if (TextUtils.isEmpty(result.getDesc())) {
                            bindView.onAccountChanged(context.getString(R.string.server_error));
                        } else {
                            bindView.onAccountChanged(result.getDesc());
                        }
                    }
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (null != bindView)
                    bindView.onAccountChanged(context.getString(R.string.server_error));
            }
        });
    }
}
