package cn.lannenia.coupon.event;

/**
 * Posted after coins were exchanged for a withdraw product; the bank tab reloads its balance.
 */
public class CoinExchangeEvent {}
