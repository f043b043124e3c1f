package cn.lannenia.coupon.main.setting.callback;

/**
 * 操作回调
 */
public interface SettingActionListener {
    /**
     * 完成操作
     */
    void onLoggedOut();

    /**
     * 文字发生改变
     */
    void onTextChanged(String text);
}
