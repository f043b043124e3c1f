package cn.lannenia.coupon.event;

/**
 * Posted after the reward for the daily rewarded video was claimed.
 */
public class RewardEvent {}
