/*
 * Public-field record of one invited user: uid, nickname, accid and avatar.
 */
package cn.lannenia.coupon.model.bean;

public class InviteBean {

    public long uid;
    public String nick_name;
    public String accid;
    public String avatar;

}
