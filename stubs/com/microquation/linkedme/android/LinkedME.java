/*
 * Stand-in for the LinkedME deep-link SDK (com.microquation.linkedme), which no registry here
 * serves. Only the members the app calls, written from those calls (the first commit's obfuscated
 * calls in coupon/linkedme/* are mended to these names; resetImmediate is this stand-in's name for
 * the call the handle activity makes when it closes).
 * There is no LinkedME server to resolve a link: a link reaches the app through its own scheme as
 * an ACTION_VIEW Intent with data, so the stand-in watches the activities, keeps the last such link
 * as LinkProperties whose control params are the link's query parameters, and, once immediate is
 * on, hands it to the handle activity in the extra "lmLinkProperties".
 */
package com.microquation.linkedme.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

public class LinkedME {
    public static final String TAG = "LinkedME";
    private static LinkedME instance;

    private final Context appContext;
    private boolean immediate = true;
    private String handleActivity;
    private LinkProperties pending;
    private Intent lastSeen;
    private Activity resumed;

    private LinkedME(Context appContext) {
        this.appContext = appContext;
    }

    /** One per application (a host that makes a new one, as each test does, gets a new instance). */
    public static LinkedME getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new LinkedME(context.getApplicationContext());
            ((Application) instance.appContext).registerActivityLifecycleCallbacks(instance.watcher);
        }
        return instance;
    }

    /** Valid after getInstance(Context). */
    public static LinkedME getInstance() {
        return instance;
    }

    /** Whether a kept link goes to the handle activity now, or waits until this is turned on. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
        deliver();
    }

    /** A link that has been handled: further links wait until setImmediate(true) again. */
    public void resetImmediate() {
        immediate = false;
    }

    public void setHandleActivity(String className) {
        handleActivity = className;
    }

    private void deliver() {
        if (!immediate || pending == null || handleActivity == null) {
            return;
        }
        Context from = resumed != null ? resumed : appContext;
        Intent intent = new Intent().setClassName(from, handleActivity)
                .putExtra("lmLinkProperties", pending);
        if (resumed == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        pending = null;
        from.startActivity(intent);
    }

    private void keepLink(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || intent == lastSeen || !Intent.ACTION_VIEW.equals(intent.getAction())
                || activity.getClass().getName().equals(handleActivity)) {
            return;
        }
        Uri data = intent.getData();
        if (data == null || !data.isHierarchical()) {
            return;
        }
        lastSeen = intent;
        HashMap<String, String> params = new HashMap<>();
        for (String name : data.getQueryParameterNames()) {
            params.put(name, data.getQueryParameter(name));
        }
        pending = new LinkProperties(params);
    }

    private final Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            resumed = activity;
            keepLink(activity);
            deliver();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumed == activity) {
                resumed = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
