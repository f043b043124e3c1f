/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.model.RecentContact). Written from
 * this app's callers.
 */
package com.netease.nimlib.sdk.msg.model;

/** A session in the recent list: its peer, its latest message and its unread count. */
public class RecentContact {

    String contactId;
    String recentMessageId;
    String content;
    long time;
    int unreadCount;

    RecentContact() {
    }

    public String getContactId() {
        return contactId;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    /** The latest message's text, or a tag such as "[图片]" for other kinds. */
    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}
