package cn.lannenia.coupon.main.setting.callback;

/**
 * 设置变化监听
 */
public interface SettingChangeListener {
    /**
     * 切换按钮
     */
    void onSwitchChanged(boolean isCheck);

    /**
     * 账号改变
     */
    void onAccountChanged(String account);
}
