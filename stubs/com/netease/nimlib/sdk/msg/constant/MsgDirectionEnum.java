/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk.msg.constant;

/** Out: sent from this device; In: received from the session's peer. */
public enum MsgDirectionEnum {
    Out,
    In
}
