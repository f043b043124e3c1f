/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.QueryDirectionEnum). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk.msg.model;

/** The app pages history only backwards: messages older than the anchor. */
public enum QueryDirectionEnum {
    QUERY_OLD
}
