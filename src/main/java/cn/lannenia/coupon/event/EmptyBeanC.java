package cn.lannenia.coupon.event;

/**
 * Posted after the phone number was bound; the settings screen refreshes.
 */
public class EmptyBeanC {}
