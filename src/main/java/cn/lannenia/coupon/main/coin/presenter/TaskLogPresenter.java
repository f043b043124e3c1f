package cn.lannenia.coupon.main.coin.presenter;

import android.content.Context;
import android.text.TextUtils;

import rx.Observer;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.coin.callback.ReadAwardDescView;
import cn.lannenia.coupon.main.coin.data.TaskLogApi;
import cn.lannenia.coupon.model.bean.coin.ReadAwardLogsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskLogPresenter extends ContextHolder {
    private TaskLogApi api;
    private ReadAwardDescView callback;

    public TaskLogPresenter(Context context, ReadAwardDescView callback) {
        super(context);
        this.api = new TaskLogApi(context);
        this.callback = callback;
    }

    public void loadLogs() {
        Map<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        api.fetchTaskLogs(params, new Observer<String>() {
            @Override
            public void onNext(String value) {
                onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
            }

            @Override
            public void onCompleted() {

            }

            // An empty body or invalid JSON ends in onRequestFailed. Only a built bean reaches
            // onLogsLoaded.
            public void onSuccess(String logsString) {
                if (!TextUtils.isEmpty(logsString)) {
                    // Stays null when the JSON cannot be parsed. If json2Bean itself throws a
                    // JSONException, the bean is already set and is still delivered.
                    ReadAwardLogsBean logsBean = null;
                    try {
                        JSONObject logsObject = new JSONObject(logsString);
                        logsBean = new ReadAwardLogsBean();
                        logsBean.json2Bean(logsObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (logsBean != null) {
                        if (callback != null) {
                            callback.onLogsLoaded(logsBean);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                }
            }
        });
    }
}
