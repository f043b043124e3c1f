/*
 * One page of orders with its paging counters and the order list.
 */
package cn.lannenia.coupon.model.bean;

import java.util.List;

/**
 * 订单相关
 */

public class OrderResultBean {

    public int page_index;
    public int page_size;
    public int total_page;
    public int total;
    public List<OrderBean> content;
}
