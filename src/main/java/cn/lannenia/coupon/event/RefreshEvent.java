package cn.lannenia.coupon.event;

/**
 * Posted when the collection list stops scrolling and is refreshed.
 */
public class RefreshEvent {}
