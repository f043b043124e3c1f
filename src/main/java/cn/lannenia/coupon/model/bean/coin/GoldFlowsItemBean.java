/*
 * Plain holder for one gold flow row with an integer amount.
 */
package cn.lannenia.coupon.model.bean.coin;

public class GoldFlowsItemBean {
    public int amount;
    public long id;
    public int opt;
    public long create_time;
    public long relate_id;
    public String title;
}
