package cn.lannenia.coupon.view.wheel;

/**
 * The items a {@link WheelView} shows, as text.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * @return the text of the item at index, 0 &lt;= index &lt; getItemsCount()
     */
    String getItem(int index);
}
