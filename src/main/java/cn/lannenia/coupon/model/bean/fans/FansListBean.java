package cn.lannenia.coupon.model.bean.fans;

import cn.lannenia.coupon.model.bean.ListPagingBean;

/**
 * One page of the fans list.
 */
public class FansListBean extends ListPagingBean<Fans> {
}
