package cn.lannenia.coupon.event;

/**
 * Posted after a master was matched.
 */
public class MasterMatchedEvent {}
