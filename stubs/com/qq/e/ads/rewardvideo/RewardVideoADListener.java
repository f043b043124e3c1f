/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry here serves. Only the
 * members the app calls, written from those calls. No ad is ever filled: loadAD and showAD answer
 * onError on the main thread, so the no-ad path runs and no reward is granted.
 */
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
