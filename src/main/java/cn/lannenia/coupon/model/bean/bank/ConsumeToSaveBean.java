/*
 * Public fields holding consumption and deposit text, with remaining days and an interest date;
 * the strings start empty and interestDate starts at 0.
 */
package cn.lannenia.coupon.model.bean.bank;

public class ConsumeToSaveBean {
    //名称
    public String name = "";
    //消费额
    public String cost = "";
    //存入额
    public String save = "";
    //还需消费多久
    public String saveDay = "";

    public long interestDate = 0;
}
