/*
 * Callback contract with two methods: one receives MoneyBriefData, the other, onRefresh, takes no
 * arguments.
 */
package cn.lannenia.coupon.main.mytask.view;

import cn.lannenia.coupon.model.bean.mytask.MoneyBriefData;

/**
 * 金币&现金简洁头部
 */

public interface MoneyBriefListener {

    void onMoneyBrief(MoneyBriefData data);

    void onRefresh();
}
