/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.auth.LoginInfo). Written from this app's
 * callers (CommonUtils.getLoginInfo).
 */
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

/** An IM account id and its token. */
public class LoginInfo implements Serializable {

    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
