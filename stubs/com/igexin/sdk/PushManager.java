/*
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk), which no registry here serves.
 * Members written from the app's calls (sendFeedbackMessage) and from what its push wrapper
 * needs to start and stop push (initialize, turnOffPush). Calls are logged; there is no Getui
 * server, so no push arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i(TAG, "initialize (stand-in: no server)");
    }

    public void turnOffPush(Context context) {
        Log.i(TAG, "turnOffPush");
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.i(TAG, "feedback task " + taskId + " message " + messageId + " action " + actionId);
        return true;
    }
}
