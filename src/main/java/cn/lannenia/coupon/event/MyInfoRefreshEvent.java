package cn.lannenia.coupon.event;

/**
 * Asks the My tab to reload its data.
 */
public class MyInfoRefreshEvent {}
