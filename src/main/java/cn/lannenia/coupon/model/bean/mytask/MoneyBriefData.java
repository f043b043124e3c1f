/*
 * Flat holder of a user's gold counts and money texts; every money string defaults to empty except
 * gold_balance_desc, which starts as null.
 */
package cn.lannenia.coupon.model.bean.mytask;

public class MoneyBriefData {

    public int gold_balance;
    public int today_gold;
    public int total_gold;
    public int yesterday_gold;
    public int exchange_gold;
    public int rate;

    public String money_balance = "";
    public String money_balance_desc = "";
    public String rate_desc = "";
    public String gold_balance_desc;
    public String total_money_income = "";
    public String yesterday_money_desc = "";
    public String yesterday_money_income = "";
}
