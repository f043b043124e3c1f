package cn.lannenia.coupon.event;

/**
 * Tells the message centre to reread the new-system-message flag (nothing posts it yet).
 */
public class EmptyBeanP {}
