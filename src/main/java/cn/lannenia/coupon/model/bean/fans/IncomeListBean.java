package cn.lannenia.coupon.model.bean.fans;

import cn.lannenia.coupon.model.bean.ListPagingBean;

/**
 * One page of the income (money flow) list.
 */
public class IncomeListBean extends ListPagingBean<IncomeItem> {
}
