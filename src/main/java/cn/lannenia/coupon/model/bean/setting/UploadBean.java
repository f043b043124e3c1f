package cn.lannenia.coupon.model.bean.setting;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to a change of the user's profile (avatar, nickname, sex...).
 */
public class UploadBean extends BaseResultBean {
}
