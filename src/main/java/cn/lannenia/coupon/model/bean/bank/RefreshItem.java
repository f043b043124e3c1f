/*
 * Base class that gives BankPageItem and BankTaskItem a shared mutable refresh flag.
 */
package cn.lannenia.coupon.model.bean.bank;

public class RefreshItem {
    //没操作过 默认需要刷新
    public boolean isNeedRefresh = true;

}
