package cn.lannenia.coupon.model.bean.message;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

import java.util.List;

/**
 * The novice tutorial: the steps shown to a new user in the chat with the master.
 */
public class NewUserStepBean extends BaseResultBean {
    private List<Step> data;

    public List<Step> getData() {
        return data;
    }

    public static class Step {
        private String title;
        private List<String> desc;

        public String getTitle() {
            return title;
        }

        public List<String> getDesc() {
            return desc;
        }
    }
}
