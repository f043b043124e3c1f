/*
 * Wraps the login-related server endpoints. Each method sends the caller's parameter map to a
 * fixed path through the shared ApiClient instance, parsing the reply into the given bean type. It
 * then hands that observable and the caller's observer to subscribeUntilDestroy, inherited from
 * LifecycleBinder, which is built with the host Context.
 */
package cn.lannenia.coupon.main.login.remote;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.model.bean.login.LoginBean;
import cn.lannenia.coupon.model.bean.login.UserAccountBean;
import cn.lannenia.coupon.model.bean.login.VerifyCodeBean;

import java.util.Map;

public class LoginApi extends LifecycleBinder {
    /**
     * LoginPresenter passes its own context here.
     */
    public LoginApi(Context host) {
        super(host);
    }

    public void sendVerifyCode(Map<String, Object> map, Observer<VerifyCodeBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().request("api/verify_code/get", map, VerifyCodeBean.class), callback);
    }

    public void loginByVerifyCode(Map<String, Object> map, Observer<LoginBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().request("api/verify_code/login", map, LoginBean.class), callback);
    }

    public void loginByTb(Map<String, Object> map, Observer<LoginBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().request("api/tb/login", map, LoginBean.class), callback);
    }

    public void loginByWx(Map<String, Object> map, Observer<LoginBean> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().request("api/wx/login", map, LoginBean.class), callback);
    }

    public void getUserAccount(Map<String, Object> map, Observer<UserAccountBean> callback) {
        // Unlike the other four calls, this one goes through authRequest rather than request;
        // LoginPresenter uses it after a login and for a refresh.
        subscribeUntilDestroy(ApiClient.getInstance().authRequest("api/auth/user", map, UserAccountBean.class), callback);
    }
}
