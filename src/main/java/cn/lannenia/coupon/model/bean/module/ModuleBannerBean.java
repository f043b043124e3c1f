/*
 * A banner row for a multi-item list; getItemType returns the public type field, which starts at
 * 29.
 */
package cn.lannenia.coupon.model.bean.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ModuleBannerBean implements MultiItemEntity {
    public String banner;
    public int type = 29;

    @Override
    public int getItemType() {
        return type;
    }
}
