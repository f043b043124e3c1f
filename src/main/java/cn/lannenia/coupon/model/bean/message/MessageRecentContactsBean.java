/*
 * Holds one recent contact for a list: uid, name, avatar, nim_account_id, last message time and
 * text, and unread count. Strings start empty, not null.
 */
package cn.lannenia.coupon.model.bean.message;

public class MessageRecentContactsBean {
    public String uid = "";
    public String name = "";
    public String avatar = "";
    public String nim_account_id = "";
    public long last_message_time;
    public String last_message_content = "";
    public int nim_unread_count;
    /**
     * {@link MessageCenterResultBean.ContentBean#NORMAL} 正常
     * {@link MessageCenterResultBean.ContentBean#EMPUTY} 清空
     */
    public int item_type = MessageCenterResultBean.ContentBean.NORMAL;
}
