/*
 * Section header row that holds a title string and reports the fixed item type 16 to the
 * multi-type adapter.
 */
package cn.lannenia.coupon.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductDetailTitle implements MultiItemEntity {

    public ProductDetailTitle(String title) {
        this.title = title;
    }

    public String title;

    @Override
    public int getItemType() {
        return 16;
    }
}
