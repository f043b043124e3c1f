/*
 * Forwards reward-video events from screens to RewardVideoModel and turns the asynchronous replies
 * into UI effects. Each public method mirrors one model method and attaches a DefaultApiCallback.
 * Successful reward claims pass the returned RewardBean to the IRewardVideoView given at
 * construction. Failed claims and failed error reports show the error message as a toast, and the
 * daily-task claim also posts a RewardEvent on the default EventBus.
 */
package cn.lannenia.coupon.AD.playadvideo;

import android.content.Context;

import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.AD.rewardvideoad.IVideoLoadListener;
import cn.lannenia.coupon.event.RewardEvent;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.model.bean.RewardBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告回调
 */

public class RewardVideoPresent {
    /**
     * Created once in the constructor and reused for every call, so all requests share one
     * lifecycle binding.
     */
    private RewardVideoModel rewardVideoModel;
    private IRewardVideoView iRewardVideoView;

    /**
     * The view is called directly in every claim's onSuccess, so it has to be non-null by the time
     * a reply arrives.
     */
    public RewardVideoPresent(IRewardVideoView iRewardVideoView, Context context) {
        this.iRewardVideoView = iRewardVideoView;
        rewardVideoModel = new RewardVideoModel(context);
    }

    public void inpriseClick(Context context, IVideoLoadListener.ADTYPE ad_source, String ad_id, String ad_space, String
            ad_position) {
        // Both overrides only defer to DefaultApiCallback, so neither success nor failure of a
        // click report reaches the user.
        rewardVideoModel.inpriseClick(context, ad_source, ad_id, ad_space, ad_position, new DefaultApiCallback<Object>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
            }

            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
            }
        });
    }

    public void rewardCallBackXIAOLI(Context context, String ad_space, String ad_source, String ad_position) {
        rewardVideoModel.rewardCallBackXIAOLI(context, ad_space, ad_source, ad_position, new DefaultApiCallback<RewardBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                // Concatenating with "" keeps the toast text non-null; a null message appears as
                // "null".
                CommonUtils.showToast(context, "" + error.getMessage());
            }

            @Override
            public void onSuccess(RewardBean model) {
                super.onSuccess(model);
                // The server's RewardBean is handed over unchanged; the view decides how to
                // present it.
                iRewardVideoView.RewardCompelet(model);
            }
        });
    }

    public void rewardCallBackSign(Context context, String ad_space, String ad_source) {
        rewardVideoModel.rewardCallBackSign(context, ad_space, ad_source, new DefaultApiCallback<RewardBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                CommonUtils.showToast(context, "" + error.getMessage());
            }

            @Override
            public void onSuccess(RewardBean model) {
                super.onSuccess(model);
                iRewardVideoView.RewardCompelet(model);
            }
        });
    }

    /**
     * The captured context is reused for the toast when the reply arrives, so it must still be
     * usable then.
     */
    public void rewardCallBackDAILY(Context context, String ad_space, String ad_source, String ad_id) {
        rewardVideoModel.rewardCallBackDAILY(context, ad_space, ad_source, ad_id, new DefaultApiCallback<RewardBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                CommonUtils.showToast(context, "" + error.getMessage());
            }

            @Override
            public void onSuccess(RewardBean model) {
                super.onSuccess(model);
                iRewardVideoView.RewardCompelet(model);
                // Posted after the view has been called. Only the daily-task path notifies
                // RewardEvent subscribers.
                EventBus.getDefault().post(new RewardEvent());
            }
        });
    }

    public void rewardCallBackSHIDUAN(Context context, String ad_space, String ad_source) {
        rewardVideoModel.rewardCallBackSHIDUAN(context, ad_space, ad_source, new DefaultApiCallback<RewardBean>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                CommonUtils.showToast(context, "" + error.getMessage());
            }

            @Override
            public void onSuccess(RewardBean model) {
                super.onSuccess(model);
                iRewardVideoView.RewardCompelet(model);
            }
        });
    }

    public void rewardError(Context context, String ad_position, String ad_space,String ad_source, String ad_id) {
        // A failed error report still shows a toast, but a successful one produces no visible
        // effect.
        rewardVideoModel.rewardError(context, ad_position, ad_space,ad_source, ad_id, new DefaultApiCallback<Object>() {
            @Override
            public void onError(ApiError error) {
                super.onError(error);
                CommonUtils.showToast(context, "" + error.getMessage());
            }

            @Override
            public void onSuccess(Object model) {
                super.onSuccess(model);
            }
        });
    }


}
