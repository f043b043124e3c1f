/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.StatusBarNotificationConfig). Written
 * from this app's callers (MainApplication).
 */
package com.netease.nimlib.sdk;

/** How incoming-message notifications look and which activity a tap opens. */
public class StatusBarNotificationConfig {
    /**
     * Opened by a tap; its intent carries the notified messages as an ArrayList of IMMessage under
     * the extra "com.netease.nim.EXTRA.NOTIFY_CONTENT".
     */
    public Class<? extends android.app.Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
}
