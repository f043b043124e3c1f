/*
 * Declares UI callbacks for showing a message or hint, reacting to a sent verification code and
 * hiding loading.
 */
package cn.lannenia.coupon.main.login.view;

public interface LoginView {
    void showMessage(String account);

    void showHint(String msg);

    void onVerifyCodeSent();

    void hideLoading();
}
