/*
 * Wraps a list of ProductBean items as one multi-type list row of type 14.
 */
package cn.lannenia.coupon.model.bean.detail;

import cn.lannenia.coupon.model.bean.product.ProductBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HorizontalListBean implements MultiItemEntity {
    private List<ProductBean> mRecommendBeanList;

    public HorizontalListBean(List<ProductBean> recommendBeanList) {
        this.mRecommendBeanList = recommendBeanList;
    }

    /**
     * Returns the list given to the constructor itself, not a copy, and it may be null.
     */
    public List<ProductBean> getRecommendList() {
        return mRecommendBeanList;
    }

    @Override
    public int getItemType() {
        return 14;
    }
}
