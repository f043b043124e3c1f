/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry here serves. Only the
 * members the app calls, written from those calls.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }
}
