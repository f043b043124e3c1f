/*
 * List row for an empty state that carries a message string and reports the fixed item type 27 to
 * the multi-type adapter.
 */
package cn.lannenia.coupon.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class EmptyItemBean implements MultiItemEntity {

    public String empty;

    public EmptyItemBean(String empty) {
        this.empty = empty;
    }

    @Override
    public int getItemType() {
        return 27;
    }
}
