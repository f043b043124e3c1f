/*
 * Loads and plays rewarded video ads through one of three SDK loaders and turns their callbacks
 * into server reward requests and a reward dialog. The loader is chosen by whether the ad info's
 * source contains TOUTIAO, BAIDU or QQ_GDT. loadVideoAD also stores the reward type and must run
 * before playVideoAD, which plays on the loader that call created. Each loader reports back to
 * this object as its IVideoLoadListener: onRewardVerify asks RewardVideoPresent for the reward
 * that matches the type, and the presenter answers through RewardCompelet. The ad info, type and
 * source fields are shared state that later callbacks read, and clear resets the ad info so
 * pending callbacks skip their server work.
 */
package cn.lannenia.coupon.AD;

import android.app.Activity;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.AD.playadvideo.IRewardVideoView;
import cn.lannenia.coupon.AD.playadvideo.RewardVideoPresent;
import cn.lannenia.coupon.AD.rewardvideoad.BaiDuRewardVideoLoader;
import cn.lannenia.coupon.AD.rewardvideoad.GDTRewardVideoLoader;
import cn.lannenia.coupon.AD.rewardvideoad.IVideoLoadListener;
import cn.lannenia.coupon.AD.rewardvideoad.TTRewardVideoLoader;
import cn.lannenia.coupon.dialog.RewardDialog;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.RewardBean;

public class VideoADLoader implements IRewardVideoView, IVideoLoadListener {

    /**
     * Activity used by the loaders, statistics and dialogs; replaced through setContext, or by
     * getInstance once it is finishing.
     */
    private Activity activity;
    private ADInfoBean adInfoBean;
    private RewardVideoPresent rewardVideoPresent;
    private TTRewardVideoLoader ttRewardVideoLoader;
    private BaiDuRewardVideoLoader baiDuRewardVideoLoader;
    private GDTRewardVideoLoader gdtRewardVideoLoader;
    private static VideoADLoader videoADLoader;
    /**
     * Set only in playVideoAD, so RewardCompelet tags the reward with the source of the last ad
     * played, not the last one loaded.
     */
    private String source;
    /**
     * Optional listener; when it is null, onVideoCompelet falls back to a toast.
     */
    IVideoPlay iVideoPlay;

    /**
     * A new instance is created only when none exists or the held activity is finishing, so other
     * calls ignore their activity argument; use setContext to point it at a new activity.
     */
    public static VideoADLoader getInstance(Activity activity) {
        if (videoADLoader == null || videoADLoader.activity == null || videoADLoader.activity.isFinishing()) {
            videoADLoader = new VideoADLoader(activity);
        }
        return videoADLoader;
    }

    public void setiVideoPlay(IVideoPlay iVideoPlay) {
        this.iVideoPlay = iVideoPlay;
    }


    public VideoADLoader(Activity activity) {
        this.activity = activity;
        if (rewardVideoPresent == null) {
            // The presenter gets this object as its view, so its reward results come back through
            // RewardCompelet.
            rewardVideoPresent = new RewardVideoPresent(this, activity);
        }
    }

    public void setContext(Activity context) {
        this.activity = context;
    }

