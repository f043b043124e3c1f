package cn.lannenia.coupon.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A chat message just sent; the open chat adds it to its list.
 */
public class MessageHolder {
    public IMMessage message;

    public MessageHolder(IMMessage message) {
        this.message = message;
    }
}
