/*
 * Part of the stand-in for the NetEase NIM SDK (no class of the SDK's API): the local store that
 * takes the place of NetEase's message servers. One SQLite database per IM account holds its P2P
 * messages and its recent-contact list.
 */
package com.netease.nimlib.sdk.msg.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Messages and recent contacts of one account. All methods are synchronous. */
public final class MessageStore extends SQLiteOpenHelper {

    private static final Gson GSON = new Gson();
    private static final String[] RECENT_COLUMNS = {"contact_id", "message_id", "content", "time", "unread"};

    public MessageStore(Context context, String account) {
        // The database name is derived from the account, with every character outside letters,
        // digits and underscore turned into an underscore, so "a.b" and "a_b" both open
        // nim_a_b.db.
        super(context, "nim_" + account.replaceAll("[^A-Za-z0-9_]", "_") + ".db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (uuid TEXT PRIMARY KEY, session_id TEXT NOT NULL, session_type TEXT,"
                + " type TEXT, time INTEGER, direct TEXT, status TEXT, attach_status TEXT, content TEXT,"
                + " attachment TEXT, remote_extension TEXT, push_content TEXT)");
        db.execSQL("CREATE INDEX message_session_time ON message (session_id, time)");
        db.execSQL("CREATE TABLE recent_contact (contact_id TEXT PRIMARY KEY, message_id TEXT, content TEXT,"
                + " time INTEGER, unread INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Inserts the message, or replaces the stored one with the same uuid. */
    public synchronized void save(IMMessage m) {
        ContentValues v = new ContentValues();
        v.put("uuid", m.uuid);
        v.put("session_id", m.sessionId);
        v.put("session_type", m.sessionType == null ? null : m.sessionType.name());
        v.put("type", m.msgType.name());
        v.put("time", m.time);
        v.put("direct", m.direct.name());
        v.put("status", m.status.name());
        v.put("attach_status", m.attachStatus.name());
        v.put("content", m.content);
        v.put("attachment", m.attachment == null ? null : GSON.toJson(m.attachment));
        v.put("remote_extension", toJson(m.remoteExtension));
        v.put("push_content", m.pushContent);
        // CONFLICT_REPLACE swaps the whole row that has the same uuid, so saving a message again
        // after a status change overwrites every stored column, not just the changed one.
        getWritableDatabase().insertWithOnConflict("message", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The messages with these uuids, in the order asked; unknown uuids are skipped. */
    public synchronized List<IMMessage> byUuids(List<String> uuids) {
        List<IMMessage> list = new ArrayList<>();
        for (String uuid : uuids) {
            // Each query returns at most one row because uuid is the primary key, which keeps the
            // result in the order of the uuids asked for.
            list.addAll(queryMessages("uuid = ?", new String[]{uuid}, null));
        }
        return list;
    }

    /**
     * Up to limit messages of the session older than before, newest first. MessageBuilder gives
     * each message its own time stamp, so paging by time skips none.
     */
    public synchronized List<IMMessage> older(String sessionId, long before, int limit) {
        return queryMessages("session_id = ? AND time < ?", new String[]{sessionId, String.valueOf(before)},
                String.valueOf(limit));
    }

    private List<IMMessage> queryMessages(String where, String[] args, String limit) {
        List<IMMessage> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("message", null, where, args, null, null, "time DESC", limit);
        try {
            while (c.moveToNext()) {
                IMMessage m = new IMMessage();
                m.uuid = c.getString(c.getColumnIndexOrThrow("uuid"));
                m.sessionId = c.getString(c.getColumnIndexOrThrow("session_id"));
                String sessionType = c.getString(c.getColumnIndexOrThrow("session_type"));
                m.sessionType = sessionType == null ? null : SessionTypeEnum.valueOf(sessionType);
                m.msgType = MsgTypeEnum.valueOf(c.getString(c.getColumnIndexOrThrow("type")));
                m.time = c.getLong(c.getColumnIndexOrThrow("time"));
                m.direct = MsgDirectionEnum.valueOf(c.getString(c.getColumnIndexOrThrow("direct")));
                m.status = MsgStatusEnum.valueOf(c.getString(c.getColumnIndexOrThrow("status")));
                m.attachStatus = AttachStatusEnum.valueOf(c.getString(c.getColumnIndexOrThrow("attach_status")));
                m.content = c.getString(c.getColumnIndexOrThrow("content"));
                m.attachment = attachmentFromJson(m.msgType, c.getString(c.getColumnIndexOrThrow("attachment")));
                m.remoteExtension = fromJson(c.getString(c.getColumnIndexOrThrow("remote_extension")));
                m.pushContent = c.getString(c.getColumnIndexOrThrow("push_content"));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static FileAttachment attachmentFromJson(MsgTypeEnum type, String json) {
        if (json == null) {
            return null;
        }
        switch (type) {
            case image:
                return GSON.fromJson(json, ImageAttachment.class);
            case audio:
                return GSON.fromJson(json, AudioAttachment.class);
            case video:
                return GSON.fromJson(json, VideoAttachment.class);
            default:
                return null;
        }
    }

    /** The session's entry in the recent list, or null. */
    public synchronized RecentContact recent(String contactId) {
        List<RecentContact> list = queryRecents("contact_id = ?", new String[]{contactId});
        return list.isEmpty() ? null : list.get(0);
    }

    /** The recent list, latest message first. */
    public synchronized List<RecentContact> recents() {
        return queryRecents(null, null);
    }

    private List<RecentContact> queryRecents(String where, String[] args) {
        List<RecentContact> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("recent_contact", RECENT_COLUMNS, where, args, null, null, "time DESC");
        try {
            while (c.moveToNext()) {
                RecentContact r = new RecentContact();
                r.contactId = c.getString(0);
                r.recentMessageId = c.getString(1);
                r.content = c.getString(2);
                r.time = c.getLong(3);
                r.unreadCount = c.getInt(4);
                list.add(r);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Puts the message's session in the recent list. The message becomes the session's latest
     * unless a newer one is there already; countUnread adds one to the unread count.
     */
    public synchronized RecentContact touch(IMMessage m, boolean countUnread) {
        RecentContact r = recent(m.sessionId);
        if (r == null) {
            r = new RecentContact();
            r.contactId = m.sessionId;
        }
        // A message with the same time as the stored latest also takes its place. A message older
        // than the latest keeps the old content but can still raise the unread count: with latest
        // time 200, a message at 150 changes only unread.
        if (r.recentMessageId == null || m.time >= r.time) {
            r.recentMessageId = m.uuid;
            r.content = describe(m);
            r.time = m.time;
        }
        if (countUnread) {
            r.unreadCount++;
        }
        ContentValues v = new ContentValues();
        v.put("contact_id", r.contactId);
        v.put("message_id", r.recentMessageId);
        v.put("content", r.content);
        v.put("time", r.time);
        v.put("unread", r.unreadCount);
        getWritableDatabase().insertWithOnConflict("recent_contact", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        return r;
    }

    /** Stand-in plumbing: the text shown for a message in lists and notifications. */
    public static String describe(IMMessage m) {
        switch (m.msgType) {
            case text:
                return m.content;
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            default:
                return "";
        }
    }

    /** Sets the session's unread count to 0; false when it was 0 already (or no such session). */
    public synchronized boolean clearUnread(String contactId) {
        ContentValues v = new ContentValues();
        v.put("unread", 0);
        // Because of the unread > 0 condition, a session already at 0 matches no row, so the call
        // returns false.
        return getWritableDatabase().update("recent_contact", v, "contact_id = ? AND unread > 0",
                new String[]{contactId}) > 0;
    }

    public synchronized int totalUnread() {
        Cursor c = getReadableDatabase().rawQuery("SELECT SUM(unread) FROM recent_contact", null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    // ---- the extension maps travel and are kept as JSON ----

    static String toJson(Map<String, Object> map) {
        return map == null ? null : new JSONObject(map).toString();
    }

    @SuppressWarnings("unchecked")
    static HashMap<String, Object> fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            return (HashMap<String, Object>) toJava(new JSONObject(json));
        } catch (JSONException e) {
            // Text that is not a JSON object gives null, the same result as a missing extension.
            return null;
        }
    }

    /** JSONObject becomes HashMap, JSONArray ArrayList, JSON null null; other values stay. */
    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(o.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(toJava(a.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
