package cn.lannenia.coupon.model.bean.login;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to a request for a login verify code.
 */
public class VerifyCodeBean extends BaseResultBean {
}
