/*
 * Holds one fan's profile and earnings as shown in a fan list: identity fields, avatar, nickname,
 * follower count, today's and total income, bind time, inviter, level and invite code, plus a
 * relate flag that marks a related fan. Every String field starts as the empty string, so an
 * untouched instance reads as "" rather than null, though the setters still accept null.
 */
package cn.lannenia.coupon.model.bean.fans;

/***
 * 关联粉丝（Sonata粉丝adapter项）
 */
public class Fans {
    private String accid = "";
    private String avatar = "";     //远程文件名称
    private String nick_name = "";      //昵称
    private long fans_count;      //该粉丝的粉丝數
    /**
     * Both income fields are text, not numbers, so any sum or comparison needs the caller to parse
     * them.
     */
    private String today_income = "";       //该粉丝的今日收益
    private String total_income = "";       //该粉丝的累计收益
    private long create_time;       //时间戳(店小宝绑定时间)
    private String inviter = "";       //邀请方accid
    private int level;      //粉丝等级
    private String wx_account = "";        //微信帐号
    private long uid;      //粉丝uid
    private String invite_code = "";       //邀请码
    /**
     * True for a related fan; this boolean is how an instance records its kind, since no field
     * holds one of the type codes below.
     */
    private boolean relate;

    /**
     * Codes 1 and 2 stand for the related and ordinary kinds; they are constants only and this
     * class does not read them.
     */
    public static final int FANS_TYPE_RELATED = 1; // 关联粉丝
    public static final int FANS_TYPE_NORMAL = 2; // 普通粉丝

    public String getAccid() {
        return accid;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getFans_count() {
        return fans_count;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getInviter() {
        return inviter;
    }

    public int getLevel() {
        return level;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getToday_income() {
        return today_income;
    }

    public String getTotal_income() {
        return total_income;
    }

    public long getUid() {
        return uid;
    }

    public String getWx_account() {
        return wx_account;
    }

    public boolean isRelate() {
        return relate;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setFans_count(long fans_count) {
        this.fans_count = fans_count;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRelate(boolean relate) {
        this.relate = relate;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWx_account(String wx_account) {
        this.wx_account = wx_account;
    }
}
