/*
 * Keeps the signed-in user's profile and account fields as string key-value rows through DBHelper,
 * behind a lazily created process-wide instance. Setters turn each value into text before storing
 * it, and numeric getters parse that text back, falling back to a fixed default when the row is
 * missing or not a number. Many string setters store an empty string for null or empty input,
 * while a few pass the value through unchanged. The object holds no copy of the data, so each call
 * goes to DBHelper, and clear hands removal to DBHelper.cleanUserInfo.
 */
package cn.lannenia.coupon.util;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.coupon.model.entity.DBHelper;

public class UserInfoStore {

    /**
     * The instance holds no fields, and the constructor does not keep the context it is given.
     */
    private static UserInfoStore instance;

    private UserInfoStore(Context context) {
    }

    public static UserInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoStore(context.getApplicationContext());
        }
        return instance;
    }

    public void setHasInputCode(boolean value) {
        // Booleans are stored as "1" or "0", and hasInputCode treats only "1" as true.
        DBHelper.insertUserInfo("has_input_code", value ? "1" : "0");
    }

    public boolean hasInputCode() {
        String hasInputCode = DBHelper.getUserInfoByKey("has_input_code");
        // A missing row reads as false.
        if (TextUtils.isEmpty(hasInputCode)) {
            return false;
        }
        return TextUtils.equals(hasInputCode, "1");
    }

    public void setWxAccount(String value) {
        // The value is passed through unchanged, unlike the setters below that store an empty
        // string for null.
        DBHelper.insertUserInfo("wx_account", value);
    }

    public String getWxAccount() {
        return DBHelper.getUserInfoByKey("wx_account");
    }

    public void setImAccid(String value) {
        // The isEmpty check replaces null with an empty string before the concatenation, so the
        // stored text is never the word "null".
        DBHelper.insertUserInfo("im_accid", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getImAccid() {
        return DBHelper.getUserInfoByKey("im_accid");
    }

    public void setTbLogin(int value) {
        // The value is stored as decimal text, e.g. 1 becomes "1".
        DBHelper.insertUserInfo("tb_login", "" + value);
    }

    public void setOpenId(String openId) {
        DBHelper.insertUserInfo("openId", "" + (TextUtils.isEmpty(
                openId) ? "" : openId));
    }

    public String getOpenId() {
        return DBHelper.getUserInfoByKey("openId");
    }

    public void setImToken(String value) {
        DBHelper.insertUserInfo("im_token", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getImToken() {
        return DBHelper.getUserInfoByKey("im_token");
    }

    public void setAcctk(String value) {
        DBHelper.insertUserInfo("acctk", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getAcctk() {
        return DBHelper.getUserInfoByKey("acctk");
    }

    public int getSex() {
        // -1 is returned both when no sex is stored and when the stored text is not an integer.
        String sex = DBHelper.getUserInfoByKey("sex");
        if (!TextUtils.isEmpty(sex)) {
            try {
                return Integer.parseInt(sex);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    public void setSex(int value) {
        DBHelper.insertUserInfo("sex", "" + value);
    }

    public void setUid(long value) {
        DBHelper.insertUserInfo("uid", "" + value);
    }

    /**
     * 0 stands for no user: a missing or non-numeric uid reads as 0, which TaobaoBindHelper treats
     * as logged out.
     */
    public long getUid() {
        String uid = DBHelper.getUserInfoByKey("uid");
        if (!TextUtils.isEmpty(uid)) {
            try {
                return Long.parseLong(uid);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }


    public void setUserShareCode(String value) {
        DBHelper.insertUserInfo("user_share_code", value);
    }

    public String getUserShareCode() {
        return DBHelper.getUserInfoByKey("user_share_code");
    }

    public int getUploadContact() {
        // Missing or non-numeric values read as 0.
        String uploadContact = DBHelper.getUserInfoByKey("upload_contact");
        if (!TextUtils.isEmpty(uploadContact)) {
            try {
                return Integer.parseInt(uploadContact);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public void setUploadContact(int value) {
        DBHelper.insertUserInfo("upload_contact", "" + value);
    }

    public void setAvatar(String value) {
        DBHelper.insertUserInfo("avatar", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getAvatar() {
        return DBHelper.getUserInfoByKey("avatar");
    }

    public void setTbAvatar(String value) {
        DBHelper.insertUserInfo("tb_avatar", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public void setNickName(String value) {
        DBHelper.insertUserInfo("nk_name", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getNickName() {
        return DBHelper.getUserInfoByKey("nk_name");
    }

    public String getTbNickName() {
        return DBHelper.getUserInfoByKey("tb_nick_name");
    }

    public void setTbNickName(String value) {
        DBHelper.insertUserInfo("tb_nick_name", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public void setRealName(String value) {
        DBHelper.insertUserInfo("real_name", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getRealName() {
        return DBHelper.getUserInfoByKey("real_name");
    }

    public void setIdcard(String value) {
        DBHelper.insertUserInfo("idcard", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getIdcard() {
        return DBHelper.getUserInfoByKey("idcard");
    }

    public void setMobilePhone(String value) {
        DBHelper.insertUserInfo("mobile_phone", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getMobilePhone() {
        return DBHelper.getUserInfoByKey("mobile_phone");
    }

    public void setAlias(String value) {
        DBHelper.insertUserInfo("alias", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getAlias() {
        return DBHelper.getUserInfoByKey("alias");
    }

    public void setAlipayAccount(String value) {
        DBHelper.insertUserInfo("alipay_account", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public String getAlipayAccount() {
        return DBHelper.getUserInfoByKey("alipay_account");
    }

    public void setUserLevel(int value) {
        // String.valueOf gives the same decimal text as the "" + value form used in the other
        // setters.
        DBHelper.insertUserInfo("user_level", String.valueOf(value));
    }

    public int getUserLevel() {
        String userLevel = DBHelper.getUserInfoByKey("user_level");
        // The level defaults to 1, not 0, when it is absent or unparsable, e.g. a stored "abc"
        // reads as 1.
        if (TextUtils.isEmpty(userLevel)) {
            return 1;
        }
        try {
            return Integer.parseInt(userLevel);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * "1" while the bank tab has a reward waiting for the user, "0" once it is taken; MainActivity
     * draws the tab's red dot from it.
     */
    public void setHasRedDot(String value) {
        DBHelper.insertUserInfo("has_red_dot", value);
    }

    public boolean hasRedDot() {
        // Comparing from the literal side lets a missing or null row read as false instead of
        // throwing.
        return "1".equals(DBHelper.getUserInfoByKey("has_red_dot"));
    }

    public void setMasterUid(long value) {
        DBHelper.insertUserInfo("master_uid", "" + value);
    }

    public void setMasterAvatar(String avatar) {
        // The empty-string handling here skips the "" + prefix, but the stored result is the same
        // as in the profile setters.
        DBHelper.insertUserInfo("master_avatar", TextUtils.isEmpty(avatar) ? "" : avatar);
    }

    public String getMasterAvatar() {
        return DBHelper.getUserInfoByKey("master_avatar");
    }

    public void setMasterNickName(String nick_name) {
        DBHelper.insertUserInfo("master_nk_name", TextUtils.isEmpty(nick_name) ? "" : nick_name);
    }

    public String getMasterNickName() {
        return DBHelper.getUserInfoByKey("master_nk_name");
    }

    public String getMasterImAccid() {
        return DBHelper.getUserInfoByKey("master_im_accid");
    }

    public void setMasterImAccid(String im_accid) {
        DBHelper.insertUserInfo("master_im_accid", TextUtils.isEmpty(im_accid) ? "" : im_accid);
    }

    public long getMasterUid() {
        // Parsed like getUid, so missing or malformed text gives 0.
        String masterUid = DBHelper.getUserInfoByKey("master_uid");
        if (!TextUtils.isEmpty(masterUid)) {
            try {
                return Long.parseLong(masterUid);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public void setWxNickName(String nickName) {
        // The WeChat fields are stored unchanged, so a null argument is handed to DBHelper as it
        // is.
        DBHelper.insertUserInfo("wx_nick_name", nickName);
    }

    public String getWxNickName() {
        return DBHelper.getUserInfoByKey("wx_nick_name");
    }

    public void setWxAvatar(String avatar) {
        DBHelper.insertUserInfo("wx_avatar", avatar);
    }

    public void setWxUnionId(String unionId) {
        DBHelper.insertUserInfo("wx_union_id", unionId);
    }

    public void setWxOpenId(String openId) {
        DBHelper.insertUserInfo("wx_open_id", openId);
    }

    public String getWxOpenId() {
        return DBHelper.getUserInfoByKey("wx_open_id");
    }

    public void setTbOpenSid(String value) {
        // The Taobao session and openid fields follow the same null-to-empty rule as the profile
        // setters.
        DBHelper.insertUserInfo("tb_open_sid", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public void setTbOpenid(String value) {
        DBHelper.insertUserInfo("tb_openid", "" + (TextUtils.isEmpty(
                value) ? "" : value));
    }

    public void setTbRelationId(String value) {
        // The relation and special ids are stored unchanged, and TaobaoBindHelper treats an empty
        // value from their getters as not yet authorized.
        DBHelper.insertUserInfo("tb_relation_id", value);
    }

    public void setTbRelationName(String value) {
        DBHelper.insertUserInfo("tb_relation_name", value);
    }

    public void setTbSpecialId(String value) {
        DBHelper.insertUserInfo("tb_special_id", value);
    }

    public String getTbRelationId() {
        // TaobaoBindHelper reads this for the promoter check, on screen type 0 and the combined
        // case.
        return DBHelper.getUserInfoByKey("tb_relation_id");
    }

    public void setTbSpecialName(String value) {
        DBHelper.insertUserInfo("tb_special_name", value);
    }

    public String getTbSpecialId() {
        // TaobaoBindHelper reads this for the administrator check, on screen type 2 and the
        // combined case.
        return DBHelper.getUserInfoByKey("tb_special_id");
    }

    public String getTbOpenid() {
        return DBHelper.getUserInfoByKey("tb_openid");
    }

    public void clear() {
        // After this call, each getter falls back to its default once its row is gone, e.g. getUid
        // gives 0.
        DBHelper.cleanUserInfo();
    }
}
