package cn.lannenia.coupon.model.bean.mytask;

import cn.lannenia.coupon.model.bean.ListPagingBean;

/**
 * One page of the user's collected products.
 */
public class CollectPageBean extends ListPagingBean<CollectProductBean> {
}
