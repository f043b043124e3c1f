/*
 * Holds a response with status, description and a nested prompt string.
 */
package cn.lannenia.coupon.model.bean.exchange;

public class WithdrawPromptBean {

    public int status;
    public String desc;
    public DataBean data;

    public static class DataBean {

        public String prompt;
    }

}
