package cn.lannenia.coupon.event;

/**
 * Posted after the daily matching switch was changed.
 */
public class MatchStatusChangedEvent {}
