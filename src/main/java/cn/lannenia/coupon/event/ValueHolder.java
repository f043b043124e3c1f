package cn.lannenia.coupon.event;

/**
 * Step of the search task: a product detail was loaded (its id, 0 when unknown) or a web page
 * opened from search finished loading (no id).
 */
public class ValueHolder {
    public long value;

    public ValueHolder() {
    }

    public ValueHolder(long value) {
        this.value = value;
    }
}
