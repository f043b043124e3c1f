/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.MsgStatusEnum). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk.msg.constant;

/** sending, then success or fail for outgoing messages; success (unread) or read for incoming ones. */
public enum MsgStatusEnum {
    sending,
    success,
    fail,
    read
}
