/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.MsgTypeEnum). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk.msg.constant;

/** The kinds of message; undef is the empty anchor message of MessageBuilder.createEmptyMessage. */
public enum MsgTypeEnum {
    undef,
    text,
    image,
    audio,
    video
}
