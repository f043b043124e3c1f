/*
 * Response wrapper whose data field holds a list of NewComerTaskBean entries.
 */
package cn.lannenia.coupon.model.bean.coin;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

import java.util.List;

public class NewComerResultBean extends BaseResultBean {
    public List<NewComerTaskBean> data;
}
