package cn.lannenia.coupon.model.bean.fans;

import cn.lannenia.coupon.model.bean.ListPagingBean;

/**
 * One page of income reports.
 */
public class IncomeReportListBean extends ListPagingBean<IncomeReportBean> {
}
