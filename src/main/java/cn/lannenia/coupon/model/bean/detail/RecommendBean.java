/*
 * Response wrapper whose data field holds a list of ProductBean items, on top of BaseResultBean.
 */
package cn.lannenia.coupon.model.bean.detail;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;

import java.util.List;

public class RecommendBean extends BaseResultBean {
    public List<ProductBean> data;
}
