/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), which no registry here serves. Only the
 * members the app calls, written from those calls.
 * The Weibo app to hand a share to is not installed here: shareMessage hands nothing on and
 * answers the activity (when it is the WbShareCallback, as the SDK's result reaches it) with
 * onWbShareFail on the main thread; doResultIntent, with no share ever handed on, answers
 * onWbShareFail too.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        return true;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (activity instanceof WbShareCallback) {
            final WbShareCallback callback = (WbShareCallback) activity;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onWbShareFail();
                }
            });
        }
    }

    public void doResultIntent(Intent data, WbShareCallback callback) {
        callback.onWbShareFail();
    }
}
