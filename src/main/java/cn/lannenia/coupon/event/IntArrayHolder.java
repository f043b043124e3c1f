package cn.lannenia.coupon.event;

/**
 * The two gradient colours of the top banner page now showing ({0, 0} when it has none).
 */
public class IntArrayHolder {
    public final int[] colors;

    public IntArrayHolder(int[] colors) {
        this.colors = colors;
    }
}
