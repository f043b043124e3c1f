/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.*), which no registry here
 * serves. Only the members the app calls, written from those calls.
 * Taobao sign-in is Taobao's service and is not rebuilt: nobody is ever signed in, and
 * showLogin answers onFailure on the main thread.
 */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    /** Code of onFailure: the sign-in service cannot be reached. */
    public static final int LOGIN_UNAVAILABLE = 1;
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return false;
    }

    public Session getSession() {
        return null;
    }

    public void showLogin(final AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(LOGIN_UNAVAILABLE, "淘宝登录服务不可用");
            }
        });
    }
}
