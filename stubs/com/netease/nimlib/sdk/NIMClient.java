/*
 * Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.NIMClient). The real SDK needs
 * NetEase's servers and an app key; this one keeps the logged-in account's P2P sessions and
 * messages in a local store (see msg.MsgService). Written from this app's callers.
 */
package com.netease.nimlib.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.MessageStore;

import java.util.HashMap;
import java.util.Map;

/** Entry point: init, login state, notification switch and the services. */
public final class NIMClient {

    private static Context context;
    private static SDKOptions options;
    private static StatusCode status = StatusCode.UNLOGIN;
    private static boolean notificationOn;
    private static MessageStore store;
    private static Map<Class<?>, Object> services = newServices();

    private NIMClient() {
    }

    private static Map<Class<?>, Object> newServices() {
        Map<Class<?>, Object> map = new HashMap<>();
        map.put(AuthService.class, new AuthService());
        map.put(MsgService.class, new MsgService());
        map.put(MsgServiceObserve.class, new MsgServiceObserve());
        return map;
    }

    /**
     * Starts from a clean state (observers, chatting account, notifications). With a login info
     * that has an account and a token, that account is logged in at once, as an automatic login.
     */
    public static synchronized void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        if (store != null) {
            store.close();
            store = null;
        }
        NIMClient.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NIMClient.options = options != null ? options : new SDKOptions();
        NIMClient.status = StatusCode.UNLOGIN;
        NIMClient.notificationOn = false;
        NIMClient.services = newServices();
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAccount()) && !TextUtils.isEmpty(loginInfo.getToken())) {
            loggedIn(loginInfo.getAccount());
        }
    }

    /** Turns the status-bar notification of incoming messages on or off. */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    // ---- stand-in plumbing, not SDK API ----

    /** Opens the account's store and reports LOGINED (AuthService.login, automatic login). */
    public static synchronized void loggedIn(String account) {
        if (context == null) {
            throw new IllegalStateException("NIMClient.init has not run");
        }
        if (store != null) {
            store.close();
        }
        store = new MessageStore(context, account);
        status = StatusCode.LOGINED;
    }

    /** Closes the store and reports UNLOGIN (AuthService.logout). */
    public static synchronized void loggedOut() {
        if (store != null) {
            store.close();
            store = null;
        }
        status = StatusCode.UNLOGIN;
    }

    /** The logged-in account's store, or null when no one is logged in. */
    public static synchronized MessageStore store() {
        return store;
    }

    public static Context context() {
        return context;
    }

    public static SDKOptions options() {
        return options;
    }

    public static boolean notificationOn() {
        return notificationOn;
    }
}
