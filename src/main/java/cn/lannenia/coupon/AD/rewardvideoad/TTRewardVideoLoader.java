/*
 * Loads and shows one reward video through the com.bytedance.sdk.openadsdk SDK, using the
 * TTAdManager from TTAdManagerHolder, and reports progress to an IVideoLoadListener. LoadAD builds
 * an AdSlot for pid and the current user, requests permissions if needed, and starts an
 * asynchronous load. The load callback stores the TTRewardVideoAd and attaches an interaction
 * listener, and the cached callback reports the video ready. playVideo shows the stored ad on the
 * activity, and clear drops the ad and the listener.
 */
package cn.lannenia.coupon.AD.rewardvideoad;

import android.app.Activity;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.AD.TTAdManagerHolder;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.util.CommonUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONObject;

public class TTRewardVideoLoader {
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mttRewardVideoAd;
    private Activity context;

    private IVideoLoadListener iVideoLoadListener;
    /**
     * Package-private; also sent as the ad id in onVideoStart.
     */
    String pid;

    public void setiVideoLoadListener(IVideoLoadListener iVideoLoadListener) {
        this.iVideoLoadListener = iVideoLoadListener;
    }

    public TTRewardVideoLoader(Activity context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    /**
     * Requests a single ad of pid at 1080x1920, tagged with the uid read from UserInfoStore,
     * converted to text.
     */
    public void LoadAD() {
        // With no activity, no request is made and no listener method is ever called, so the
        // caller gets no error either.
        if (context == null) {
            return;
        }
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                //用户id
                .setUserID("" + UserInfoStore.getInstance(context).getUid())
                .setOrientation(1)
                .setMediaExtra("media_extra")
                .build();
        //初始化sdk
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);
        //创建TTAdNative对象
        mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        //请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK's code and message are dropped; the listener always receives the fixed
                // text "onVideoError".
                if (iVideoLoadListener != null) {
                    iVideoLoadListener.onVideoError("onVideoError");
                }
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored before the video is cached, so playVideo can already find it before
                // onVideoCompelet has been sent.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (iVideoLoadListener != null) {
                            // Sends pid as the ad id together with TOUTIAO.
                            iVideoLoadListener.onVideoStart(IVideoLoadListener.ADTYPE.TOUTIAO, pid);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("ad_source", "3");
                            // Sends ad_source "3" with the same report arguments that
                            // GDTRewardVideoLoader uses.
                            StatisticsReporter.reportClick(context, -117, 80200, "", "" + object.toString(), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (iVideoLoadListener != null) {
                            iVideoLoadListener.onVideoClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        if (iVideoLoadListener != null) {
                            iVideoLoadListener.onVideoError("onVideoError");
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        if (iVideoLoadListener != null) {
                            // Only the verify flag is forwarded; the reward amount and name are
                            // dropped.
                            iVideoLoadListener.onRewardVerify(rewardVerify);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

            }

            @Override
            public void onRewardVideoCached() {
                // Readiness is sent only once the video is cached, which comes after
                // onRewardVideoAdLoad has stored the ad.
                if (iVideoLoadListener != null) {
                    iVideoLoadListener.onVideoCompelet();
                }
            }
        });
    }


    public void clear() {
        // After this, callbacks that forward to the listener do nothing, while click reports still
        // run.
        mttRewardVideoAd = null;
        iVideoLoadListener = null;
    }

    public void playVideo() {
        if (mttRewardVideoAd != null) {
            // Shown on the activity passed at construction.
            mttRewardVideoAd.showRewardVideoAd(context);
        } else {
            CommonUtils.showToast(context,"广告加载失败");
        }
    }

}
