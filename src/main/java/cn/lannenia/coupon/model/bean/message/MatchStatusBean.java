/*
 * Holds the state of a match: its creation time, a status code, read and show flags, and a list of
 * messages, each pairing an avatar with text. All members are plain accessors, and the nested
 * MessagesBean is static, so it can be built without an outer instance.
 */
package cn.lannenia.coupon.model.bean.message;

import java.util.List;

public class MatchStatusBean {
    private long create_time;
    private int status;//0:无效数据;1:等待解散;2:解散成功;3:解散失败
    private boolean read_tag;

    private List<MessagesBean> messages;

    public long getCreate_time() {
        return create_time;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public int getStatus() {
        return status;
    }

    /**
     * read_tag is a boolean here, unlike the int read_tag in MessageCenterResultBean.ContentBean.
     */
    public boolean isRead_tag() {
        return read_tag;
    }

    public boolean isShow() {
        return show;
    }

    /**
     * Defaults to false; within this class only setShow changes it.
     */
    private boolean show;

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    public void setRead_tag(boolean read_tag) {
        this.read_tag = read_tag;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One message line; neither field has a default, so both may be null until set.
     */
    public static class MessagesBean {
        private String avatar;
        private String message;

        public String getAvatar() {
            return avatar;
        }

        public String getMessage() {
            return message;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
