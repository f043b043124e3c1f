/*
 * Base for list item providers that carry ad statistics: subclasses supply an ad id, and may
 * override the title, subtitle and indexing flag, which CustomMultipleAdapter reads when binding.
 */
package cn.lannenia.coupon.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public abstract class AdItemProvider<T, V extends BaseViewHolder> extends
        BaseItemProvider<T, V> {

    /**
     * Adapter position where this provider's view type was first bound; set by
     * CustomMultipleAdapter and used as the base for the 1-based index label.
     */
    private int position;
    private String tag = "";

    public AdItemProvider() {
    }

    public AdItemProvider(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return "";
    }

    public String getSubtitle() {
        return "";
    }

    public boolean isIndexed() {
        return true;
    }

    public abstract long getAdId();

    protected void setTag(String tag) {
        this.tag = tag;
    }

    void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    String getTag() {
        return tag;
    }
}
