/*
 * Stand-in for the Baidu ad SDK's reward video (com.baidu.mobads.rewardvideo), which no registry
 * here serves. Only the members the app calls, written from those calls. No ad is ever filled:
 * load and show answer onAdFailed on the main thread, so the no-ad path runs and no reward is
 * granted.
 */
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardVideoAd {
    private final RewardVideoAdListener listener;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener,
                         boolean useSurfaceView) {
        this.listener = listener;
    }

    public void load() {
        fail();
    }

    /** Nothing was loaded, so there is nothing to show. */
    public void show() {
        fail();
    }

    /** Nothing plays, so there is nothing to pause. */
    public void pause() {
    }

    private void fail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad filled");
            }
        });
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
