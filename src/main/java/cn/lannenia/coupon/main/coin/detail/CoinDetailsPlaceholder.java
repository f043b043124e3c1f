/*
 * Declares an empty class in the coin detail package, with no members.
 */
package cn.lannenia.coupon.main.coin.detail;

public class CoinDetailsPlaceholder {
}
