/*
 * List entry that carries only a title, an item type and a position, so a multi-type adapter can
 * place it among other MultiItemEntity rows.
 */
package cn.lannenia.coupon.model.bean.mytask;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiItemTitle implements MultiItemEntity {

    private int itemType;
    /**
     * pos is not set by any constructor and stays 0 until setPos is called.
     */
    private int pos;
    private String title;

    /**
     * A title-only row defaults to item type 28.
     */
    public MultiItemTitle(String title) {
        this(28, title);
    }

    /**
     * A row built from a type alone gets an empty title, not null.
     */
    public MultiItemTitle(int itemType) {
        this(itemType, "");
    }

    public MultiItemTitle(int itemType, String title) {
        this.title = title;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getPos() {
        return pos;
    }

    public String getTitle() {
        return title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
