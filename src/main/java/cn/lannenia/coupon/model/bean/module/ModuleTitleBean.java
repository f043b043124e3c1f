/*
 * A title row for a multi-item list, with a padding flag, an image resource id and an item type
 * starting at 9.
 */
package cn.lannenia.coupon.model.bean.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ModuleTitleBean implements MultiItemEntity {
    public String title;
    public boolean show_padding = false;

    public int img_res;

    public int type = 9;

    @Override
    public int getItemType() {
        return type;
    }
}
