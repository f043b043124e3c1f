/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.uinfo.UserInfoProvider). Written from
 * this app's implementation in MainApplication.
 */
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/** The app tells the SDK how to name and picture a sender in a message notification. */
public interface UserInfoProvider {
    UserInfo getUserInfo(String account);

    String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);

    /** Called on a background thread: it may block to load the picture. */
    Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);
}
