/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.AuthService). Written from this
 * app's callers (LoginPresenter, SettingPresenter).
 */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;

/**
 * Logs an IM account in and out. There is no IM server to check the token against: any account
 * with a non-empty token is accepted, and its local store is opened.
 */
public class AuthService {

    /** Failure code for a missing account or token (a local code). */
    private static final int CODE_BAD_LOGIN_INFO = 302;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        InvocationFuture<LoginInfo> future = new InvocationFuture<>();
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            future.complete(CODE_BAD_LOGIN_INFO, null, null);
        } else {
            NIMClient.loggedIn(info.getAccount());
            future.complete(InvocationFuture.CODE_OK, info, null);
        }
        return future;
    }

    public void logout() {
        NIMClient.loggedOut();
    }
}
