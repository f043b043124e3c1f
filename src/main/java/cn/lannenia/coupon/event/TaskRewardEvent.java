package cn.lannenia.coupon.event;

/**
 * Posted after the sign-in or open-box task reward was claimed on the bank tab.
 */
public class TaskRewardEvent {
    public boolean rewarded;

    public TaskRewardEvent(boolean rewarded) {
        this.rewarded = rewarded;
    }
}
