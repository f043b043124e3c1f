package cn.lannenia.coupon.event;

/**
 * Posted when the user asks to be matched with a master from the invite-code screen.
 */
public class MatchClickEvent {}
