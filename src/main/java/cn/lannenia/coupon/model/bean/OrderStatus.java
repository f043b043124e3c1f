package cn.lannenia.coupon.model.bean;

/**
 * Codes are not sequential; compare against these constants, not by order.
 */
public interface OrderStatus {
 int ORDER_ALL = 1; // 筛选项：全部的整体
 int ORDER_PAY = 12; // 筛选项：已付款
 int ORDER_FINISH = 3; // 筛选项：已结算
 int ORDER_INVALID = 13; // 筛选项：已失效
 int ORDER_SUCCESS = 14; // 筛选项：已成功
}
