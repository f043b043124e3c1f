package cn.lannenia.coupon.event;

/**
 * Posted with true when the daily sign-in page reported success.
 */
public class FlagHolder {
    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
