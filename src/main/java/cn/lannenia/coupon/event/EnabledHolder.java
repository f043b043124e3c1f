package cn.lannenia.coupon.event;

/**
 * Asks the My tab to show fresh user data (after coins, sign-in, binding or an avatar change).
 * enabled true reloads at once; false only marks the page to reload when it is shown next.
 * Every poster wants the refresh, so it defaults to true.
 */
public class EnabledHolder {
    public boolean enabled = true;
}
