package cn.lannenia.coupon.model.bean;

/**
 * Answer to a reward claim after a rewarded video; the ad loader notes which ad network played.
 */
public class RewardBean {
    private String source;

    public void setSource(String source) {
        this.source = source;
    }
}
