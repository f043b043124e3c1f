/*
 * Adapts a List to WheelAdapter. A null list counts as empty, and a null element shows as the text
 * "null".
 */
package cn.lannenia.coupon.view.wheel;

import android.content.Context;

import java.util.List;

/**
 * The items of a list, each shown by its toString().
 */
public class ListWheelAdapter<T> implements WheelAdapter {
    private final List<T> items;

    public ListWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        // An index outside the list throws from List.get.
        return String.valueOf(items.get(index));
    }
}
