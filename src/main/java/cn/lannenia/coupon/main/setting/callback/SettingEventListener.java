package cn.lannenia.coupon.main.setting.callback;

/**
 * 事件监听 结果事件 与 完成事件
 */
public interface SettingEventListener {
    /**
     * 操作结果回调
     */
    void onValueSelected(String value);

    /**
     * 完成事件回调
     */
    void hideLoading();
}
