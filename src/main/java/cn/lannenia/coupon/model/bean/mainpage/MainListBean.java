/*
 * Pairs a ProductsBean with a list of CategorysBean as one row for a multi-type list adapter;
 * getItemType returns a fixed value that tells this row apart from other entity kinds.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MainListBean implements MultiItemEntity {
    private ProductsBean products;
    private List<CategorysBean> categories;

    public MainListBean(ProductsBean products, List<CategorysBean> categories) {
        this.products = products;
        this.categories = categories;
    }

    public List<CategorysBean> getCategories() {
        return categories;
    }


    @Override
    public int getItemType() {
        return 32;
    }

    public ProductsBean getProducts() {
        return products;
    }

}
