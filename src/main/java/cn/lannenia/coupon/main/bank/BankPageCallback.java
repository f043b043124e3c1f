package cn.lannenia.coupon.main.bank;

import android.view.View;

import cn.lannenia.coupon.model.bean.bank.BankTaskItem;

/**
 * What the bank list's rows tell the bank tab: a task's reward was tapped in the given view (the
 * view the coins fly from).
 */
public interface BankPageCallback {
    void onTaskViewReady(View view, BankTaskItem task);
}
