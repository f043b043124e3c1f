/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.SessionTypeEnum). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk.msg.constant;

/** Only one-to-one sessions exist here; None is the "no session" value of setChattingAccount. */
public enum SessionTypeEnum {
    None,
    P2P
}
