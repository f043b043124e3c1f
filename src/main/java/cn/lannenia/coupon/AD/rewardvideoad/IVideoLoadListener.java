/*
 * Callback contract that every loader in this package uses to report ad lifecycle events.
 */
package cn.lannenia.coupon.AD.rewardvideoad;

/**
 * 外部接口
 */

public interface IVideoLoadListener {

    enum ADTYPE{
        TOUTIAO,BAIDU,WELIADS,QQ_GDT
    }

    void onVideoStart(ADTYPE pid,String adid);

    void onVideoCompelet();

    void onRewardVerify(boolean rewardVerify);

    void onVideoClose();

    void onVideoError(String reason);
}
