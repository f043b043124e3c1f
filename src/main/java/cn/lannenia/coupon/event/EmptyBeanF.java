package cn.lannenia.coupon.event;

/**
 * Tells the message centre to reload the match status (nothing posts it yet).
 */
public class EmptyBeanF {}
