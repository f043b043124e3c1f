/*
 * Turns notification clicks into navigation. handlePushClick reads the push extras, reports the
 * click to the push SDK and to statistics, then passes the jump target to openJumpTarget. That
 * method tries the deep-link router first, falls back to the web view for web URLs, and opens the
 * main screen when the target is empty or routing throws. handleImMessageClick reads sender and
 * recipient details from an IM message's remote extension and opens a one-to-one chat, or the
 * message center if those details can't be read.
 */
package cn.lannenia.coupon.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import cn.lannenia.analytics.EventName;
import cn.lannenia.common.Logger;
import cn.lannenia.common.statistics.StatisticsUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.main.activity.MainActivity;
import cn.lannenia.coupon.main.message.MessageCenterFirstActivity;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;

import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

public class PushHelper {

    public static final String TAG = PushManager2.class.getSimpleName();

    /**
     * Returns def only when Bundle.getString gives null, meaning the key is absent or not a
     * string; a stored empty string is returned unchanged.
     */
    public static String getStringOrDefault(Bundle bundle, String key, String def) {
        String value = bundle.getString(key);
        if (value == null) {
            value = def;
        }
        return value;
    }

    public static void startMainActivity(Context context){
        context.startActivity(new Intent(context,MainActivity.class));
    }

    private static void openJumpTarget(Context context, int backJumpType, String jumpTarget, String messageId) {
        if (TextUtils.isEmpty(jumpTarget)){
            startMainActivity(context);
            return;
        }
        try {
            Intent intent = new Intent();
            // These extras reach whichever screen the deep-link router or the web-view fallback
            // starts.
            intent.putExtra("isIntentFromPush", true);
            intent.putExtra("backJumpType", backJumpType);
            // Falls back to the in-app web view when no deep link handled the target
            boolean b = DeepLinkRouter.openUrl(context,jumpTarget,intent);
            if (!b && Patterns.WEB_URL.matcher(jumpTarget).matches()){
                intent.setClass(context, WebViewActivity.class);
                intent.putExtra("webUrl", jumpTarget);
                try {
                     // A non-numeric id, such as the empty default, throws here and is swallowed,
                     // so the web view still opens without ad_item_id.
                     intent.putExtra("ad_item_id", Integer.parseInt(messageId));
                  }catch (Exception ee){
                  ee.printStackTrace();
                }
                context.startActivity(intent);
                return;
            }
        }catch (Exception e){
            startMainActivity(context);
            e.printStackTrace();
        }
    }

    public static void handlePushClick(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String msg_id = getStringOrDefault(bundle, "messageid", "");
        String task_id = getStringOrDefault(bundle, "taskid", "");
        Logger.log("push消息点击 msg_id :"+msg_id+"---task_id :"+task_id);
        // Reports the click back to the push SDK with the task and message ids before tracking or
        // navigation.
        PushManager.getInstance().sendFeedbackMessage(context, task_id, msg_id, 90004);
        // Statistics use the "msg_id" extra, while the feedback call and ad_item_id use
        // "messageid".
        String id = getStringOrDefault(bundle, "msg_id", "");
        String cMark = getStringOrDefault(bundle, "c_m", "");
        StatisticsUtils.trackEvent(context, EventName.PUSH_MSG_CLICK.getEventName(), id, "", 1, "", "", cMark);

        // Defaults to -1 when absent and is forwarded unchanged as an extra on the opened screen.
        int backJumpType = bundle.getInt("backJumpType", -1);
        String jump_target = getStringOrDefault(bundle, "jump_data", "");
        Logger.log("push jump_data : " + jump_target);

        openJumpTarget(context, backJumpType, jump_target,msg_id);
    }

    public static void handleImMessageClick(Context context, IMMessage message) {
        try {
            // A missing extension or info entry, or values of another type, throw here and fall
            // through to the catch.
            HashMap info = (HashMap) message.getRemoteExtension();
            HashMap<String, String> hashMap = (HashMap<String, String>) info.get("info");
            String from_uid = (String) hashMap.get("from_uid");
            String from_avatar = (String) hashMap.get("from_avatar");
            String from_nk_name = (String) hashMap.get("from_nk_name");
            String to_uid = (String) hashMap.get("to_uid");
            String to_avatar = (String) hashMap.get("to_avatar");
            String to_nk_name = (String) hashMap.get("to_nk_name");
            // Open the chat with the other party of the conversation
            if (TextUtils.equals("" + UserInfoStore.getInstance(context).getUid(), from_uid)) {
                MessageP2PActivity.start(context, message.getSessionId(), to_uid, to_nk_name, to_avatar);
            } else {
                MessageP2PActivity.start(context, message.getSessionId(), from_uid, from_nk_name, from_avatar);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(context, MessageCenterFirstActivity.class);
            // Needed because starting an activity from a non-activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
