package cn.lannenia.coupon.model.bean.setting;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to a logout.
 */
public class LogoutBean extends BaseResultBean {
}
