/*
 * Plain holder for one task: type, name, reward, status and task_key.
 */
package cn.lannenia.coupon.model.bean.coin;

public class NewComerTaskBean {

    public int type;
    public String name;
    public int reward;
    public int status;
    public String task_key;
}
