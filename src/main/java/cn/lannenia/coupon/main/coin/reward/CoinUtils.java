/*
 * Shows coin toasts and the read-reward dialog, and drives the view-product task: starting a
 * countdown, loading a task, and submitting it when done. Task state lives in ViewLimitState
 * statics, and the countdown length is also written to ReadCountDownView.DEFAULT_LOADING_TIME.
 * Results reach listeners as CoinDetailInfo events on the default EventBus: status 1 for a loaded,
 * resumed or finished task, status 2 when location is not ready, and errorCode set when the server
 * returns a non-success status. The expected order is startReadCountDown (which resumes a pending
 * task or calls requestViewTask), then finishViewTask, which sends back the task id and timestamp
 * stored by the load.
 */
package cn.lannenia.coupon.main.coin.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import rx.Observer;

import cn.lannenia.common.DensityUtils;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.ReadRewardDialog;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.coin.detail.CoinDetailInfo;
import cn.lannenia.coupon.main.coin.view.ReadCountDownView;
import cn.lannenia.coupon.main.mytask.data.GoldTaskApi;
import cn.lannenia.coupon.main.mytask.toast.ToastApi;
import cn.lannenia.coupon.main.mytask.toast.ToastFactory;
import cn.lannenia.coupon.model.bean.mytask.GoldDoneTaskResultBean;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.model.entity.ViewAwardData;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.LocationChecker;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

public class CoinUtils {

    /**
     * These are two independent toast slots. coinDialog is replaced by showCoinToastWithCount,
     * coinDialogBackup by showCoinTipWithCount, and dismissDialogs cancels both.
     */
    private static ToastApi coinDialog;
    private static ToastApi coinDialogBackup;

    /**
     * 清除提示弹窗
     */
    public static void dismissDialogs() {
        // Fields are nulled after cancelling, so a second call does nothing.
        if (coinDialog != null) {
            coinDialog.cancel();
            coinDialog = null;
        }
        if (coinDialogBackup != null) {
            coinDialogBackup.cancel();
            coinDialogBackup = null;
        }
    }

    public static void showCoinToast(Activity activity, int coinNum, String tip) {
        showCoinToastWithCount(activity, coinNum, tip, 1);
    }

