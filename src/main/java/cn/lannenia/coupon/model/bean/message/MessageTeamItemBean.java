/*
 * Pairs an IMMessage with the sender's uid, name and avatar, a showTime flag and a type starting
 * at -1.
 */
package cn.lannenia.coupon.model.bean.message;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageTeamItemBean {
    public IMMessage message;
    public boolean showTime = false;
    public String uid = "";
    public String name = "";
    public String avatar = "";
    public int type = -1;
}
