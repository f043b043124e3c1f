/*
 * Builds outgoing instant-messaging messages (video, audio, image and text) with the SDK's
 * MessageBuilder, then passes each one through decorateMessage. decorateMessage attaches the
 * sender's and recipient's profile data and a greeting flag as a remote extension, and sets the
 * push text and push payload. describeMessage turns a message into the short preview string used
 * for that push text. sendMessage hands a built message to MsgService and, for first sends only,
 * posts a MessageHolder on the default EventBus so a listening list can show it. As the class note
 * says, callers still have to refresh the message list.
 */
package cn.lannenia.coupon.main.message.history;

import android.content.Context;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.MessageHolder;
import cn.lannenia.coupon.util.UserInfoStore;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息工厂，生产消息，记得刷新消息列表
 */

public class MessageFactory {

    // 构造消息时完善配置
    private static IMMessage decorateMessage(Context context, IMMessage imMessage, String toUid, String toAvatar, String toNickName) {
        // Sets the greeting flag to false; the video, audio and image builders go through here.
        return decorateMessage(context, imMessage, toUid, toAvatar, toNickName, false);
    }

    /**
     * Sender fields come from this context's UserInfoStore and recipient fields from the
     * arguments. An extension map the message already has is kept, and only its "info" entry is
     * replaced. If a JSONException is thrown, the fields put before it stay, and the partial
     * object is still stored.
     */
    private static IMMessage decorateMessage(Context context, IMMessage imMessage, String toUid, String toAvatar, String toNickName, boolean isMasterHello) {

        // 存储扩展消息
        Map<String, Object> map = imMessage.getRemoteExtension();
        if (map == null) {
            map = new HashMap<>();
        }
        UserInfoStore userInfo = UserInfoStore.getInstance(context);
        JSONObject json = new JSONObject();
        try {
            json.put("from_uid", "" + userInfo.getUid());
            json.put("from_avatar", userInfo.getAvatar());
            json.put("from_nk_name", userInfo.getNickName());

            json.put("to_uid", toUid);
            json.put("to_avatar", toAvatar);
            json.put("to_nk_name", toNickName);

            json.put("is_hello_to_master", isMasterHello);  // 是否是招呼消息
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("info", json);

        imMessage.setRemoteExtension(map);

        // 推送内容及推送负载
        imMessage.setPushContent(describeMessage(context, imMessage));
        // The payload nests an "alert" map under "apsField". Its title is the sender's own
        // nickname and its body is the same preview used as push content, so a text message pushes
        // its full content and other types push a localized label.
        Map<String, Object> payload = new HashMap<>();

        Map<String, Object> apsMap = new HashMap<>();
        Map<String, String> alertMap = new HashMap<>();
        alertMap.put("title", userInfo.getNickName());
        alertMap.put("body", describeMessage(context, imMessage));
        apsMap.put("alert", alertMap);

        payload.put("apsField", apsMap);

        imMessage.setPushPayload(payload);
        return imMessage;
    }

    /**
     * 创造一条视频消息
     */
    public static IMMessage buildVideoMessage(Context context, String sessionId, File videoFile, SessionTypeEnum sessionType, long duration, int width, int height, String displayName, String toUid, String toAvatar, String toNickName) {
        IMMessage msg = MessageBuilder.createVideoMessage(sessionId, sessionType, videoFile, duration, width, height, displayName);

        return decorateMessage(context, msg, toUid, toAvatar, toNickName);
    }

    /**
     * 创造一条语音消息
     */
    public static IMMessage buildAudioMessage(Context context, String sessionId, File audioFile, SessionTypeEnum sessionType, long duration, String toUid, String toAvatar, String toNickName) {

        IMMessage msg = MessageBuilder.createAudioMessage(sessionId, sessionType, audioFile, duration);

        return decorateMessage(context, msg, toUid, toAvatar, toNickName);
    }

    /**
     * 创造一条图片消息
     */
    public static IMMessage buildImageMessage(Context context, String sessionId, File imageFile, SessionTypeEnum sessionType, String toUid, String toAvatar, String toNickName) {
        // The image file's own name is passed as the display name.
        IMMessage msg = MessageBuilder.createImageMessage(sessionId, sessionType, imageFile, imageFile.getName());

        return decorateMessage(context, msg, toUid, toAvatar, toNickName);
    }

    /**
     * 创建一条文本消息
     */
    public static IMMessage buildTextMessage(Context context, String sessionId, String content, SessionTypeEnum sessionType, String toUid, String toAvatar, String toNickName) {
        return buildTextMessage(context, sessionId, content, sessionType, toUid, toAvatar, toNickName, false);
    }

    /**
     * Only this text path can mark a message as a greeting. The flag is stored as
     * "is_hello_to_master", which MessageListController.toItemBean reads back to decide whether to
     * hide the message.
     */
    public static IMMessage buildTextMessage(Context context, String sessionId, String content, SessionTypeEnum sessionType, String toUid, String toAvatar, String toNickName, boolean isMasterHello) {
        IMMessage msg = MessageBuilder.createTextMessage(sessionId, sessionType, content);

        return decorateMessage(context, msg, toUid, toAvatar, toNickName, isMasterHello);
    }

    /**
     * Text messages return their content unchanged. Image, audio and video map to their string
     * resources, and any other type falls back to the unknown-message string. decorateMessage
     * calls this twice, once for the push content and once for the push body.
     */
    public static String describeMessage(Context context, IMMessage imMessage) {
        if (imMessage.getMsgType() == MsgTypeEnum.text) {
            return imMessage.getContent();
        } else {
            return context.getString(
                    imMessage.getMsgType() == MsgTypeEnum.image ? R.string.str_image :
                            (imMessage.getMsgType() == MsgTypeEnum.audio ? R.string.str_audio :
                                    (imMessage.getMsgType() == MsgTypeEnum.video ? R.string.str_video :
                                            R.string.str_msg_unknow)));
        }
    }

    /**
     * Returns true in every case, because the send's callbacks have empty bodies and report
     * nothing back to the caller.
     */
    public static boolean sendMessage(IMMessage imMessage, boolean resend) {

        NIMClient.getService(MsgService.class)
                .sendMessage(imMessage, resend)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });

        // Resends skip the event. MessageListController.addMessage removes and re-appends the row
        // itself before calling here with resend true.
        if (!resend) {
            MessageHolder msgInfo = new MessageHolder(imMessage);
            EventBus.getDefault().post(msgInfo);
        }
        return true;
    }
}
