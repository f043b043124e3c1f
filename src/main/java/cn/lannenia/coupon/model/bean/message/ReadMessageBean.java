package cn.lannenia.coupon.model.bean.message;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to marking a message read.
 */
public class ReadMessageBean extends BaseResultBean {
}
