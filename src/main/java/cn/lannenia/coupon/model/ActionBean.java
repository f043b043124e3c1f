/*
 * Holds an integer action code with a product id and a state string, all set by the constructor.
 */
package cn.lannenia.coupon.model;

public class ActionBean {
    public int action;
    public String product_id;
    public String state;

    public ActionBean(int action, String product_id, String state) {
        this.action = action;
        this.product_id = product_id;
        this.state = state;
    }
}
