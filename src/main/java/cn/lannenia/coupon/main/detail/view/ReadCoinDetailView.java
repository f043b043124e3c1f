/*
 * Drives the reading-reward countdown on a product detail page: it inflates the countdown layout,
 * runs a ReadCountDownView for the current product id and reacts to reward results. Once
 * setProductId supplies a positive id, refreshCoinState asks CoinUtils to start the read
 * countdown, and when the timer finishes CoinUtils.finishViewTask is called. Results return as
 * CoinDetailInfo events on the main thread, which choose dialogs and tips and decide whether the
 * timer restarts. Remaining time is handed between pause and resume through static ViewLimitState
 * fields. The host must forward onPause, onStart and onDestroy, which unregisters from EventBus
 * and clears the handler.
 */
package cn.lannenia.coupon.main.detail.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.common.DensityUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.LoginDetailDialog;
import cn.lannenia.coupon.dialog.ReadIncomeDialog;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.main.coin.ReadAwardDescActivity;
import cn.lannenia.coupon.main.coin.detail.CoinDetailInfo;
import cn.lannenia.coupon.main.coin.reward.CoinManager;
import cn.lannenia.coupon.main.coin.reward.CoinUtils;
import cn.lannenia.coupon.main.coin.reward.ViewLimitState;
import cn.lannenia.coupon.main.coin.view.ReadCountDownView;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.MessageHandlerHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles taps on its own views and receives delayed start messages through a weak handler that
 * calls back into onMessage.
 */
public class ReadCoinDetailView implements View.OnClickListener, MessageHandlerHolder.MessageListener {
    private View rootView;
    private ReadCountDownView countDownView;

    /**
     * Set once a status-1 result arrives; while true, refreshCoinState and a zero-count
     * CountFlagHolder event no longer start a new read countdown.
     */
    private boolean rewardReceived = false;
    private long productId;
    /**
     * Cleared when the daily limit is hit, no task id is left or the default loading time is not
     * positive; while false, neither startCountDown nor onStart restarts the timer.
     */
    private boolean canShowCountDown = true;
    /**
     * Set on the first non-8403 error so the view task is re-requested only once; it also blocks
     * startCountDown from resuming after a pause.
     */
    private boolean loginTipShown = false;
    /**
     * Makes finishViewTask run at most once per timer run; each matching CoinDetailInfo event
     * resets it.
     */
    private boolean loadingFinished = false;
    /**
     * Only setProductId sets this, and only for a positive id; until then, start requests go
     * through a retrying handler message.
     */
    private boolean countDownEnabled = false;
    private boolean paused = false;
    private TextView tipsView;
    private RelativeLayout readCoinLayout;
    private RelativeLayout countGuideLayout;
    /**
     * Posts the guide and tip hide runnables and the MSG_WHAT_COUNT_DOWN message; onDestroy sets
     * it to null, so no method that uses it may run afterwards.
     */
    private MessageHandlerHolder.WeakHandler handler;
    private Activity activity;
    /**
     * Null until refreshCoinState runs from setProductId; showDescDialog and the status-1 event
     * path use it with no null check.
     */
    private CoinManager readCoinHelper;
    private ReadIncomeDialog rewardDialog;
    private LoginDetailDialog descDialog;

