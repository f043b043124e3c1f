package cn.lannenia.coupon.main.coin.data;

import android.content.Context;

import rx.Observer;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.http.client.ApiClient;

import java.util.Map;

public class TaskLogApi extends LifecycleBinder {

    public TaskLogApi(Context context) {
        super(context);
    }

    /**
     * The body stays a raw String; TaskLogPresenter turns it into ReadAwardLogsBean.
     */
    public void fetchTaskLogs(Map<String, Object> params, Observer<String> callback) {
        subscribeUntilDestroy(ApiClient.getInstance().request("api/task/view/logs", params, String.class), callback);
    }
}
