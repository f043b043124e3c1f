package cn.lannenia.coupon.event;

/**
 * Asks the bank tab to reload its tasks; forceRefresh reloads even while the tab is hidden.
 */
public class RefreshTaskEvent {
    public boolean forceRefresh;
}
