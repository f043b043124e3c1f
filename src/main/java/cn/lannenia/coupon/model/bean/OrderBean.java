/*
 * Public-field record of one order: ids, times, commission text, name, photo, numeric status and
 * type.
 */
package cn.lannenia.coupon.model.bean;

/**
 * 订单详情
 */

public class OrderBean {

    public long create_time;
    public String commission;
    public String name;
    public String photo;
    public long order_id;
    public long earning_time;
    public long product_id;
    public int status;
    public int type;
}
