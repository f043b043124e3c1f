package cn.lannenia.coupon.model.bean.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/** Serializable, so a ProductDetail with its pictures can be parceled. */
public class DetailPicBean implements MultiItemEntity, Serializable {
    public String url;
    public WH mWH;
    public int h;
    public int w;

    public DetailPicBean(String url) {
        this.url = url;
    }

    @Override
    public int getItemType() {
        // The view type the multi-item adapter uses for this bean. It differs from 12 and 14, used
        // by the other detail items.
        return 15;
    }
}
