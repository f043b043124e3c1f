/*
 * Wraps one reward-video ad unit from com.baidu.mobads and translates its events into
 * IVideoLoadListener calls tagged BAIDU. LoadAD creates a fresh RewardVideoAd for pid with this
 * object as its listener and starts loading. onVideoDownloadSuccess marks the video cached and
 * reports it ready, and playAD shows the ad only while that flag is set. clear pauses the ad and
 * drops both references.
 */
package cn.lannenia.coupon.AD.rewardvideoad;

import android.content.Context;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

public class BaiDuRewardVideoLoader implements RewardVideoAd.RewardVideoAdListener {
    private RewardVideoAd rewardVideoAD;
    private IVideoLoadListener iVideoLoadListener;
    /**
     * Set only after the download succeeds and reset by both LoadAD and playAD, so each load
     * allows at most one show.
     */
    private boolean isCached = false;
    private String pid = "";
    private Context context;


    public BaiDuRewardVideoLoader(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    public void LoadAD() {
        isCached = false;
        rewardVideoAD = new RewardVideoAd(context, pid, this, false);
        rewardVideoAD.load();
    }

    public void setiVideoLoadListener(IVideoLoadListener iVideoLoadListener) {
        this.iVideoLoadListener = iVideoLoadListener;
    }


    /**
     * Requires a prior LoadAD, because rewardVideoAD is paused without a null check.
     */
    public void clear() {
        rewardVideoAD.pause();
        rewardVideoAD = null;
        iVideoLoadListener = null;
    }

    @Override
    public void onAdShow() {
        iVideoLoadListener.onVideoStart(IVideoLoadListener.ADTYPE.BAIDU, pid);

    }

    /**
     * 视频缓存成功
     */
    @Override
    public void onVideoDownloadSuccess() {
        isCached = true;
        if (iVideoLoadListener != null) {
            iVideoLoadListener.onVideoCompelet();
        }
    }

    /**
     * 视频缓存失败
     */
    @Override
    public void onVideoDownloadFailed() {

    }

    public void playAD() {
        if (isCached && rewardVideoAD != null) {
            // Cleared before showing, so a second playAD without a new LoadAD does nothing.
            isCached = false;
            rewardVideoAD.show();
        }
    }

    /**
     * 视频播放完成
     */
    @Override
    public void playCompletion() {
        if (iVideoLoadListener != null) {
            // A video watched to its end is what reports the reward as verified.
            iVideoLoadListener.onRewardVerify(true);
        }
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose(float playScale) {
        if (iVideoLoadListener != null) {
            iVideoLoadListener.onVideoClose();
        }
    }

    @Override
    public void onAdFailed(String reason) {
        if (iVideoLoadListener != null) {
            iVideoLoadListener.onVideoError(reason);
        }
    }

}
