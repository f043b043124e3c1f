package cn.lannenia.coupon.event;

/**
 * The outcome of a share started from a web page: 0 shared, 1 cancelled, 2 failed; the web
 * view screen reports it to the page.
 */
public class IndexHolder {
    private final int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
