package cn.lannenia.coupon.model.bean.message;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to deleting a message.
 */
public class DeleteMessageBean extends BaseResultBean {
}
