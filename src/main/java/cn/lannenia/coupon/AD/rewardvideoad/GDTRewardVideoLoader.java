/*
 * Wraps one reward-video ad unit of the com.qq.e SDK, tagged QQ_GDT, and forwards its events to an
 * IVideoLoadListener. LoadAD builds a new RewardVideoAD for pid with this object as its listener.
 * Once onADLoad fires, the listener is told the video is ready and playVideo can show it. onReward
 * reports a verified reward, close and error events are forwarded, and clicks go to
 * StatisticsReporter instead of the listener.
 */
package cn.lannenia.coupon.AD.rewardvideoad;

import android.content.Context;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.util.CommonUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;

public class GDTRewardVideoLoader implements RewardVideoADListener {
    private Context context;
    private String pid = "";
    private RewardVideoAD rewardVideoAD;
    private IVideoLoadListener iVideoLoadListener;

    public GDTRewardVideoLoader(Context context, String pid) {
        this.context = context;
        this.pid = pid;
    }

    public void LoadAD() {
        rewardVideoAD = new RewardVideoAD(context, "YOUR_GDT_APP_ID", pid, this);
        rewardVideoAD.loadAD();
    }

    public void setiVideoLoadListener(IVideoLoadListener iVideoLoadListener) {
        this.iVideoLoadListener = iVideoLoadListener;
    }

    @Override
    public void onADLoad() {
        // Readiness is reported when the ad loads, not in onVideoCached. With no listener set, the
        // user gets a load-failure toast instead.
        if (iVideoLoadListener != null) {
            iVideoLoadListener.onVideoCompelet();
        } else {
            CommonUtils.showToast(context, "广告加载失败");
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onADShow() {
        iVideoLoadListener.onVideoStart(IVideoLoadListener.ADTYPE.QQ_GDT, pid);
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onReward() {
        if (iVideoLoadListener != null) {
            iVideoLoadListener.onRewardVerify(true);
        }
    }

    @Override
    public void onADClick() {
        try {
            JSONObject object = new JSONObject();
            // Tags the click with ad_source "2"; TTRewardVideoLoader sends "3" in the same report.
            object.put("ad_source", "2");
            StatisticsReporter.reportClick(context, -117, 80200, "", "" + object.toString(), "");
        } catch (Exception e) {
            // Any failure while building or sending the report is printed, and the click is
            // otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onADClose() {
        if (iVideoLoadListener != null) {
            iVideoLoadListener.onVideoClose();
        }
    }

    @Override
    public void onError(AdError adError) {
        if (iVideoLoadListener != null) {
            iVideoLoadListener.onVideoError(adError.getErrorMsg());
        }
    }

    public void playVideo() {
        // Only checks that LoadAD has run, not that the ad has finished loading.
        if (rewardVideoAD != null) {
            rewardVideoAD.showAD();
        } else {
            CommonUtils.showToast(context, "广告加载失败");
        }
    }

    public void clear() {
        // Drops the references without calling into the SDK; until LoadAD runs again, playVideo
        // shows the failure toast.
        iVideoLoadListener = null;
        rewardVideoAD = null;

    }
}
