/*
 * Holds an income overview: the balance, current estimated and actual income, yesterday's
 * estimated and actual income, and two IncomeReportBean reports, one for a day and one for a
 * month. All money values are Strings such as "3326.85" or "0", so they keep the formatting they
 * were given and must be parsed before any arithmetic.
 */
package cn.lannenia.coupon.model.bean.fans;

/***
 * 收益概况
 */
public class IncomeDetail {

    /**
     * balance : 3326.85
     * estimated : 0
     * income : 0
     * yes_estimated : 1184.75
     * yes_income : 251.73
     * date : {"id":11,"uid":24,"self_num":9,"self_money":"107.63","friend_num":0,"friend_money":"0","count":9,"date":"2017-12-07"}
     * month : {"id":11,"uid":24,"self_num":40,"self_money":"641.8","friend_num":0,"friend_money":"0","count":40,"month":"2017-12"}
     */
    private String balance;             //余额
    private String estimated;       //预估
    private String income;      //收益
    private String yes_estimated;       //昨日预估
    private String yes_income;      //昨日收益
    /**
     * date and month share one type. In the sample the day report carries a date key and the month
     * report a month key, so on each object the other of those two fields stays null.
     */
    private IncomeReportBean date;
    private IncomeReportBean month;

    public String getBalance() {
        return balance;
    }

    public IncomeReportBean getDate() {
        return date;
    }

    public String getEstimated() {
        return estimated;
    }

    public String getIncome() {
        return income;
    }

    public IncomeReportBean getMonth() {
        return month;
    }

    public String getYes_estimated() {
        return yes_estimated;
    }

    public String getYes_income() {
        return yes_income;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setDate(IncomeReportBean date) {
        this.date = date;
    }

    public void setEstimated(String estimated) {
        this.estimated = estimated;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setMonth(IncomeReportBean month) {
        this.month = month;
    }

    public void setYes_estimated(String yes_estimated) {
        this.yes_estimated = yes_estimated;
    }

    public void setYes_income(String yes_income) {
        this.yes_income = yes_income;
    }
}
