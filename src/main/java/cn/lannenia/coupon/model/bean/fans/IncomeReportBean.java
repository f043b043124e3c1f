/*
 * Holds the new-fan counts and earnings for one period, split into direct (self) and indirect
 * (friend) fans. The same type serves both a day report, which sets date, and a month report,
 * which sets month, and money values are Strings.
 */
package cn.lannenia.coupon.model.bean.fans;

/***
 * 今日/本月收益
 */
public class IncomeReportBean {
    private long id;        //自增id
    private long uid;
    private int self_num;        //直推粉丝新增
    private String self_money;      //直推粉丝收益
    private int friend_num;         //间推粉丝新增
    private String friend_money;      //间推粉丝收益
    /**
     * count is a String while the per-group counts are ints, and nothing here computes it; in the
     * sample it equals their sum, 9 self plus 0 friend giving 9, and 40 plus 0 giving 40.
     */
    private String count;       //粉丝总新增

    private String date;
    private String month;

    public String getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getFriend_money() {
        return friend_money;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public long getId() {
        return id;
    }

    public String getMonth() {
        return month;
    }

    public String getSelf_money() {
        return self_money;
    }

    public int getSelf_num() {
        return self_num;
    }

    public long getUid() {
        return uid;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFriend_money(String friend_money) {
        this.friend_money = friend_money;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setSelf_money(String self_money) {
        this.self_money = self_money;
    }

    public void setSelf_num(int self_num) {
        this.self_num = self_num;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