    /**
     * Text example: coinToast 10 with productCount 3 gives "+10X3金币", while a productCount of 1 or
     * less gives "+10金币". A non-empty alertTip replaces this text entirely.
     */
    public static void showCoinToastWithCount(Activity activity, int coinToast, String alertTip, int productCount) {
        // Returns without showing anything when the activity is no longer alive.
        if (!CommonUtils.isContextAlive(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.read_award_coin_dialog, null);
        TextView tvCoins = ((TextView) view.findViewById(R.id.tv_coins));
        String text;
        if (TextUtils.isEmpty(alertTip)) {
            text = productCount > 1 ? ("+" + coinToast + "X" + productCount + "金币") : ("+" + coinToast + "金币");
        } else {
            text = alertTip;
        }
        tvCoins.setText(text);
        try {
            // The previous toast is cancelled first, so at most one toast from this method is on
            // screen at a time.
            if (coinDialog != null) {
                coinDialog.cancel();
                coinDialog = null;
            }
            coinDialog = ToastFactory.create(activity, "", Toast.LENGTH_SHORT);
            coinDialog.setDuration(0L);
            coinDialog.setView(view);
            // The toast is placed bottom-centre, 75 dp above the bottom edge. Exceptions from
            // creating or showing it are logged and dropped.
            coinDialog.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dipToPx(MainApplication.getInstance(), 75.0f));
            coinDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showRewardDialog(final Activity activity, int coinToast, String alertTip, String alertDesc) {
        if (!CommonUtils.isContextAlive(activity)) {
            return;
        }
        final ReadRewardDialog dialog = new ReadRewardDialog(activity);
        dialog.setCoins(coinToast);
        dialog.setTexts(alertTip, alertDesc);
        // The OK button only dismisses the dialog.
        dialog.setOkButton(R.string.read_reward_tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 启动浏览倒计时
     */
    public static void startReadCountDown(final Context context, final String infoId) {
        // Without location no request is sent. A fixed 30.5 s countdown is set and status 2 is
        // posted.
        if (!LocationChecker.isLocationReady(context)) {
            // 30500 ms equals what a 30-second server task yields through time_len * 1000 + 500.
            ReadCountDownView.DEFAULT_LOADING_TIME = 30500;
            ViewLimitState.countDownMs = 30500;
            ViewLimitState.countDownLeftMs = 30500;
            CoinDetailInfo response = new CoinDetailInfo();
            response.status = 2;
            response.silent = false;
            response.productId = infoId;
            EventBus.getDefault().post(response);
            return;
        }
        // If a countdown is still left and the task id is valid, that task resumes (status 1)
        // instead of a new one being requested.
        if (ViewLimitState.countDownLeftMs >= 0 && ViewLimitState.taskId > 0) {
            // The resumed countdown uses the remaining time, not the full length, and a remaining
            // time of 0 still resumes.
            ReadCountDownView.DEFAULT_LOADING_TIME = ViewLimitState.countDownLeftMs;
            CoinDetailInfo response = new CoinDetailInfo();
            response.status = 1;
            response.silent = false;
            response.productId = infoId;
            EventBus.getDefault().post(response);
        } else {
            // This branch is reached when no time is left (-1 after finishViewTask finds no next
            // task) or no task id is stored. Its event is posted only after the network reply.
            requestViewTaskDefault(context, infoId);
        }
    }


    /**
     * Unlike startReadCountDown, a missing location returns here without posting any event.
     * needToast is passed on as silent = !needToast.
     */
    public static void requestViewTask(Context context, final String infoId, final boolean needToast) {
        if (!LocationChecker.isLocationReady(context)) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("info_id", infoId);
        params.put("key", "view_product");
        CommonParams.append(context, params);
        // Loading and submitting use the same path, api/auth/task/view_product/doing: loading
        // through loadGoldTask, submitting through submitGoldTask.
        new GoldTaskApi(context).loadGoldTask(String.format("api/auth/task/%1$s/doing", "view_product"),
                params, new Observer<GoldDoneTaskResultBean>() {
                    @Override
                    public void onNext(GoldDoneTaskResultBean result) {
                        handleTaskResult(result);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure a response is still posted, with only productId and silent
                        // set, so listeners stop waiting.
                        CoinDetailInfo response = new CoinDetailInfo();
                        response.productId = infoId;
                        response.silent = !needToast;
                        EventBus.getDefault().post(response);
                    }

                    private void handleTaskResult(GoldDoneTaskResultBean result) {
                        // A null result posts no event at all.
                        if (result == null) {
                            return;
                        }
                        CoinDetailInfo response = new CoinDetailInfo();
                        response.productId = infoId;
                        response.silent = !needToast;
                        try {
                            if (result.status == ApiClient.SUCCESS) {
                                // The countdown length is time_len seconds plus 500 ms, so
                                // time_len 30 gives 30500 ms, stored as both total and remaining
                                // time. task_id and timestamp are kept for finishViewTask.
                                ReadCountDownView.DEFAULT_LOADING_TIME = result.data.time_len * 1000 + 500;
                                ViewLimitState.countDownMs = result.data.time_len * 1000 + 500;
                                ViewLimitState.countDownLeftMs = result.data.time_len * 1000 + 500;
                                ViewLimitState.taskId = result.data.task_id;
                                ViewLimitState.taskTimestamp = result.data.timestamp;
                                response.status = 1;
                            } else {
                                // Any status other than 1000 is passed on as errorCode, and status
                                // stays unset.
                                response.errorCode = result.status;
                            }
                        } catch (Exception e) {
                            // If data is missing, the exception is logged and the response is
                            // still posted with status unset.
                            e.printStackTrace();
                        }
                        // The response is posted for both success and server error, so each
                        // non-null result yields exactly one event.
                        EventBus.getDefault().post(response);
                    }
                });
    }

    /**
     * Runs off the calling thread, on a new cached thread pool created for each call.
     */
    public static void preloadViewData() {
        Executors.newCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows older than five days (432,000,000 ms) are deleted first, so only recent
                    // views are loaded.
                    long deadline = System.currentTimeMillis() - 5 * 24 * 60 * 60 * 1000L;
                    DBHelper.deleteViewDataBeforeTime(deadline);
                    List<ViewAwardData> viewDatas = DBHelper.getAllViewData();
                    if (viewDatas != null && viewDatas.size() > 0) {
                        for (int i = 0; i < viewDatas.size(); i++) {
                            // Counts are keyed by the pid as a string and overwrite any in-memory
                            // count for the same pid. Entries for other pids stay in the map. Any
                            // exception is logged and dropped.
                            ViewLimitState.viewCounts.put("" + viewDatas.get(i).getPid(), viewDatas.get(i).getCount());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void showCoinTip(Activity activity, int coinToast, String tip) {
        showCoinTipWithCount(activity, coinToast, tip, 1);
    }

    /**
     * Always shows the coin count; alertTip is not read. The field is reassigned on each call, and
     * dismissDialogs cancels only the toast it holds last.
     */
    public static void showCoinTipWithCount(Activity activity, int coinToast, String alertTip, int productCount) {
        if (!CommonUtils.isContextAlive(activity)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.read_award_coin_dialog, null);
        TextView tvCoins = ((TextView) view.findViewById(R.id.tv_coins));
        String text = productCount > 1 ? ("+" + coinToast + "X" + productCount + "金币") : ("+" + coinToast + "金币");
        tvCoins.setText(text);
        try {
            coinDialogBackup = ToastFactory.create(activity, "", Toast.LENGTH_SHORT);
            coinDialogBackup.setView(view);
            coinDialogBackup.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dipToPx(MainApplication.getInstance(), 75.0f));
            coinDialogBackup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestViewTaskDefault(Context context, final String infoId) {
        requestViewTask(context, infoId, true);
    }

    public static void finishViewTask(final Context context, final String infoId) {
        // Without location no request is sent. The countdown is reset to 30.5 s and status 2 is
        // posted silent.
        if (!LocationChecker.isLocationReady(context)) {
            ReadCountDownView.DEFAULT_LOADING_TIME = 30500;
            ViewLimitState.countDownMs = 30500;
            ViewLimitState.countDownLeftMs = 30500;
            CoinDetailInfo response = new CoinDetailInfo();
            response.productId = infoId;
            response.status = 2;
            EventBus.getDefault().post(response);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("info_id", infoId);
        // task_id and timestamp come from the last successful load or finish, so a task must have
        // been loaded before this call.
        params.put("task_id", ViewLimitState.taskId + "");
        params.put("timestamp", ViewLimitState.taskTimestamp + "");
        params.put("key", "view_product");
        CommonParams.append(context, params);
        new GoldTaskApi(context).submitGoldTask(String.format("api/auth/task/%1$s/doing", "view_product"),
                params, new Observer<GoldDoneTaskResultBean>() {
                    @Override
                    public void onNext(GoldDoneTaskResultBean result) {
                        handleTaskResult(result);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only productId is set, so status stays unset.
                        CoinDetailInfo response = new CoinDetailInfo();
                        response.productId = infoId;
                        EventBus.getDefault().post(response);
                    }

                    private void handleTaskResult(GoldDoneTaskResultBean result) {
                        if (result == null) {
                            return;
                        }
                        CoinDetailInfo response = new CoinDetailInfo();
                        response.productId = infoId;
                        try {
                            if (result.status == ApiClient.SUCCESS) {
                                // EnabledHolder is posted before the CoinDetailInfo, and only on
                                // success.
                                EventBus.getDefault().post(new EnabledHolder());
                                // With a next task, its countdown and id replace the current ones,
                                // and this product's view count goes up by one: absent becomes 1,
                                // and 1 becomes 2.
                                if (result.data.next_task != null) {
                                    ReadCountDownView.DEFAULT_LOADING_TIME = result.data.next_task.time_len * 1000 + 500;
                                    ViewLimitState.countDownMs = result.data.next_task.time_len * 1000 + 500;
                                    ViewLimitState.countDownLeftMs = result.data.next_task.time_len * 1000 + 500;
                                    ViewLimitState.taskId = result.data.next_task.task_id;
                                    ViewLimitState.taskTimestamp = result.data.next_task.timestamp;
                                    if (ViewLimitState.viewCounts.containsKey("" + infoId)) {
                                        ViewLimitState.viewCounts.put("" + infoId, ViewLimitState.viewCounts.get("" + infoId) + 1);
                                    } else {
                                        ViewLimitState.viewCounts.put("" + infoId, 1);
                                    }
                                } else {
                                    // Without a next task, these fields are set to -1, so the next
                                    // startReadCountDown requests a fresh task. taskTimestamp
                                    // keeps its old value.
                                    ReadCountDownView.DEFAULT_LOADING_TIME = -1;
                                    ViewLimitState.countDownMs = -1;
                                    ViewLimitState.countDownLeftMs = -1;
                                    ViewLimitState.taskId = -1;
                                }
                                // Reward fields are copied for the listener. The extra-award
                                // fields stay unset when award is null.
                                response.times = result.data.times;
                                response.coin = result.data.coins;
                                if (result.data.award != null) {
                                    response.extraCoin = result.data.award.coins;
                                    response.extraTitle = result.data.award.desc;
                                    response.extraType = result.data.award.next_desc;
                                }
                                response.status = 1;
                                // Success is posted silent, unlike the load path, where silent
                                // depends on needToast.
                                response.silent = true;
                            } else {
                                response.errorCode = result.status;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(response);
                    }
                });
    }
}
