package cn.lannenia.coupon.event;

/**
 * Asks the bank tab to reload.
 */
public class ViewRefreshEvent {}
