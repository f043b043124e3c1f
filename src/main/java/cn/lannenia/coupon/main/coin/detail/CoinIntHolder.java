/*
 * Holds one mutable int, set when built and public for later changes.
 */
package cn.lannenia.coupon.main.coin.detail;

public class CoinIntHolder {
    public int value = 0;

    public CoinIntHolder(int value) {
        this.value = value;
    }
}
