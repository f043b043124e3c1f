package cn.lannenia.coupon.main.message.audio;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * One voice clip handed to the player: the message and the file it plays.
 */
public class PlaybackItem {

    final IMMessage message;
    final String path;

    PlaybackItem(IMMessage message, String path) {
        this.message = message;
        this.path = path;
    }
}
