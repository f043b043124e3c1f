/*
 * One income record: a creation time, title, first-record marker, signed amount and an opt code.
 * amount is a String and may be negative, as the sample "-1.22" shows, so any parsing must keep
 * the sign; is_first and opt are plain ints whose values this class does not interpret.
 */
package cn.lannenia.coupon.model.bean.fans;

/***
 * 收益实体类
 */
public class IncomeItem {

    /**
     * create_time : 1517195400
     * title : profit
     * is_first : 1
     * amount : -1.22
     * opt : 1
     */
    private long create_time;
    private String title;
    private int is_first;
    private String amount;
    private int opt;

    public String getAmount() {
        return amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getIs_first() {
        return is_first;
    }

    public int getOpt() {
        return opt;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setIs_first(int is_first) {
        this.is_first = is_first;
    }

    public void setOpt(int opt) {
        this.opt = opt;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
