/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.msg.MsgService). The real service talks
 * to NetEase's servers; this one keeps the logged-in account's P2P messages and sessions in a local
 * store (model.MessageStore) and tells the observers of MsgServiceObserve on the main thread.
 * Written from this app's callers.
 *
 * Nothing here reaches another device: a sent message is stored in the sender's session only. What
 * the peer sends is brought in through the loopback hook deliver(IMMessage), used by tests and the
 * launcher in place of the IM server.
 */
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageStore;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/** Sends, stores and queries the P2P messages of the logged-in account. */
public class MsgService {

    /** setChattingAccount value for "no session on screen". */
    public static final String MSG_CHATTING_ACCOUNT_NONE = "";

    private static final String EXTRA_NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";
    private static final String CHANNEL_ID = "nim_message";
    private static final int NOTIFICATION_ID = 0x4e494d;
    private static final int THUMB_SIDE = 480;
    // Local failure codes (no server answers here).
    private static final int CODE_NOT_LOGGED_IN = 403;
    private static final int CODE_NO_FILE = 404;

    private volatile String chattingAccount = MSG_CHATTING_ACCOUNT_NONE;
    /** The latest notified message of each session not yet read, oldest session first. */
    private final LinkedHashMap<String, IMMessage> notified = new LinkedHashMap<>();

    // ---- the loopback hook ----

    /**
     * Loopback hook (not SDK API), in place of the IM server: delivers a message from the peer
     * whose account is message.getSessionId() to the logged-in account. Build it with MessageBuilder
     * (for a session that is the peer's account) and set its remote extension as the peer's app
     * would. It is stored as incoming (In, success = unread, attachment not yet fetched); the
     * session's unread count goes up unless setChattingAccount names it; observeReceiveMessage and
     * observeRecentContact are told; and a status-bar notification is shown when toggleNotification
     * is on and the session is not the chatting one. Returns false (and drops the message) when no
     * account is logged in.
     */
    public static boolean deliver(IMMessage message) {
        return NIMClient.getService(MsgService.class).receive(message);
    }

    private boolean receive(final IMMessage message) {
        final MessageStore store = NIMClient.store();
        if (store == null) {
            return false;
        }
        message.setDirect(MsgDirectionEnum.In);
        message.setStatus(MsgStatusEnum.success);
        message.setAttachStatus(AttachStatusEnum.def);
        store.save(message);
        final boolean chatting = isChatting(message.getSessionId());
        final RecentContact contact = store.touch(message, !chatting);
        onMain(new Runnable() {
            @Override
            public void run() {
                observe().fireReceiveMessage(Collections.singletonList(message));
                observe().fireRecentContact(Collections.singletonList(contact));
                if (!chatting && NIMClient.notificationOn()) {
                    showNotification(message);
                }
            }
        });
        return true;
    }

    // ---- sending and saving ----

