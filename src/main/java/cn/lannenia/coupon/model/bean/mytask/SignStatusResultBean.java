/*
 * Minimal response that holds only a status code and a description text.
 */
package cn.lannenia.coupon.model.bean.mytask;

public class SignStatusResultBean {

    public int status;
    public String desc;
}
