/*
 * Groups a list of ads under a key and reports a settable item type, so a multi-item list adapter
 * can choose a row layout for each group.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class LayoutBean implements MultiItemEntity {

    private List<AdsBeanSub> ads;
    private String key;

    /**
     * 列表项类型，默认 2
     */
    private int itemType = 2;

    public List<AdsBeanSub> getAds() {
        return ads;
    }

    /**
     * Returns 2 unless setItemType has changed it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getKey() {
        return key;
    }

    public void setAds(List<AdsBeanSub> ads) {
        this.ads = ads;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
