/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves.
 * Only the members the app calls, written from those calls. No ad is ever filled: a load answers
 * onError on the main thread, so the no-ad path runs and no reward is granted.
 * The values are the stand-in's own.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int IMAGE_MODE_VIDEO = 5;
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