    /**
     * Marks the message Out and sending and stores it (resend stores it again under its uuid); then,
     * on the main thread, marks it success, or fail when no account is logged in, and tells
     * observeMsgStatus and observeRecentContact.
     */
    public InvocationFuture<Void> sendMessage(final IMMessage message, boolean resend) {
        final InvocationFuture<Void> future = new InvocationFuture<>();
        final MessageStore store = NIMClient.store();
        message.setDirect(MsgDirectionEnum.Out);
        message.setStatus(MsgStatusEnum.sending);
        final RecentContact contact;
        if (store != null) {
            store.save(message);
            contact = store.touch(message, false);
        } else {
            contact = null;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                if (store == null) {
                    message.setStatus(MsgStatusEnum.fail);
                    observe().fireMsgStatus(message);
                    future.complete(CODE_NOT_LOGGED_IN, null, null);
                    return;
                }
                message.setStatus(MsgStatusEnum.success);
                if (message.getAttachment() != null) {
                    message.setAttachStatus(AttachStatusEnum.transferred);
                }
                store.save(message);
                observe().fireMsgStatus(message);
                observe().fireRecentContact(Collections.singletonList(contact));
                future.complete(InvocationFuture.CODE_OK, null, null);
            }
        });
        return future;
    }

    /**
     * Stores a message without sending it. An incoming one counts as unread unless its session is
     * the chatting one. With notify, observeReceiveMessage is told as for a delivered message.
     */
    public InvocationFuture<Void> saveMessageToLocal(final IMMessage message, final boolean notify) {
        final InvocationFuture<Void> future = new InvocationFuture<>();
        MessageStore store = NIMClient.store();
        if (store == null) {
            future.complete(CODE_NOT_LOGGED_IN, null, null);
            return future;
        }
        if (message.getStatus() == MsgStatusEnum.sending) {
            message.setStatus(MsgStatusEnum.success);
        }
        store.save(message);
        boolean unread = message.getDirect() == MsgDirectionEnum.In && !isChatting(message.getSessionId());
        final RecentContact contact = store.touch(message, unread);
        onMain(new Runnable() {
            @Override
            public void run() {
                if (notify) {
                    observe().fireReceiveMessage(Collections.singletonList(message));
                }
                observe().fireRecentContact(Collections.singletonList(contact));
                future.complete(InvocationFuture.CODE_OK, null, null);
            }
        });
        return future;
    }

    /** Stores the message's status (and attachment state) as it is now. */
    public void updateIMMessageStatus(IMMessage message) {
        MessageStore store = NIMClient.store();
        if (store != null) {
            store.save(message);
        }
    }

    // ---- queries ----

    /** The sessions, latest message first (empty when no one is logged in). */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        InvocationFuture<List<RecentContact>> future = new InvocationFuture<>();
        MessageStore store = NIMClient.store();
        future.complete(InvocationFuture.CODE_OK, store == null ? new ArrayList<RecentContact>() : store.recents(), null);
        return future;
    }

    public RecentContact queryRecentContact(String account, SessionTypeEnum sessionType) {
        MessageStore store = NIMClient.store();
        return store == null ? null : store.recent(account);
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        MessageStore store = NIMClient.store();
        return store == null ? new ArrayList<IMMessage>() : store.byUuids(uuids);
    }

    /**
     * Up to limit messages of the anchor's session older than the anchor (an anchor with time 0
     * stands for the newest end), oldest first when asc.
     */
    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction,
                                                               int limit, boolean asc) {
        InvocationFuture<List<IMMessage>> future = new InvocationFuture<>();
        MessageStore store = NIMClient.store();
        List<IMMessage> list = new ArrayList<>();
        if (store != null) {
            list = store.older(anchor.getSessionId(), anchor.getTime() == 0 ? Long.MAX_VALUE : anchor.getTime(), limit);
        }
        if (asc) {
            Collections.reverse(list);
        }
        future.complete(InvocationFuture.CODE_OK, list, null);
        return future;
    }

    /**
     * Always an empty list. The real call fetches older messages kept on NetEase's servers (the
     * roaming history of other devices); here the local store is the whole history, and
     * queryMessageListEx has already returned everything in it.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist) {
        InvocationFuture<List<IMMessage>> future = new InvocationFuture<>();
        future.complete(InvocationFuture.CODE_OK, new ArrayList<IMMessage>(), null);
        return future;
    }

    // ---- unread counts ----

    /** Clears the session's unread count and its notification; observeRecentContact is told. */
    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        onMain(new Runnable() {
            @Override
            public void run() {
                cancelNotification(account);
            }
        });
        MessageStore store = NIMClient.store();
        if (store != null && store.clearUnread(account)) {
            final RecentContact contact = store.recent(account);
            onMain(new Runnable() {
                @Override
                public void run() {
                    observe().fireRecentContact(Collections.singletonList(contact));
                }
            });
        }
    }

    /**
     * Names the session on screen (MSG_CHATTING_ACCOUNT_NONE for none): its messages are not counted
     * unread nor notified, and its unread count is cleared now.
     */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        chattingAccount = account == null ? MSG_CHATTING_ACCOUNT_NONE : account;
        if (!TextUtils.isEmpty(account)) {
            clearUnreadCount(account, sessionType);
        }
    }

    public int getTotalUnreadCount() {
        MessageStore store = NIMClient.store();
        return store == null ? 0 : store.totalUnread();
    }

    private boolean isChatting(String sessionId) {
        return !TextUtils.isEmpty(sessionId) && sessionId.equals(chattingAccount);
    }

    // ---- attachments ----

    /**
     * Fetches the attachment. Files travel with the message here, so this checks that the file is
     * on the device and, with thumb, makes the picture's or video's thumbnail (a JPEG under
     * sdkStorageRootPath/thumb, or the files dir). Code 200 when done; observeMsgStatus is told
     * when the attachment's state changes (so a row that re-binds on it does not fetch again and
     * again when the thumbnail cannot be made).
     */
    public InvocationFuture<Void> downloadAttachment(final IMMessage message, boolean thumb) {
        InvocationFuture<Void> future = new InvocationFuture<>();
        FileAttachment attachment = message.getAttachment();
        boolean ok = attachment != null && attachment.getPath() != null && new File(attachment.getPath()).isFile();
        if (ok && thumb && (attachment instanceof ImageAttachment || attachment instanceof VideoAttachment)) {
            String thumbPath = makeThumb(message.getUuid(), attachment);
            ok = thumbPath != null;
            if (ok) {
                attachment.setThumbPath(thumbPath);
            }
        }
        AttachStatusEnum before = message.getAttachStatus();
        message.setAttachStatus(ok ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
        updateIMMessageStatus(message);
        if (message.getAttachStatus() != before) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    observe().fireMsgStatus(message);
                }
            });
        }
        future.complete(ok ? InvocationFuture.CODE_OK : CODE_NO_FILE, null, null);
        return future;
    }

    private static String makeThumb(String uuid, FileAttachment attachment) {
        Bitmap bitmap;
        if (attachment instanceof ImageAttachment) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(attachment.getPath(), options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIDE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(attachment.getPath(), options);
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(attachment.getPath());
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
                bitmap = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                    // nothing to free
                }
            }
        }
        if (bitmap == null) {
            return null;
        }
        File out = new File(thumbDir(), uuid + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream) ? out.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static File thumbDir() {
        SDKOptions options = NIMClient.options();
        if (options != null && options.sdkStorageRootPath != null) {
            File dir = new File(options.sdkStorageRootPath, "thumb");
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return dir;
            }
        }
        File dir = new File(NIMClient.context().getFilesDir(), "nim/thumb");
        dir.mkdirs();
        return dir;
    }

    // ---- notifications ----

    /**
     * One notification for all unread sessions: the latest message's sender and text; a tap opens
     * StatusBarNotificationConfig.notificationEntrance with the latest message of each such session.
     */
    private void showNotification(final IMMessage message) {
        final Context context = NIMClient.context();
        SDKOptions options = NIMClient.options();
        StatusBarNotificationConfig config = options == null ? null : options.statusBarNotificationConfig;
        if (context == null || config == null || config.notificationEntrance == null) {
            return;
        }
        final String sessionId = message.getSessionId();
        notified.remove(sessionId);
        notified.put(sessionId, message);

        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(config.ledARGB);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
            builder.setLights(config.ledARGB, config.ledOnMs, config.ledOffMs);
        }
        final UserInfoProvider provider = options.userInfoProvider;
        String title = provider == null ? null
                : provider.getDisplayNameForMessageNotifier(sessionId, sessionId, SessionTypeEnum.P2P);
        String text = TextUtils.isEmpty(message.getPushContent()) ? MessageStore.describe(message) : message.getPushContent();

        Intent intent = new Intent(context, config.notificationEntrance);
        intent.putExtra(EXTRA_NOTIFY_CONTENT, new ArrayList<>(notified.values()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        builder.setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getApplicationInfo().loadLabel(context.getPackageManager()) : title)
                .setContentText(text)
                .setWhen(message.getTime())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, flags));
        manager.notify(NOTIFICATION_ID, builder.build());

        if (provider == null) {
            return;
        }
        // The avatar may take a download: fetched off the main thread, then shown if this is still
        // the latest notified message.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap avatar;
                try {
                    avatar = provider.getAvatarForMessageNotifier(SessionTypeEnum.P2P, sessionId);
                } catch (RuntimeException e) {
                    return;
                }
                if (avatar == null) {
                    return;
                }
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        if (isLatestNotified(message)) {
                            manager.notify(NOTIFICATION_ID, builder.setLargeIcon(avatar).build());
                        }
                    }
                });
            }
        }, "nim-notify-avatar").start();
    }

    private boolean isLatestNotified(IMMessage message) {
        IMMessage last = null;
        for (IMMessage m : notified.values()) {
            last = m;
        }
        return last == message;
    }

    private void cancelNotification(String sessionId) {
        if (notified.remove(sessionId) != null && notified.isEmpty()) {
            Context context = NIMClient.context();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
