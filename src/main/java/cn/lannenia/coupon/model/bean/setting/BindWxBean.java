package cn.lannenia.coupon.model.bean.setting;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to binding a WeChat account: the WeChat nickname.
 */
public class BindWxBean extends BaseResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String nickName;

        public String getNickName() {
            return nickName;
        }
    }
}
