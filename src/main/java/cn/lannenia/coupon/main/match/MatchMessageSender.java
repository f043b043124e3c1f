/*
 * Listener that, after a successful match, sends the matched user an automatic text and stores a
 * greeting locally as if that user had sent it. onMatchResult sends the outgoing message through
 * MessageFactory. sendGreetingMessage then builds a second text, attaches profile JSON for both
 * sides under the remote extension key "info", marks it as incoming and saves it with NIM's
 * MsgService. Match failures are ignored.
 */
package cn.lannenia.coupon.main.match;

import android.content.Context;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.main.match.callback.MatchResultListener;
import cn.lannenia.coupon.main.message.history.MessageFactory;
import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;
import cn.lannenia.coupon.util.UserInfoStore;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchMessageSender implements MatchResultListener {

    @Override
    public void onMatchResult(MatchMasterResultBean matchHintBean) {
        MainApplication application = MainApplication.getInstance();
        // Expects a non-null result with non-null data; either being null throws
        // NullPointerException here or on the next use.
        MatchMasterResultBean.DataBean bean = matchHintBean.getData();
        //自动发送
        IMMessage textMessage = MessageFactory.buildTextMessage(application, bean.getAccid(),
                "我已经输入你的邀请码了！请教我如何购物省钱还能分享赚钱吧",
                SessionTypeEnum.P2P, bean.getUid(), bean.getAvatar(), bean.getNick_name(), true);
        MessageFactory.sendMessage(textMessage, false);

        sendGreetingMessage(application, bean);
    }

    private void sendGreetingMessage(Context application, MatchMasterResultBean.DataBean bean) {
        IMMessage message =
                MessageBuilder.createTextMessage(bean.getAccid(),
                        SessionTypeEnum.P2P, "很高兴遇见你，我将用心教你如何玩转优享惠！你是想先知道购物省钱的秘密，还是分享赚钱的秘密呢");
        // A freshly built message can have no remote extension, so a new map is made in that case.
        Map<String, Object> remote = message.getRemoteExtension();
        if (remote == null) {
            remote = new HashMap<>();
        }
        UserInfoStore store = UserInfoStore.getInstance(application);
        JSONObject jsonObject = new JSONObject();
        try {
            // The from fields describe the matched user and the to fields describe the current
            // user from UserInfoStore. This fits the message being marked incoming below.
            jsonObject.put("from_uid", bean.getUid());
            jsonObject.put("from_avatar", bean.getAvatar());
            jsonObject.put("from_nk_name", bean.getNick_name());

            // Prepending an empty string stores the uid as a string instead of a number.
            jsonObject.put("to_uid", "" + store.getUid());
            jsonObject.put("to_avatar", store.getAvatar());
            jsonObject.put("to_nk_name", store.getNickName());
            jsonObject.put("is_hello_to_master", false);
        } catch (JSONException e) {
            // If a put fails, the partly filled object is still attached below.
            e.printStackTrace();
        }
        remote.put("info", jsonObject);
        message.setRemoteExtension(remote);
        // Marking the message incoming makes it appear to come from the matched account.
        message.setDirect(MsgDirectionEnum.In);
        // The greeting is only written to the local message store; it is not sent to the other
        // user.
        NIMClient.getService(MsgService.class).saveMessageToLocal(message, true);
    }

    @Override
    public void onMatchFailed(String message) {

    }
}
