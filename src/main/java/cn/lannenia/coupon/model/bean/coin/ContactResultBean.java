/*
 * Response wrapper for invite data: invite text and link, reward tips, and contacts split into
 * registered and un_registered lists of ContactsBean. Both classes here implement Serializable.
 */
package cn.lannenia.coupon.model.bean.coin;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

import java.io.Serializable;
import java.util.List;

public class ContactResultBean extends BaseResultBean implements Serializable {

    public ContactResultDataBean data;

    public static class ContactResultDataBean implements Serializable {

        // 邀请文案，含文案变量
        public String invite_multi_text;
        // 邀请链接
        public String invite_link;
        public String reward_tips;
        // 邀请列表
        public List<ContactsBean> registered;
        public List<ContactsBean> un_registered;
    }

}
