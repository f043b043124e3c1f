package cn.lannenia.coupon.model.bean.match;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to a request for a master: the matched master's user id, IM account, nickname and avatar.
 */
public class MatchMasterResultBean extends BaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String accid;
        private String nick_name;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getAccid() {
            return accid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
