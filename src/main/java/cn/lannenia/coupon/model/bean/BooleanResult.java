/*
 * Mutable holder for a boolean result, an attached object tag and the valit flag.
 */
package cn.lannenia.coupon.model.bean;

public class BooleanResult {
    public boolean result;
    public Object tag;
    public boolean valit;
}
