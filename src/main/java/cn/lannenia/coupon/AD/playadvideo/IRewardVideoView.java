/*
 * Receives the RewardBean returned after a reward claim succeeds.
 */
package cn.lannenia.coupon.AD.playadvideo;

import cn.lannenia.coupon.model.bean.RewardBean;

public interface IRewardVideoView {

    void RewardCompelet(RewardBean body);
}