    public void loadVideoAD(ADInfoBean adInfoBean, int type) {
        // The type is stored before the null checks, so even a call that returns early changes
        // which reward onRewardVerify will request.
        this.type = type;
        if (adInfoBean == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        this.adInfoBean = adInfoBean;
        // If the source is null, the concatenation yields the text "null", which matches no branch
        // below, so nothing is loaded.
        String source = "" + adInfoBean.getSource();
        String codeId = "" + adInfoBean.getAd_id();
        // The checks use contains, so a source such as "X_TOUTIAO" still selects the TOUTIAO
        // loader; a source matching none creates no loader and starts no load.
        if (source.contains("TOUTIAO")) {
            ttRewardVideoLoader = new TTRewardVideoLoader(activity, codeId);
            ttRewardVideoLoader.setiVideoLoadListener(this);
            ttRewardVideoLoader.LoadAD();
        } else if (source.contains("BAIDU")) {
            baiDuRewardVideoLoader = new BaiDuRewardVideoLoader(activity, codeId);
            baiDuRewardVideoLoader.setiVideoLoadListener(this);
            baiDuRewardVideoLoader.LoadAD();
        } else if (source.contains("QQ_GDT")) {
            gdtRewardVideoLoader = new GDTRewardVideoLoader(activity, codeId);
            gdtRewardVideoLoader.setiVideoLoadListener(this);
            gdtRewardVideoLoader.LoadAD();
        }
    }

    /**
     * Releases each loader created so far but keeps the references and the type; the null ad info
     * makes playVideoAD, onRewardVerify, onVideoStart and the server report in onVideoError return
     * early.
     */
    public void clear() {
        if (ttRewardVideoLoader != null) {
            ttRewardVideoLoader.clear();
        }
        if (baiDuRewardVideoLoader != null) {
            baiDuRewardVideoLoader.clear();
        }
        if (gdtRewardVideoLoader != null) {
            gdtRewardVideoLoader.clear();
        }
        adInfoBean = null;
    }

    public void playVideoAD() {
        if (adInfoBean == null) {
            return;
        }
        // Repeats the contains checks of loadVideoAD, so it reaches the loader that call created
        // for the same ad info.
        source = "" + adInfoBean.getSource();
        if (source.contains("TOUTIAO")) {
            ttRewardVideoLoader.playVideo();
        } else if (source.contains("BAIDU")) {
            baiDuRewardVideoLoader.playAD();
        } else if (source.contains("QQ_GDT")) {
            gdtRewardVideoLoader.playVideo();
        }
    }

    //后台部署广告类型，这里传状态从而返回激励成功
    int type = 0;


    @Override
    public void RewardCompelet(RewardBean bean) {
        // A null bean from the presenter shows a server-error toast instead of the dialog.
        if (activity != null && bean != null) {
            bean.setSource(source);
            RewardDialog rewardDialog = new RewardDialog(activity, bean, type);
            rewardDialog.show();
            rewardDialog.setRewardDialogListener(new RewardDialog.RewardDialogListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onCountiue() {
                    // Continuing closes the host only when it is a WebViewActivity; other
                    // activities stay open.
                    if (activity != null) {
                        if (activity instanceof WebViewActivity) {
                            activity.finish();
                        }
                    }
                }
            });
        } else {
            CommonUtils.showToast(activity, "服务器异常...");
        }
    }


    @Override
    public void onRewardVerify(boolean rewardVerify) {
        // Reported before the checks, so the event is counted even when verification fails or the
        // ad info was cleared.
        StatisticsReporter.reportView(activity, -2, 80200);
        if (!rewardVerify || adInfoBean == null) {
            return;
        }
        // Types 1 and 2 send space and source, 3 and 4 also send position; any other type,
        // including the default 0, requests no reward.
        switch (type) {
            case 1:
                rewardVideoPresent.rewardCallBackSign(activity, adInfoBean.getSpace(), adInfoBean.getSource());
                break;
            case 2:
                rewardVideoPresent.rewardCallBackSHIDUAN(activity, adInfoBean.getSpace(), adInfoBean.getSource());
                break;
            case 3:
                rewardVideoPresent.rewardCallBackXIAOLI(activity, adInfoBean.getSpace(), adInfoBean.getSource(), adInfoBean.getPosition());
                break;
            case 4:
                rewardVideoPresent.rewardCallBackDAILY(activity, adInfoBean.getSpace(), adInfoBean.getSource(), adInfoBean.getPosition());
                break;
        }
    }

    @Override
    public void onVideoStart(IVideoLoadListener.ADTYPE type, String ad_code_id) {
        if (adInfoBean == null) {
            return;
        }
        if (iVideoPlay != null) {
            iVideoPlay.onVideoPlay();
        }
        StatisticsReporter.reportView(activity, -1, 80200);
        // Here type is the SDK enum parameter, which shadows the int reward-type field.
        rewardVideoPresent.inpriseClick(activity, type, ad_code_id, adInfoBean.getSpace(), adInfoBean.getPosition());
    }

    @Override
    public void onVideoCompelet() {
        // With a listener the cached ad is reported to it; without one the user sees a
        // load-failure toast, which has its own wording for type 3.
        if (iVideoPlay != null) {
            iVideoPlay.onVideoCached();
        } else {
            if (type == 3) {
                CommonUtils.showToast(activity, "加载失败，下个宝藏见哟");
            } else {
                CommonUtils.showToast(activity, "广告加载失败");
            }
        }
    }

    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoError(String code) {
        // The listener hears onVideoPlay first and then onVideoError.
        if (iVideoPlay != null) {
            iVideoPlay.onVideoPlay();
        }
        if (iVideoPlay != null) {
            iVideoPlay.onVideoError();
        }
        // The server is told of the error only while ad info is set.
        if (adInfoBean == null) {
            return;
        }
        rewardVideoPresent.rewardError(activity, adInfoBean.getPosition(), adInfoBean.getSpace(), adInfoBean.getSource(), adInfoBean.getAd_id());
    }

    public interface IVideoPlay {
        void onVideoPlay();

        void onVideoError();

        void onVideoCached();

    }
}
