/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves.
 * Only the members the app calls, written from those calls. No ad is ever filled: a load answers
 * onError on the main thread, so the no-ad path runs and no reward is granted.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);

    /** The stand-in needs no permission, so it asks for none. */
    void requestPermissionIfNecessary(Context context);
}
