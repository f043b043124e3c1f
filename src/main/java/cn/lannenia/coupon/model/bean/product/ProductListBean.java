package cn.lannenia.coupon.model.bean.product;

import cn.lannenia.coupon.model.bean.ListPagingBean;

/**
 * One page of products with its paging counters.
 */
public class ProductListBean extends ListPagingBean<ProductBean> {

    public int getTotalPage() {
        return getTotal_page();
    }

    public int getPageIndex() {
        return getPage_index();
    }
}
