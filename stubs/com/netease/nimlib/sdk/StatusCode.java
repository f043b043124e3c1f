/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.StatusCode). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk;

/** The IM login state that NIMClient.getStatus reports. */
public enum StatusCode {
    UNLOGIN,
    LOGINED
}
