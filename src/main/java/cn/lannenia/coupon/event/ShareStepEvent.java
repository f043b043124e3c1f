package cn.lannenia.coupon.event;

/**
 * Posted when a step (1 to 3) of the share flow was done; the flow moves to its next page.
 */
public class ShareStepEvent {
    public int step;

    public ShareStepEvent(int step) {
        this.step = step;
    }
}
