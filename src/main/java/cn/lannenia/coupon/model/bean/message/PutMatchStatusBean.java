package cn.lannenia.coupon.model.bean.message;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to switching daily master matching on or off.
 */
public class PutMatchStatusBean extends BaseResultBean {
}
