package cn.lannenia.coupon.model.bean.setting;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to binding a phone, Taobao or Alipay account.
 */
public class BindBean extends BaseResultBean {
}
