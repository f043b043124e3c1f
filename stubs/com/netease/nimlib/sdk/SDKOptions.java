/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.SDKOptions). Written from this app's
 * callers (MainApplication).
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/** Settings passed to NIMClient.init. */
public class SDKOptions {
    /** Where attachment thumbnails are written; the app's files dir when null or not writable. */
    public String sdkStorageRootPath;
    /** Gives the title and the large icon of message notifications. */
    public UserInfoProvider userInfoProvider;
    /** Message notifications are shown only when this is set. */
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
