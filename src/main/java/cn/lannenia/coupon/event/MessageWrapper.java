package cn.lannenia.coupon.event;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * A chat message the user asked to resend (by tapping its failed status).
 */
public class MessageWrapper {
    public IMMessage message;
}