    /**
     * Does nothing when the activity is gone or the screen is landscape. A single dialog instance
     * is reused, and setData refreshes its contents on each call.
     */
    private void showRewardDialog(final int showNumber,  final String awardType, final int mode) {
        if (!CommonUtils.isContextAlive(activity)) {
            return;
        }
        if (activity.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        // Clearing the first-award flag makes the event handler use the non-first branch for later
        // rewards.
        readCoinHelper.setIsShowFirstAwardDialog(false);
        if (rewardDialog == null) {
            rewardDialog = new ReadIncomeDialog(activity);
        }
        rewardDialog.setData(showNumber, activity.getString(R.string.view_product_reward), mode);
        rewardDialog.setListener(new ReadIncomeDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (mode == 1) {
                    return;
                }
            }
        });
        rewardDialog.show();
    }

    /**
     * The layout is inflated without a parent, and registering on EventBus here means onDestroy
     * has to unregister.
     */
    public ReadCoinDetailView(Activity activity) {
        this.activity = activity;
        rootView = LayoutInflater.from(activity).inflate(R.layout.product_detail_count, null, false);
        handler = new MessageHandlerHolder.WeakHandler(this);
        EventBus.getDefault()
                .register(this);
        initViews();
        resetState();
    }

    /**
     * Neither productId nor countDownEnabled is reset here, so those values persist.
     */
    private void resetState() {
        readCoinHelper = null;
        rewardReceived = false;
        canShowCountDown = true;
        loginTipShown = false;
        loadingFinished = false;
        paused = false;
    }

    /**
     * Looks up the coin and prefs singletons. If no reward has been received and the id is
     * positive, it shows the countdown guide once, except for id 1, or else shows a login tip once
     * when location is not ready, then requests a countdown. Example: first use with id 42 shows
     * the guide, hides it after 5000 ms and calls startReadCountDown("42"). resumeCountDown runs
     * in every case, but it only restarts a paused timer.
     */
    private void refreshCoinState() {
        readCoinHelper = CoinManager.getInstance(activity);
        awardHelper = AppPrefs.getInstance(activity);
        if (!rewardReceived && productId > 0) {
            if (!readCoinHelper.isHadReadCountDownGuideShow() && productId != 1L) {
                countGuideLayout.setVisibility(View.VISIBLE);
                readCoinHelper.setHadReadCountDownGuideShow(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        countGuideLayout.setVisibility(View.GONE);
                    }
                }, 5000);
            } else if (!LocationChecker.isLocationReady(activity) && !readCoinHelper.isHadReadTaskLoginTips()) {
                tipsView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                // Pulls the tip 10 dp past the right edge and lifts it 24 dp from the bottom,
                // converting both values to pixels.
                layoutParams.setMargins(0, 0, -DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 24));
                tipsView.setLayoutParams(layoutParams);
                tipsView.setText(activity.getString(R.string.read_award_login_tips3));
                readCoinHelper.setHadReadTaskLoginTips(true);
            }
            // The id is turned into a string by concatenation (42 becomes "42"), which is the key
            // form every CoinUtils and ViewLimitState call in this class uses.
            CoinUtils.startReadCountDown(activity,"" + productId);
        }
        resumeCountDown();
    }

    private void initViews() {
        readCoinLayout = rootView.findViewById(R.id.rl_read_coin);
        countDownView = rootView.findViewById(R.id.cd_view);
        tipsView = rootView.findViewById(R.id.tv_read_tips);
        countGuideLayout = rootView.findViewById(R.id.rl_count_guide);

        // All three views send their taps to onClick, which tells them apart by id.
        readCoinLayout.setOnClickListener(this);
        tipsView.setOnClickListener(this);
        countGuideLayout.setOnClickListener(this);
    }

    /**
     * The remaining time is saved into the shared ViewLimitState.countDownMs so startCountDown can
     * resume from it. paused is set even when the id is 0.
     */
    private void pauseCountDown() {
        paused = true;
        if (productId > 0) {
            CoinUtils.dismissDialogs();
            countDownView.pause();
            ViewLimitState.countDownMs = countDownView.remainingTime;
        }
    }

    /**
     * The layout is always made visible, but the timer restarts only when coming back from a
     * pause. An early return leaves paused true, which makes the event handler skip its start
     * steps. Example: pausing with 12000 ms left stores 12000, and resuming sets that loading time
     * and starts again.
     */
    private void startCountDown() {
        readCoinLayout.setVisibility(View.VISIBLE);
        if (paused) {
            if (ViewLimitState.isViewLimitReached("" + productId)) {
                return;
            }
            if (!canShowCountDown) {
                return;
            }
            if (loginTipShown) {
                return;
            }
            countDownView.setLoadingTime(ViewLimitState.countDownMs);
            countDownView.markActive();
            if (countDownEnabled) {
                countDownView.start(false);
            } else {
                // No product id yet, so onMessage keeps retrying until setProductId enables the
                // countdown.
                handler.sendEmptyMessage(MSG_WHAT_COUNT_DOWN);
            }
        }
        // Reached only when no guard returned early.
        paused = false;
    }

    public void resumeCountDown() {
        startCountDown();
    }

    /**
     * Non-positive ids are ignored completely. The finish listener reports the task only while the
     * view limit for this id has not been reached, and at most once until the next result event
     * clears loadingFinished.
     */
    public void setProductId(final long productId) {
        if (productId <= 0) {
            return;
        }
        this.productId = productId;
        countDownEnabled = true;
        countDownView.setOnLoadingFinishListener(new ReadCountDownView.OnLoadingFinishListener() {
            @Override
            public void onLoadingFinish() {
                if (!ViewLimitState.isViewLimitReached("" + productId)) {
                    if (!loadingFinished) {
                        loadingFinished = true;
                        CoinUtils.finishViewTask(activity,"" + productId);
                    }
                }
            }
        });
        refreshCoinState();
    }

    /**
     * Message code used only by this class's handler to defer a timer start.
     */
    private static final int MSG_WHAT_COUNT_DOWN = 108;

    @Override
    public void onMessage(Message msg) {
        // Messages that arrive after the activity has gone are dropped.
        if (!CommonUtils.isContextAlive(activity)) {
            return;
        }
        switch (msg.what) {
            case MSG_WHAT_COUNT_DOWN:
                if (countDownEnabled) {
                    countDownView.markActive();
                    countDownView.start(false);
                } else {
                    // product id not set yet, retry in a second
                    handler.sendEmptyMessageDelayed(MSG_WHAT_COUNT_DOWN, 1000);
                }
                break;
        }
    }

    /**
     * Only forwards to the view's keep-running flag; the countDownEnabled field is left unchanged.
     */
    public void setCountDownEnabled(boolean isEnabled) {
        if (countDownView != null) {
            countDownView.setKeepRunning(isEnabled);
        }
    }

    public void onPause() {
        pauseCountDown();
    }

    /**
     * Assigned in refreshCoinState; its hasShowCoinWhat flag decides whether a later reward uses
     * this class's dialog or the CoinUtils one.
     */
    protected AppPrefs awardHelper = null;

    /**
     * Clears the first-award flag and records the current time as when the login tips dialog was
     * shown, then shows one reused dialog. It needs readCoinHelper to be set already.
     */
    public void showDescDialog() {
        readCoinHelper.setIsShowFirstAwardDialog(false);
        readCoinHelper.setLoginTipsDialogTime(System.currentTimeMillis());
        if (descDialog == null) {
            descDialog = new LoginDetailDialog(activity);
        }
        descDialog.show();
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Saves this product's view count when ViewLimitState tracks it, then unregisters and removes
     * all pending runnables and messages so delayed tips do not touch a released activity. Any
     * exception is printed and swallowed, and the steps after it are skipped.
     */
    public void onDestroy() {
        try {
            if (  ViewLimitState.viewCounts.containsKey("" + productId)) {
                DBHelper.insertOrUpdateOneViewData(productId,   ViewLimitState.viewCounts.get("" + productId));
            }
            EventBus.getDefault()
                    .unregister(this);
            handler.removeCallbacksAndMessages(null);
            if (countDownView != null) {
                countDownView.cancelTimer();
            }
            handler = null;
            activity = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the view's own timer without touching paused, and only when an id is set, the limit
     * is not reached, the countdown is allowed and the current run has not finished.
     */
    public void onStart() {
        if (countDownEnabled && countDownView != null && !ViewLimitState.isViewLimitReached("" + productId) && canShowCountDown && !loadingFinished) {
            countDownView.resume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_count_guide:
                countGuideLayout.setVisibility(View.GONE);
                break;
            case R.id.rl_read_coin:
                if (!CommonUtils.isContextAlive(activity)) {
                    return;
                }
                // Read before the next line hides the tip: a tap while the location-related tip
                // was showing goes to login, and any other tap opens the reward description.
                boolean tipsVisible = tipsView.getVisibility() == View.VISIBLE;
                tipsView.setVisibility(View.GONE);
                if (!LocationChecker.isLocationReady(activity) && tipsVisible) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, ReadAwardDescActivity.class));
                }

                break;
            case R.id.tv_read_tips:
                tipsView.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountFlagHolder info) {
        if (info != null && info.count == 0) {
            tipsView.setVisibility(View.GONE);
            if (!rewardReceived && productId > 0) {
                countDownView.pause();
                CoinUtils.startReadCountDown(activity,"" + productId);
            }
        }
    }

        @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CoinDetailInfo info) {
        if (TextUtils.isEmpty(info.productId) || !TextUtils.equals(info.productId, "" + productId)) {
            return;
        }
        loadingFinished = false;
        // Status 1 marks the reward as received; when location is not ready, nothing else happens.
        if (info.status == 1) {
            rewardReceived = true;
            if (!LocationChecker.isLocationReady(activity)) {
                return;
            }
            // Counts rewarded products until the task flag is set. Example: the first product
            // moves the count from 0 to 1; the second reaches 2, sets the flag, resets the count
            // to 0 and posts EnabledHolder.
            if (info.coin > 0 && !readCoinHelper.isHadFinishViewTask()) {
                readCoinHelper.setViewProductNum(readCoinHelper.getViewProductNum() + 1);
                if (readCoinHelper.getViewProductNum() >= 2) {
                    readCoinHelper.setHadFinishViewTask(true);
                    readCoinHelper.setViewProductNum(0);
                    //发送读满两个产品
                    EventBus.getDefault()
                            .post(new EnabledHolder());
                }
            }
            // When not paused: a first award that is not silent uses this class's dialog in mode
            // 0; otherwise the CoinUtils dialog is used once hasShowCoinWhat is set, and before
            // that this class's dialog in mode 1. Both of this class's paths set the flag, so
            // later rewards use CoinUtils.
            if (info.coin > 0) {
                if (!paused) {
                    if (productId > 0&&  readCoinHelper.isShowFirstAwardDialog() && !info.silent) {
                        awardHelper.setHasShowCoinWhat(true);
                        showRewardDialog(info.coin, info.awardType, 0);
                    } else {
                        if (awardHelper.hasShowCoinWhat()) {
                            CoinUtils.showRewardDialog(activity, info.coin, "", info.awardType);
                        } else {
                            awardHelper.setHasShowCoinWhat(true);
                            showRewardDialog(info.coin, info.awardType, 1);
                        }
                    }
                }
            }
            // The extra-coin dialog or tip appears 2000 ms later, and only when not paused, but
            // EnabledHolder is posted either way.
            if (info.extraCoin > 0) {
                if (!paused) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(info.extraTitle)) {
                                CoinUtils.showRewardDialog(activity, info.extraCoin, info.extraTitle, info.extraType);
                            } else {
                                CoinUtils.showCoinTip(activity, info.extraCoin,
                                        activity.getString(R.string.read_award_other));
                            }

                        }
                    }, 2000);
                }
                EventBus.getDefault()
                        .post(new EnabledHolder());
            }
            // Once the limit is reached the timer is ended in every case. The tip counter window
            // restarts when more than 86,400,000 ms have passed since it last began, so it is a
            // rolling window rather than a calendar day. Example: at count 5 the sixth tip shows;
            // after that no tip shows until the window restarts. Each tip appears after 2000 ms
            // and hides 2000 ms later.
            if (ViewLimitState.isViewLimitReached("" + productId)) {
                if (!info.silent) {
                    // the limit tip is shown at most 6 times a day
                    if (System.currentTimeMillis() - readCoinHelper.getCoinCountViewReachMaxTipDate() > 24 * 3600 * 1000) {
                        readCoinHelper.setCoinCountViewReachMaxTipDate(System.currentTimeMillis());
                        readCoinHelper.setCoinCountViewReachMaxTipNum(0);
                    }
                    if (readCoinHelper.getCoinCountViewReachMaxTipNum() < 6) {
                        readCoinHelper.setCoinCountViewReachMaxTipNum(readCoinHelper.getCoinCountViewReachMaxTipNum() + 1);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tipsView.setVisibility(View.VISIBLE);
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                                layoutParams.setMargins(0, 0, -DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 24));
                                tipsView.setLayoutParams(layoutParams);
                                tipsView.setText(activity.getString(R.string.read_award_limited_tips));
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        tipsView.setVisibility(View.GONE);
                                    }
                                }, 2000);
                            }
                        }, 2000);
                    }
                }
                countDownView.finishLoading();
                return;
            }
            // A non-positive task id disables the countdown and, after 2000 ms, shows the
            // day-limit tip, which is never hidden automatically.
            if (ViewLimitState.taskId <= 0) {
                canShowCountDown = false;
                countDownView.finishLoading();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                        layoutParams.setMargins(0, 0, -DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 14));
                        tipsView.setLayoutParams(layoutParams);
                        tipsView.setVisibility(View.VISIBLE);
                        tipsView.setText(activity.getString(R.string.read_award_day_limited));

                    }
                }, 2000);
                return;
            }
            if (countDownView.DEFAULT_LOADING_TIME <= 0) {
                canShowCountDown = false;
                countDownView.finishLoading();
                return;
            }
            // While paused the start is skipped; startCountDown applies the saved time on resume.
            if (paused) {
                return;
            }
            // A non-silent result starts the timer at once. A silent one only redraws, and then
            // the handler message starts it through onMessage.
            countDownView.setLoadingTime(ViewLimitState.countDownMs);
            if (!info.silent) {
                countDownView.start(false);
                return;
            } else {
                countDownView.invalidate();
            }
            handler.sendEmptyMessage(MSG_WHAT_COUNT_DOWN);
        } else if (info.status == 2) {
            if (paused) {
                return;
            }
            if (productId > 0 && !info.silent) {
                if(ViewLimitState.isViewDataExpired(activity)){
                    showDescDialog();
                }else {
                    tipsView.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)  tipsView.getLayoutParams();
                    layoutParams.setMargins(0, 0, -DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 24));
                    tipsView.setLayoutParams(layoutParams);
                    tipsView.setText("一键登录，阅读有钱赚");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipsView.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
            countDownView.setLoadingTime(ViewLimitState.countDownMs);
            if (!info.silent) {
                countDownView.start(false);
                return;
            } else {
                countDownView.invalidate();
            }
            handler.sendEmptyMessage(MSG_WHAT_COUNT_DOWN);
        } else {
            // 8403: the daily reading reward limit is reached
            if (info.errorCode == 8403) {
                // The tip depends on silent, but the countdown is disabled and ended either way,
                // and the tip stays visible.
                if (!info.silent) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
                    layoutParams.setMargins(0, 0, -DensityUtils.dipToPx(activity, 10), DensityUtils.dipToPx(activity, 14));
                    tipsView.setLayoutParams(layoutParams);
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setText(activity.getString(R.string.read_award_day_limited));
                }
                canShowCountDown = false;
                countDownView.finishLoading();
                return;
            }
            if (paused) {
                return;
            }
            // The first non-zero error re-requests the view task and sets loginTipShown. Later
            // errors fall through and start the timer. Example: error 500 twice re-requests the
            // first time and starts the countdown the second time.
            if (info.errorCode != 0 && !loginTipShown) {
                loginTipShown = true;
                CoinUtils.requestViewTask(activity,"" + productId, false);
                return;
            }
            // Unlike the other branches, this one resumes from countDownLeftMs rather than
            // countDownMs.
            countDownView.setLoadingTime(ViewLimitState.countDownLeftMs);
            if (countDownEnabled) {
                countDownView.start(false);
            } else {

                handler.sendEmptyMessage(MSG_WHAT_COUNT_DOWN);
            }
        }
    }

}
