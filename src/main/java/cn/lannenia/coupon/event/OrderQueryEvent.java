package cn.lannenia.coupon.event;

/**
 * Posted when the answer to an order look-up by number arrived.
 */
public class OrderQueryEvent {}
