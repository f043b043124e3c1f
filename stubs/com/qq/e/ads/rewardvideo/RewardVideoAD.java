/*
 * Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which no registry here serves. Only the
 * members the app calls, written from those calls. No ad is ever filled: loadAD and showAD answer
 * onError on the main thread, so the no-ad path runs and no reward is granted.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    /** Code of onError: no ad was filled. */
    public static final int NO_AD = 1;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        fail();
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void showAD() {
        fail();
    }

    private void fail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new AdError(NO_AD, "no ad filled"));
            }
        });
    }
}
