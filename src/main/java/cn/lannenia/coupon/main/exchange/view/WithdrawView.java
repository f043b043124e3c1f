/*
 * Callbacks the withdrawal presenter uses to report check and submission outcomes.
 */
package cn.lannenia.coupon.main.exchange.view;

public interface WithdrawView {

    void onCheckPassed();

    void showCheckFailure(int code, String desc);

    void onWithdrawSuccess();

    void showWithdrawFailure(String desc);
}
