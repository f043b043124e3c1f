package cn.lannenia.coupon.main.coin.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import rx.Observer;

import cn.lannenia.common.NetworkUtils;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.TreasureBoxDialog;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.event.FlagHolder;
import cn.lannenia.coupon.event.GiftGoldHolder;
import cn.lannenia.coupon.event.TaskRewardEvent;
import cn.lannenia.coupon.event.TreasureBoxHolder;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.mytask.data.TreasureBoxApi;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mytask.GiftGoldResultBean;
import cn.lannenia.coupon.model.bean.mytask.TreasureBoxResultBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.LocationChecker;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * TreasureBoxManager
 * 时间宝箱
 */
public class TreasureBoxManager {
    /**
     * Static and shared by every claimGift call. While true, further claims are dropped without
     * any callback, so each response path must set it back to false.
     */
    private static boolean requesting = false;
    private TreasureBoxResultBean.TreasureBoxData boxData;
    private CountDownTimer timer;
    /**
     * -1 means no countdown is running. updateDisplay sends nothing while this is negative.
     */
    private long remainingMillis = -1;
    /**
     * State codes as used here: -1 unknown or loading, 0 location not ready, 1 load failed or no
     * data, 2 counting down, 3 box can be opened, 4 not checked in.
     */
    private int state = -1;
    private boolean loading = false;
    /**
     * Keyed by a caller-chosen string, so adding with an existing key replaces the earlier
     * listener. Iteration order is that of HashMap, so no order is set.
     */
    private HashMap<String, Listener> listeners = new HashMap<>();

    private TreasureBoxManager() {
        EventBus.getDefault().register(this);
    }

    public static TreasureBoxManager getInstance() {
        return TreasureBoxManager.Holder.INSTANCE;
    }

    /** A sign-in or a box opened on the bank tab changes the box: it is loaded again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskRewardEvent event) {
        loadTreasureBox(MainApplication.getInstance());
    }

    /** The sign page reported its result. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagHolder event) {
        loadTreasureBox(MainApplication.getInstance());
    }

    /**
     * @param second 禁用时间(秒)
     */
    private void startTimer(int second) {
        // Cancel the previous countdown so two timers never write remainingMillis at once.
        if (timer != null) {
            timer.cancel();
        }
        // Example: 90 seconds gives 90000 ms, ticking once per second through CountDown.
        remainingMillis = second * 1000;
        timer = new CountDown(remainingMillis, 1000);
        timer.start();
    }

    /**
     * position is only handed back to the callback. A claim made while another is pending is
     * ignored.
     */
    public static void claimGift(Context context, final int position, String giftId, final Callback callback) {
        if (requesting) {
            return;
        }
        requesting = true;

        TreasureBoxApi api = new TreasureBoxApi(context);
        Map<String, Object> params = new HashMap<>();
        params.put("gift_id", giftId);
        CommonParams.append(context, params);
        api.receiveGiftGold(params, new Observer<GiftGoldResultBean>() {
            @Override
            public void onNext(GiftGoldResultBean value) {
                onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                requesting = false;
                if (callback != null) {
                    callback.onFailure(position, -1, "");
                }
            }

            @Override
            public void onCompleted() {

            }

            // Success needs status 1000 and non-null data. It posts the gift event, calls the
            // callback, then posts EnabledHolder. Another status passes the server status and desc
            // on; a null result or an error reports -1 and "".
            public void onSuccess(GiftGoldResultBean resultBean) {
                if (resultBean != null) {
                    requesting = false;

                    if (resultBean.status == ApiClient.SUCCESS && resultBean.data != null) {
                        GiftGoldHolder giftGoldHolder = new GiftGoldHolder();
                        giftGoldHolder.giftGoldData = resultBean.data;
                        EventBus.getDefault().post(giftGoldHolder);

                        if (callback != null) {
                            callback.onSuccess(position);
                        }

                        EventBus.getDefault().post(new EnabledHolder());
                    } else {
                        if (callback != null) {
                            callback.onFailure(position, resultBean.status, resultBean.desc);
                        }
                    }
                } else {
                    requesting = false;
                    if (callback != null) {
                        callback.onFailure(position, -1, "");
                    }
                }
            }
        });
    }

    private void notifyListeners(String box) {
        for (Map.Entry<String, Listener> entry : listeners.entrySet()) {
            entry.getValue().onUpdate(box);
        }
    }

