/*
 * Bundles what one chat session needs: the host Activity, session and user ids, display name,
 * avatar, notification flag and SessionListener callbacks.
 */
package cn.lannenia.coupon.main.message.session;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class SessionConfig {
    public Activity activity;
    public String sessionId;
    public SessionTypeEnum sessionType;
    public SessionListener listener;
    public String nickName;
    public String avatarUrl;
    public String uid;
    public boolean enableNotify;
    public SessionConfig(Activity activity, String sessionId, String uid, String avatarUrl, String nickName, boolean enableNotify, SessionListener listener) {
        super();
        this.activity = activity;
        this.sessionId = sessionId;
        // The constructor always sets P2P because it takes no session type, though the public
        // field can be reassigned afterwards.
        this.sessionType = SessionTypeEnum.P2P;
        this.listener = listener;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.uid = uid;
        this.enableNotify = enableNotify;
    }
}
