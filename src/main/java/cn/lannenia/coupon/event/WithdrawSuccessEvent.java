package cn.lannenia.coupon.event;

/**
 * Posted after a withdraw order was accepted.
 */
public class WithdrawSuccessEvent {}
