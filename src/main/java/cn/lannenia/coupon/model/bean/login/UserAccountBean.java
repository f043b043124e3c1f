/*
 * A data holder filled from the server's answer. Most fields are read only through getters; only
 * nickName and avatar have setters, and master is a public field. Two nested types carry the IM
 * login and the inviter.
 */
package cn.lannenia.coupon.model.bean.login;

/**
 * The logged-in user's account: profile, bound Taobao, WeChat and Alipay accounts, IM account and
 * master. Field names are the server's keys.
 */
public class UserAccountBean {
    /**
     * Has a setter, so the stored nickname can be changed locally after loading.
     */
    private String nickName;
    private String wxNickName;
    private String tbNickName;
    private String avatar;
    private String wxAvatar;
    private String tbAvatar;
    private String alipay_account;
    private String idcard;
    private String real_name;
    private String tb_open_sid;
    private String tb_openid;
    private String relationId;
    private String relationName;
    private String specialId;
    private String sprcialName;
    private String invite_code;
    private String wxOpenid;
    private String wxUnionid;
    private String wx_account;
    private int sex;
    private int has_contact;
    private int level;
    private boolean has_input;
    /**
     * Kept as a number, so it has no formatting and reads 0 when the key is absent.
     */
    private long tel;
    /**
     * Stays null when the answer carries no IM account.
     */
    private ImAccount im_account;
    /**
     * Public and null when the user has no master; callers must check before reading uid or accid.
     */
    public Master master;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWxNickName() {
        return wxNickName;
    }

    public String getTbNickName() {
        return tbNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getWxAvatar() {
        return wxAvatar;
    }

    public String getTbAvatar() {
        return tbAvatar;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTb_open_sid() {
        return tb_open_sid;
    }

    public String getTb_openid() {
        return tb_openid;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getSpecialId() {
        return specialId;
    }

    public String getSprcialName() {
        return sprcialName;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public String getWx_account() {
        return wx_account;
    }

    public int getSex() {
        return sex;
    }

    public int getHas_contact() {
        return has_contact;
    }

    public int getLevel() {
        return level;
    }

    public boolean isHas_input() {
        return has_input;
    }

    /** 0 when no phone is bound. */
    public long getTel() {
        return tel;
    }

    public ImAccount getIm_account() {
        return im_account;
    }

    /** The IM (chat) login of the user. */
    public static class ImAccount {
        /**
         * accid together with token forms the IM login.
         */
        private String accid;
        private String token;

        public String getAccid() {
            return accid;
        }

        public String getToken() {
            return token;
        }
    }

    /** The user's master (inviter), when there is one. */
    public static class Master {
        /**
         * A long here, while MatchMasterResultBean carries its uid as a String.
         */
        public long uid;
        public String avatar;
        public String nick_name;
        public String accid;
    }
}
