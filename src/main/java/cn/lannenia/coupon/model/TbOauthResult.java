/*
 * Response envelope whose data field carries the parsed authorization bean next to the base result
 * fields.
 */
package cn.lannenia.coupon.model;

import cn.lannenia.coupon.model.bean.TbOauthBean;
import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * 淘宝授权相关
 */

public class TbOauthResult extends BaseResultBean {
    public TbOauthBean data;
}
