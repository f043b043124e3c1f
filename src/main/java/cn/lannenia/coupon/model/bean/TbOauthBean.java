/*
 * Mutable record of an authorization result. It holds an account id, nickname and avatar, an
 * authorization status, two channel id and name pairs, external openid, open_sid and avatar
 * fields, and the authorization time. Most getters and setters keep the snake_case field names,
 * while the channel ids use camelCase accessors.
 */
package cn.lannenia.coupon.model.bean;

/**
 * 淘宝授权
 */

public class TbOauthBean {

    private int id;
    private String tb_nick_name;
    private String avatar;
    private int status; // 授权状态
    /**
     * These four channel fields start as empty strings rather than null, so getSpecialId and
     * getRelationId return an empty string on a bean whose values were never set.
     */
    private String special_id = ""; // 渠道id
    private String sprcial_name = "";// 渠道名称
    private String relation_id = "";// 渠道id
    private String relation_name = "";// 渠道名称
    private String tb_openid; // 淘宝openid
    private String tb_open_sid; // 淘宝open_sid
    private String tb_avatar; // 淘宝头像地址
    private long create_time; // 授权时间

    public String getAvatar() {
        return avatar;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getId() {
        return id;
    }

    public String getRelationId() {
        return relation_id;
    }

    public String getSpecialId() {
        return special_id;
    }

    public String getSprcial_name() {
        return sprcial_name;
    }

    /**
     * Returns the raw integer status; nothing here maps it to named states.
     */
    public int getStatus() {
        return status;
    }

    public String getTb_avatar() {
        return tb_avatar;
    }

    public String getTb_nick_name() {
        return tb_nick_name;
    }

    public String getTb_open_sid() {
        return tb_open_sid;
    }

    public String getTb_openid() {
        return tb_openid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRelationId(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setSpecialId(String special_id) {
        this.special_id = special_id;
    }

    public void setSprcial_name(String sprcial_name) {
        this.sprcial_name = sprcial_name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTb_avatar(String tb_avatar) {
        this.tb_avatar = tb_avatar;
    }

    public void setTb_nick_name(String tb_nick_name) {
        this.tb_nick_name = tb_nick_name;
    }

    public void setTb_open_sid(String tb_open_sid) {
        this.tb_open_sid = tb_open_sid;
    }

    public void setTb_openid(String tb_openid) {
        this.tb_openid = tb_openid;
    }
}
