package cn.lannenia.coupon.event;

/**
 * Asks the My tab to fetch the user info again.
 */
public class UserInfoRefreshEvent {}
