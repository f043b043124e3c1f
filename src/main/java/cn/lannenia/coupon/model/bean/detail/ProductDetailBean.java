/*
 * Response wrapper whose data field holds one ProductDetail, on top of BaseResultBean.
 */
package cn.lannenia.coupon.model.bean.detail;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

public class ProductDetailBean extends BaseResultBean {
    public ProductDetail data;
}
