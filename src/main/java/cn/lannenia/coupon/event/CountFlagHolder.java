package cn.lannenia.coupon.event;

/**
 * Posted when the login state changed: count 0 after a login, 1 after a logout.
 */
public class CountFlagHolder {
    public int count;
    /** The anchorLogin flag the login was started with. */
    public boolean anchorLogin;

    public CountFlagHolder(int count) {
        this.count = count;
    }

    public CountFlagHolder(int count, boolean anchorLogin) {
        this.count = count;
        this.anchorLogin = anchorLogin;
    }
}
