/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.constant.AttachStatusEnum). Written from this app's
 * callers.
 */
package com.netease.nimlib.sdk.msg.constant;

/** def: not yet fetched; transferred: the attachment (and its thumbnail) is on the device. */
public enum AttachStatusEnum {
    def,
    transferred,
    fail
}
