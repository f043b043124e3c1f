/*
 * Header row for a product list that carries a type value; its adapter item type defaults to 17.
 */
package cn.lannenia.coupon.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProductListTitle implements MultiItemEntity{

    public int type;

    public int view_type;

    public ProductListTitle(int type) {
        this.view_type = 17;
        this.type = type;
    }

    /**
     * Changes the item type that getItemType returns and leaves type untouched.
     */
    public void setViewType (int viewType) {
        this.view_type = viewType;
    }

    @Override
    public int getItemType() {
        return view_type;
    }
}
