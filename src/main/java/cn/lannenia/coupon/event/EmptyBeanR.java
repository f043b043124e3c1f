package cn.lannenia.coupon.event;

/**
 * Posted when the IM login finished, on logout and when a chat closes; the unread badge is
 * recounted.
 */
public class EmptyBeanR {}
