/*
 * Plain holder for one money flow row. Its amount is a String, unlike GoldFlowsItemBean's int.
 */
package cn.lannenia.coupon.model.bean.coin;

public class MoneyFlowsItemBean {
    /**
     * amount : 4.25
     * create_time : 1524648204
     * opt : 1
     * title : 转现100
     */

    public String amount;
    public long create_time;
    public int opt;
    public String title;
}
