/*
 * Holds a user's nick name and avatar; both are public and start null.
 */
package cn.lannenia.coupon.model.bean.message;

public class MessageUserInfoBean {
    public String nick_name;

    public String avatar;
}