    /**
     * Only the countdown and state are reset. boxData and listeners stay.
     */
    private void resetTimer() {
        if (timer != null) {
            timer.cancel();
        }
        remainingMillis = -1;
        state = -1;
    }

    /**
     * Driven by the countdown. Remaining time is shown as mm:ss of whole seconds, e.g. 125000 ms
     * gives 125 s, shown as "02:05". At zero seconds the state becomes 3 with empty text.
     */
    private void updateDisplay() {
        if (remainingMillis >= 0) {
            String displayText = "";
            if (boxData != null) {
                if (!boxData.can_open_box) {
                    // Holds whole seconds, truncated; 999 ms already counts as 0.
                    int milliSecond = (int) (remainingMillis / 1000);
                    if (milliSecond != 0) {
                        String minute = CommonUtils.formatTwoDigits(milliSecond / 60);
                        String second = CommonUtils.formatTwoDigits(milliSecond % 60);
                        displayText = minute + ":" + second;
                        state = 2;
                    } else { // 更新领奖状态
                        state = 3;
                    }
                } else {
                    state = 3;
                }
            } else {
                state = 1;
            }
            notifyListeners(displayText);
        }
    }

    /**
     * The action depends on state: 0 opens login, 3 opens the box, 4 opens the sign page, 1 or -1
     * reloads, 2 opens the deep link.
     */
    public void clickTreasureBox(final Activity activity) {
        int boxState = getState();
        if (boxState == 0) {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else if (boxState == 3 || boxState == 4) {// 打开宝箱 or //签到
            // The network is checked only for states 3 and 4.
            if (!NetworkUtils.isConnected(activity)) {
                CommonUtils.showToast(activity, activity.getResources().getString(R.string.checknet));
                return;
            }
            if (boxState == 4) {
                String url = "https://h5.example/app/sign.html?is_full=1";
                WebViewActivity.start(activity, url);
                return;
            }

            // The loading flag is shared with loadTreasureBox, so an open and a load never
            // overlap.
            if (isLoading()) {
                return;
            }
            setLoading(true);
            final TreasureBoxApi api = new TreasureBoxApi(activity);
            final Map<String, Object> params = new HashMap<>();
            CommonParams.append(activity, params);
            api.openTreasureBox(params, new Observer<TreasureBoxResultBean>() {
                @Override
                public void onNext(TreasureBoxResultBean value) {
                    onSuccess(value);
                }

                @Override
                public void onError(Throwable e) {
                    // Loading is cleared first, even when the activity is no longer alive.
                    setLoading(false);
                    if (!CommonUtils.isContextAlive(activity)) {
                        return;
                    }
                }

                @Override
                public void onCompleted() {

                }

                public void onSuccess(TreasureBoxResultBean resultBean) {
                    setLoading(false);
                    if (!CommonUtils.isContextAlive(activity)) {
                        return;
                    }
                    if (resultBean == null || resultBean.status != ApiClient.SUCCESS || resultBean.data == null) {
                        return;
                    }
                    // Set before broadcasting so receivers see the box as checked in.
                    resultBean.data.has_checkin = true;
                    TreasureBoxHolder boxHolder = new TreasureBoxHolder();
                    boxHolder.treasureBox = resultBean;
                    EventBus.getDefault().post(boxHolder);
                    // No dialog or toast appears unless coins were rewarded. With hot_words a
                    // dialog is shown. Otherwise a toast shows the server text, falling back to
                    // R.string.time_award.
                    if (resultBean.data.reward_coin > 0) {
                        if (resultBean.data.hot_words != null) {
                            TreasureBoxDialog dialog = new TreasureBoxDialog(activity);
                            dialog.setData(resultBean.data);
                            dialog.show();
                            return;
                        }
                        String open_box_msg = activity.getResources().getString(R.string.time_award);
                        String msg = open_box_msg;
                        if (!TextUtils.isEmpty(resultBean.data.open_box_toast)) {
                            msg = resultBean.data.open_box_toast;
                        }
                        CoinUtils.showCoinToast(activity, resultBean.data.reward_coin, msg);
                    }
                }
            });
        } else if (boxState == 1 || boxState == -1) {// 更新时间宝箱
            loadTreasureBox(activity);
        } else if (boxState == 2) {
            DeepLinkRouter.openUrl(activity, "wlsq://main?tab=3");
        }
    }

    /**
     * Order matters: reset first, then the location check, which sets state 0 and text "1". The
     * network check returns with state -1 and no notify. The loading guard comes last.
     */
    public void loadTreasureBox(final Context context) {
        resetTimer();
        if (!LocationChecker.isLocationReady(context)) {
            state = 0;
            notifyListeners("1");
            return;
        }
        if (!NetworkUtils.isConnected(context)) {
            CommonUtils.showToast(context, context.getResources().getString(R.string.checknet));
            return;
        }
        if (isLoading()) {
            return;
        }
        setLoading(true);
        state = -1;
        TreasureBoxApi api = new TreasureBoxApi(context);
        Map<String, Object> params = new HashMap<>();
        CommonParams.append(context, params);
        api.loadTreasureBox(params, new Observer<TreasureBoxResultBean>() {

            @Override
            public void onNext(TreasureBoxResultBean resultBean) {
                onSuccess(resultBean);
            }

            @Override
            public void onError(Throwable e) {
                // State 1 makes the next click reload.
                state = 1;
                notifyListeners("");
                setLoading(false);
            }

            @Override
            public void onCompleted() {

            }

            public void onSuccess(TreasureBoxResultBean resultBean) {
                setLoading(false);
                if (resultBean == null || resultBean.status != ApiClient.SUCCESS) {
                    state = 1;
                    notifyListeners("");
                    return;
                }
                updateBoxData(resultBean);
            }
        });
    }

    /**
     * resultBean must not be null; only its data may be null, which gives state 1.
     */
    public void updateBoxData(TreasureBoxResultBean resultBean) {
        boxData = resultBean.data;
        String displayText = "";
        if (boxData != null) {
            if (!boxData.has_checkin) {
                state = 4;
                int checkinDays = 1;
                if (boxData.checkin_days > 0)
                    checkinDays = boxData.checkin_days;
                // checkin_days of 0 or less shows "1".
                displayText = checkinDays + "";
            } else {
                if (!boxData.can_open_box) {
                    if (boxData.next_box_seconds >= 0) {
                        state = 2;
                        // Returns early without notifying; the countdown ticks send the text.
                        startTimer(boxData.next_box_seconds);
                        return;
                    } else {
                        // A negative next_box_seconds gives state 1 with empty text.
                        state = 1;
                    }
                } else {
                    state = 3;
                    displayText = "+" + boxData.reward_coin;
                }
            }
        } else {
            state = 1;
        }
        notifyListeners(displayText);
    }

    public void addListener(String key, Listener listener) {
        listeners.put(key, listener);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public int getState() {
        return state;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * This also clears the static requesting flag and all listeners, so views must register again.
     */
    public void clearAll() {
        resetTimer();
        requesting = false;
        loading = false;
        state = -1;
        listeners.clear();
        boxData = null;
    }

    /**
     * Re-sends the text for the current state without a request. States other than 0, 2 and 4 show
     * "+reward" when data exists. In state 2 a finished countdown also shows "+reward".
     */
    public void refreshTip() {
        String displayText = "";
        if (state == 4) {
            int checkinDays = 1;
            if (boxData != null && boxData.checkin_days > 0)
                checkinDays = boxData.checkin_days;
            displayText = checkinDays + "";
        } else if (state == 0) {
            displayText = "1";
        } else if (state == 2) {
            if (remainingMillis >= 0 && boxData != null && !boxData.can_open_box) {
                int milliSecond = (int) (remainingMillis / 1000);
                if (milliSecond != 0) {
                    String minute = CommonUtils.formatTwoDigits(milliSecond / 60);
                    String second = CommonUtils.formatTwoDigits(milliSecond % 60);
                    displayText = minute + ":" + second;
                } else {
                    displayText = "+" + boxData.reward_coin;
                }
            }
        } else {
            if (boxData != null) {
                displayText = "+" + boxData.reward_coin;
            }
        }
        notifyListeners(displayText);
    }

    public interface Callback {
        void onSuccess(int position);

        void onFailure(int position, int errorCode, String message);
    }

    public interface Listener {
        void onUpdate(String boxText);
    }

    /**
     * The single instance is created on the first getInstance call, through class initialisation.
     */
    private static class Holder {
        private static final TreasureBoxManager INSTANCE = new TreasureBoxManager();
    }

    /**
     * Writes remainingMillis on the manager, then pushes the new text.
     */
    private class CountDown extends CountDownTimer {

        public CountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            remainingMillis = 0;
            updateDisplay();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            remainingMillis = millisUntilFinished;
            updateDisplay();
        }
    }
}
