/*
 * Summarises a user's fan base in two groups, related and common. It holds a grand total,
 * per-group totals, per-group additions today, the inviter, one list of Fans per group and a
 * per-group flag saying whether more exist. Each setter stores its value on its own, so nothing
 * keeps the counts consistent with each other or with the list sizes.
 */
package cn.lannenia.coupon.model.bean.fans;

import java.util.List;

/***
 * 店客宝粉丝数据展示
 */
public class FansData {
    /**
     * Documented as covering both groups, e.g. 3 related plus 5 common gives 8, but no code here
     * adds the two totals, so the value is whatever was set.
     */
    private int fans_count;     //粉丝数（包括关联粉丝与普通粉丝）
    private int total_relate_fans;  //关联粉丝总数
    private int total_common_fans;  //普通粉丝总数
    private int today_relate_fans;     //关联粉丝今日新增
    private int today_common_fans;     //普通粉丝今日新增
    private String inviter = "";      //上级
    /**
     * Unlike inviter, the two lists have no default and stay null until set, so callers must check
     * them before iterating.
     */
    private List<Fans> relate_fans;     //关联粉丝
    private List<Fans> common_fans;     //普通粉丝
    private boolean more_relate_fans;  //是否有更多关联粉丝
    private boolean more_common_fans;  //是否有更多普通粉丝

    public List<Fans> getCommon_fans() {
        return common_fans;
    }

    public int getFans_count() {
        return fans_count;
    }

    public String getInviter() {
        return inviter;
    }

    public List<Fans> getRelate_fans() {
        return relate_fans;
    }

    public int getToday_common_fans() {
        return today_common_fans;
    }

    public int getToday_relate_fans() {
        return today_relate_fans;
    }

    public int getTotal_common_fans() {
        return total_common_fans;
    }

    public int getTotal_relate_fans() {
        return total_relate_fans;
    }

    public boolean isMore_common_fans() {
        return more_common_fans;
    }

    public boolean isMore_relate_fans() {
        return more_relate_fans;
    }

    public void setCommon_fans(List<Fans> common_fans) {
        this.common_fans = common_fans;
    }

    public void setFans_count(int fans_count) {
        this.fans_count = fans_count;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public void setMore_common_fans(boolean more_common_fans) {
        this.more_common_fans = more_common_fans;
    }

    public void setMore_relate_fans(boolean more_relate_fans) {
        this.more_relate_fans = more_relate_fans;
    }

    public void setRelate_fans(List<Fans> relate_fans) {
        this.relate_fans = relate_fans;
    }

    public void setToday_common_fans(int today_common_fans) {
        this.today_common_fans = today_common_fans;
    }

    public void setToday_relate_fans(int today_relate_fans) {
        this.today_relate_fans = today_relate_fans;
    }

    public void setTotal_common_fans(int total_common_fans) {
        this.total_common_fans = total_common_fans;
    }

    public void setTotal_relate_fans(int total_relate_fans) {
        this.total_relate_fans = total_relate_fans;
    }
}
