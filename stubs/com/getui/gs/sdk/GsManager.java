/*
 * Stand-in for the Getui GS SDK's GsManager (com.getui.gs.*), which no registry here serves. Only
 * the members the app calls, written from those calls: init is logged; there is no Getui server.
 */
package com.getui.gs.sdk;

import android.content.Context;
import android.util.Log;

public class GsManager {
    private static final GsManager INSTANCE = new GsManager();

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.i("GsManager", "init (stand-in: no server)");
    }
}
