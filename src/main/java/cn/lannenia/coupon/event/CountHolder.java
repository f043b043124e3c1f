package cn.lannenia.coupon.event;

/**
 * Match news: count 1 after a master was matched or an invite code bound; 0 when the user may be
 * matched but no dialog is shown, or when the match dialog was closed.
 */
public class CountHolder {
    public int count;
}
