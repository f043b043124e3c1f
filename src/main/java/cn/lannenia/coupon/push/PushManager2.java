package cn.lannenia.coupon.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.lannenia.coupon.main.activity.LoadingActivity;
import cn.lannenia.coupon.util.CommonUtils;

import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's push: starts and stops the Getui SDK, shows a push message as a notification and
 * clears those notifications. A notification opens LoadingActivity with "from_" = PushHelper.TAG
 * and the keys PushHelper.handlePushClick reads, so the launch routes the push target.
 */
public class PushManager2 {
    private static final String CHANNEL_ID = "wlsq_push";
    /** Push notification ids come from NotificationIdCounter, which cycles through 0..9. */
    private static final int ID_COUNT = 10;

    private static PushManager2 instance;
    private final Context context;

    private PushManager2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new PushManager2(context);
        }
        return instance;
    }

    /**
     * Starts the Getui SDK: at launch and again after a login, which turns push back on after a
     * logout's reset.
     */
    public void init() {
        PushManager.getInstance().initialize(context);
    }

    /**
     * Makes the notification channel that push messages are shown in (Android 8 and later).
     */
    public void start() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送消息",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * On logout: push is turned off and the push notifications on show are cleared.
     */
    public void reset() {
        PushManager.getInstance().turnOffPush(context);
        clearNotification(0, LoadingActivity.class.getName());
    }

    /**
     * Clears the push notification with this id that opens className; id 0 or less clears all of
     * them.
     */
    public void clearNotification(int id, String className) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (id > 0) {
            manager.cancel(className, id);
            return;
        }
        for (int i = 0; i < ID_COUNT; i++) {
            manager.cancel(className, i);
        }
    }

    /**
     * A push message. payload is JSON whose object "C" holds "e" (the message id reported on
     * click), "c_m", "title", "content", "jump_data" (a wlsq:// link or a web URL) and
     * "backJumpType". A Getui message (with its task id) is shown as a notification. Without a
     * task id the message comes from a vendor notification the user has already tapped
     * (ThirdPushActivity), so the app opens at once.
     */
    public static void handleNotification(Context context, String payload, String taskId, String messageId) {
        JSONObject content;
        try {
            content = new JSONObject(payload).optJSONObject("C");
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return;
        }
        if (content == null) {
            return;
        }
        Intent intent = new Intent(context, LoadingActivity.class);
        intent.putExtra("from_", PushHelper.TAG);
        intent.putExtra("taskid", taskId == null ? "" : taskId);
        intent.putExtra("messageid", messageId == null ? "" : messageId);
        intent.putExtra("msg_id", content.optString("e", ""));
        intent.putExtra("c_m", content.optString("c_m", ""));
        intent.putExtra("jump_data", content.optString("jump_data", ""));
        intent.putExtra("backJumpType", content.optInt("backJumpType", -1));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (TextUtils.isEmpty(taskId)) {
            context.startActivity(intent);
            return;
        }
        PushManager2 pushManager = getInstance(context);
        pushManager.start();
        int id = NotificationIdCounter.create(context).nextOtherType(0);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(CommonUtils.getAppIconRes())
                .setContentTitle(content.optString("title", ""))
                .setContentText(content.optString("content", ""))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(LoadingActivity.class.getName(), id, builder.build());
        }
    }
}
