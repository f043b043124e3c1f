package cn.lannenia.coupon.event;

/**
 * Posted once the Alipay account is bound; the withdraw screen then rereads the binding.
 */
public class AlipayBoundEvent {}
