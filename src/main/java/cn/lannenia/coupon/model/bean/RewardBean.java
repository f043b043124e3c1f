package cn.lannenia.coupon.model.bean;

/**
 * Answer to a reward claim after a rewarded video: the coins granted; the ad loader notes which ad
 * network played.
 */
public class RewardBean {
    private int coins;
    private String source;

    public int getCoins() {
        return coins;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
