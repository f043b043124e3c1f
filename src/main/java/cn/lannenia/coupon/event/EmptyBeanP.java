package cn.lannenia.coupon.event;

/**
 * Tells the message centre to reread the new-system-message flag (posted by MessageUtils).
 */
public class EmptyBeanP {}
