/*
 * Shows the bank page: a RecyclerView of header, coin and task rows built from a BankPage that
 * BankContract.BankPresenter loads and returns through the View callbacks (showPage,
 * showRewardResult, onLoadFailed, onExchangeResult). Each page is cached per user in DBHelper as
 * JSON, and the cache is shown first while a fresh load runs. The resumed and hidden flags track
 * visibility; EventBus events and lifecycle calls either reload at once or set pendingRefresh,
 * which shouldRefresh consumes when the page is next visible. onCreate builds the presenter,
 * tracker and coin animator, and onActivityCreated builds the adapter and click handler that the
 * later lifecycle hooks use.
 */
package cn.lannenia.coupon.main.bank;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.AnimalImageView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.CoinExchangeEvent;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.RefreshTaskEvent;
import cn.lannenia.coupon.event.TaskRewardEvent;
import cn.lannenia.coupon.event.ViewRefreshEvent;
import cn.lannenia.coupon.dialog.CommonDialog;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.ToastUtil;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.main.activity.MainActivity;
import cn.lannenia.coupon.main.coin.reward.CoinUtils;
import cn.lannenia.coupon.main.exchange.ExchangeGoldActivity;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.mytask.ShareGalleryActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.bank.BankPage;
import cn.lannenia.coupon.model.bean.bank.BankPageItem;
import cn.lannenia.coupon.model.bean.bank.BankTaskItem;
import cn.lannenia.coupon.model.bean.bank.GetRewardResult;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.view.PullRefreshHeader;
import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BankFragment extends BaseFragment implements BankContract.View, BankPageCallback {
    @BindView(R.id.iv_sky_bg)
    ImageView mIvSkyBg;
    @BindView(R.id.iv_cloud)
    ImageView mIvCloud;
    private BankContract.BankPresenter presenter;
    /**
     * hidden mirrors onHiddenChanged. dataLoaded turns true on the first showPage, including one
     * fed from the cache, and after that onLoadFailed no longer replaces the page.
     */
    private boolean hidden, dataLoaded = false;
    /**
     * Time of the last showPage in milliseconds; shouldRefresh reloads once more than 60000 ms
     * have passed since then.
     */
    private long lastLoadTime = 0;
    private BankPageAdapter adapter;
    private BankClickHandler clickHandler;
    /**
     * needsReload false means a page with base principal was shown while not visible, so the next
     * visible onResume or onHiddenChanged runs resetExposure and syncCoins, which sets it back to
     * true. coinTotalSynced false means a reward animation owns the total text and the next
     * showPage must leave it alone. nightMode is the theme last applied to the sky.
     */
    private boolean pendingRefresh, resumed, needsReload = true, coinTotalSynced = true, nightMode;
    /**
     * Coin total as last shown; playCoinAnimation counts up from it and showRewardResult adds each
     * reward to it.
     */
    private int coinTotal = 0;
    /**
     * Running sum of every onScrolled dy, so it holds the scroll distance from the top;
     * scrollToTop resets it.
     */
    private int scrollOffset;
    private ArrayMap<String, View> taskViews = new ArrayMap<>();//缓存view 用于回调更新coin数目
    private CoinFlyAnimator coinAnimator;
    private CompletedTaskTracker taskTracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_bank_fragment, null);
    }


    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.springView)
    SpringView mSpringView;
    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_coin_total)
    TextView mTvCoinTotal;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cs_title)
    View titleView;
    @BindView(R.id.rl_content)
    RelativeLayout mParentContent;

    /**
     * Swaps the two titles at an alpha of 0.6: above it tvTitle shows and titleView hides,
     * otherwise the reverse. A view is touched only when its visibility differs, since this runs
     * on every scroll event.
     */
    private void updateTitleVisibility(float alpha) {
        if (alpha > 0.6f) {
            if (tvTitle.getVisibility() != View.VISIBLE) {
                tvTitle.setVisibility(View.VISIBLE);
            }
            if (titleView.getVisibility() != View.GONE) {
                titleView.setVisibility(View.GONE);
            }
        } else {
            if (tvTitle.getVisibility() != View.GONE) {
                tvTitle.setVisibility(View.GONE);
            }
            if (titleView.getVisibility() != View.VISIBLE) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true when LocationChecker.isLocationReady reports ready; otherwise it opens
     * LoginActivity and returns false, so callers just skip their action.
     */
    public boolean checkLogin() {
        if (LocationChecker.isLocationReady(mContext)) {
            return true;
        }

        LoginActivity.start(mContext, null);
        return false;
    }

    @OnClick(R.id.exchang_money)
    public void exchangeMoney(View view) {
        if (checkLogin()) startActivity(new Intent(mContext, ExchangeGoldActivity.class));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        mSpringView.setEnable(true);
        mSpringView.setHeader(new PullRefreshHeader());
        // Pull to refresh reloads through the presenter; the header is released at once, and
        // showPage or showException release it again when the result arrives.
        mSpringView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadData();
                mSpringView.finishRefresh();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // A cached page, if any, is drawn first through showPage; only without one does the
        // loading view appear. The network load runs either way.
        if (!loadCachedPage()) {
            showLoading();
        }
        presenter.loadData();
        // clickHandler is created after the cache load; that showPage only reaches resetExposure,
        // which uses clickHandler, when resumed is true, and resumed is still false here.
        clickHandler = new BankClickHandler(getActivity(), getView());
        // Sets the cloud bitmap and its width tag before coinAnimator is started on the cloud
        // view.
        updateSkyBackground();
        coinAnimator.start(mIvCloud);
    }

    private void updateSkyBackground() {
        if (ToastUtil.isNightMode()) {
            mIvSkyBg.setBackgroundResource(R.drawable.img_bank_sky_bj_nignt);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bank_img_cloud_night);
            mIvCloud.setImageBitmap(bitmap);
            // The decoded bitmap's pixel width is kept as the view's tag.
            mIvCloud.setTag(bitmap.getWidth());
        } else {
            mIvSkyBg.setBackgroundResource(R.drawable.img_bank_sky_bj_day);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bank_img_cloud_day);
            mIvCloud.setImageBitmap(bitmap);
            mIvCloud.setTag(bitmap.getWidth());
        }

    }

    /**
     * Reapplies the sky and redraws every row only when the theme has changed since the last
     * check; it runs whenever the page becomes visible.
     */
    private void checkNightModeChange() {
        if (nightMode != ToastUtil.isNightMode()) {
            nightMode = ToastUtil.isNightMode();
            updateSkyBackground();
            adapter.notifyDataSetChanged();
        }
    }

    public void showLoading() {
        mLoadingView.showLoading();
    }

    public void hideLoading() {
        mLoadingView.hideLoading();
    }

    @Override
    public void showException(Throwable e) {
        // With rows already on screen, a failure keeps the stale content instead of showing the
        // error view.
        if (adapter.getData().size() > 0) {
            return;
        }
        mLoadingView.showError();
        mSpringView.finishRefresh();
    }

    /**
     * Hiding pauses the adapter and cloud animations and reports leaving; showing resumes them,
     * reapplies a changed theme and reports entering. Afterwards the same deferred work as in
     * onResume runs: a postponed syncCoins and any pending or stale reload.
     */
    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            adapter.pauseAnimations();
            coinAnimator.pause();
            trackPageVisibility(false);
        } else {
            adapter.resumeAnimations();
            clickHandler.resume();
            coinAnimator.resume();
            checkNightModeChange();
            trackPageVisibility(true);
            CommonUtils.reportViewPosition(mRecyclerView);
        }

        // needsReload false means showPage deferred syncCoins while the page was not visible, so
        // it runs now.
        if (this.resumed && !this.hidden && !needsReload) {
            resetExposure();
            presenter.syncCoins();
        }
        if (shouldRefresh()) {
            refreshData();
        }
    }

    /**
     * Each call adds a new 15dp by 15dp coin image to the root RelativeLayout, to be used by one
     * fly animation.
     */
    private AnimalImageView createCoinView() {
        AnimalImageView imageView = new AnimalImageView(mContext);
        imageView.setImageResource(R.drawable.icon_coin);
        mParentContent.addView(imageView, new RelativeLayout.LayoutParams(CommonUtils.dipToPx(mContext, 15.0F), CommonUtils.dipToPx(mContext, 15.0F)));
        return imageView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coinExchanged(CoinExchangeEvent event) {
        // Reloads at once when visible; otherwise it marks pendingRefresh, which shouldRefresh
        // consumes on the next visible resume or show.
        if (this.resumed && !this.hidden) {
            refreshData();
        } else {
            pendingRefresh = true;
        }
    }

    public void refreshData() {
        this.pendingRefresh = false;
        this.presenter.loadData();
    }

    /**
     * Sends a claim for the task's key only when isRewardReady holds, and returns whether a claim
     * was sent. The outcome arrives in showRewardResult.
     */
    private boolean claimReward(BankTaskItem task) {
        if (isRewardReady(task)) {
            this.presenter.claimTask(task.getTask_key());
            return true;
        } else {
            return false;
        }

    }

    /**
     * A task is ready only with status TASK_STATUS_OK and a positive reward, so a status OK task
     * with reward 0 is not claimable.
     */
    private boolean isRewardReady(BankTaskItem task) {
        return task.getStatus() == BankTaskItem.TASK_STATUS_OK && task.getReward() > 0;
    }

    /**
     * Claims a ready sign-in reward; otherwise it opens the task's action URL, and falls back to
     * the fixed sign-in page in the WebView when openUrl returns false.
     */
    private void handleSignIn(BankTaskItem task) {
        if (isRewardReady(task)) {
            this.claimReward(task);
        } else {
            if (!this.openUrl(task.getAction_url())) {
                WebViewActivity.start(getActivity(), "https://h5.example/app/sign.html?is_full=1");
            }
        }
    }

    public static boolean isAutoClaimable(BankTaskItem task) {
        return TextUtils.equals(task.getTask_key(), "open_box") || TextUtils.equals(task.getTask_key(), "sign_in");
    }

    /**
     * Flies a coin from the row view that onTaskViewReady cached for this key to the total text,
     * which shows the total captured before the reward plus the current progress. For example,
     * with a total of 120, progress 10 shows 130. Nothing happens if no view was cached for the
     * key.
     */
    private void playCoinAnimation(String key, int coin) {
        final int oldc = coinTotal;
        View view = this.taskViews.get(key);
        if (view == null) return;

        CoinFlyAnimator.fly(view, mTvCoinTotal, createCoinView(), coin, new CoinFlyAnimator.Listener() {
            @Override
            public void onStart() {

            }

            @Override public void onProgress(int progress) {
                mTvCoinTotal.setText(String.valueOf(oldc + progress));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRefreshTask(RefreshTaskEvent event) {
        // forceRefresh reloads even while the page is hidden or paused.
        if (event.forceRefresh || this.resumed && !this.hidden) {
            refreshData();
        } else {
            pendingRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ViewRefreshEvent event) {
        refreshData();
    }

    /** A login or logout changes the whole page (coins, tasks), so it is reloaded. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagHolder event) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Makes a row that carries only an item type and no data; showPage uses it for the type 39
     * row.
     */
    public MultiItemEntity createItemEntity(final int type) {
        MultiItemEntity entity = new MultiItemEntity() {
            @Override
            public int getItemType() {
                return type;
            }
        };
        return entity;
    }

    /**
     * Builds the list: two BankPageItem rows from the page (the second of type 40), then either
     * one type 39 row when location is not ready or the task list. Each call also caches the page
     * and stamps lastLoadTime, so a page taken from the cache also counts as fresh for a minute.
     */
    @Override
    public void showPage(BankPage page) {
        hideLoading();
        lastLoadTime = System.currentTimeMillis();
        dataLoaded = true;
        cachePage(page);
        mSpringView.finishRefresh();
        List<MultiItemEntity> datas = new ArrayList<>();
        datas.add(new BankPageItem(page));
        datas.add(new BankPageItem(page, 40));
        if (!LocationChecker.isLocationReady(mContext)) {
            datas.add(createItemEntity(39));
        } else {
            List<BankTaskItem> tasks = page.getTask_list();
            if (tasks != null && tasks.size() > 0) {
                datas.addAll(page.getTask_list());
                //处理已经完成
                List<BankTaskItem> completedTasks = new ArrayList<>();
                // Completed tasks with a positive time count go to taskTracker. Its callback, set
                // in initViews, reloads when a task becomes claimable and otherwise just redraws.
                for (BankTaskItem task : tasks) {
                    if (task.getStatus() == BankTaskItem.TASK_STATUS_COMPLETE && task.getTime_count
                            () > 0) {
                        completedTasks.add(task);
                    }
                }
                taskTracker.track(completedTasks);
            }
        }

        // Without location ready the total is masked. When coinTotalSynced is false because a
        // reward just animated, the text and coinTotal are left alone once, and then the flag is
        // reset for later pages.
        if (!LocationChecker.isLocationReady(mContext)) {
            mTvCoinTotal.setText("***");
        } else if (coinTotalSynced) {
            mTvCoinTotal.setText(String.valueOf(page.getTotal_gold()));
            coinTotal = page.getTotal_gold();
        }
        coinTotalSynced = true;

        adapter.setNewData(datas);
        // Pages with a base principal above 0 sync coins at once when visible, or defer that by
        // setting needsReload false; other pages set needsReload true, so no deferred sync runs.
        if (page.getBase_principal() > 0) {
            if (this.resumed && !this.hidden && LocationChecker.isLocationReady(mContext)) {//可见
                presenter.syncCoins();
                resetExposure();
            } else {
                needsReload = false;
            }
        } else {
            needsReload = true;
        }
        CommonUtils.reportViewPositionDelayed(mRecyclerView, true);
    }

    /**
     * Caches the row view by task key for the coin animation, then dispatches the task when
     * checkLogin passes. The interest row reports its click whether or not that check passes.
     */
    @Override
    public void onTaskViewReady(View view, BankTaskItem task) {
        taskViews.put(task.getTask_key(), view);
        if (checkLogin()) {
            dispatchTaskAction(task);
        }
        if (TextUtils.equals(task.getTask_key(), "interest")) {
            ((ETADLayout) view.findViewById(R.id.et_layout)).reportClick();
        }
    }

    /**
     * Keys not listed do nothing, and claimReward itself ignores tasks that are not ready.
     */
    private void dispatchTaskAction(BankTaskItem task) {
        switch (task.getTask_key()) {
            case "open_box":
            case "invite_friend":
            case "view_product":
            case "interest":
                this.claimReward(task);
                break;
            case "sign_in":
                this.handleSignIn(task);
                break;
        }
    }

    @Override
    public void showRewardResult(GetRewardResult result, ApiError err) {
        // With coins above 0 it stops the next showPage from overwriting the total and animates.
        // It then adds the reward and posts RefreshTaskEvent, which this fragment also receives,
        // and shows a toast. sign_in and open_box also post TaskRewardEvent(true). Otherwise error
        // code 8106 shows a dialog whose button goes to the main tab, any other message is
        // toasted, and a missing message gives a generic failure toast.
        if (result != null && result.getCoins() > 0) {
            coinTotalSynced = false;
            // playCoinAnimation reads coinTotal before the addition on the next line, so the count
            // starts from the old total.
            playCoinAnimation(result.getTaskKey(), result.getCoins());
            coinTotal += result.getCoins();
            EventBus.getDefault().post(new RefreshTaskEvent());
            CoinUtils.showCoinToast(getActivity(), result.getCoins(), "");
            if (TextUtils.equals(result.getTaskKey(), "sign_in") || TextUtils.equals(result
                    .getTaskKey(), "open_box")) {
                EventBus.getDefault().post(new TaskRewardEvent(true));
            }
        } else {
            if (err != null && !TextUtils.isEmpty(err.getMessage())) {
                if (err.getCode() == 8106) {
                    CommonDialog dialog = new CommonDialog(mContext);
                    dialog.setTitle("温馨提示");
                    dialog.setMessage(err.getMessage());
                    dialog.setPositiveButton("去浏览", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToMainTab();
                        }
                    });
                    dialog.show();
                } else {
                    CommonUtils.showToast(mContext, err.getMessage());
                }
            } else {
                CommonUtils.showToast(mContext, "领取失败");
            }
        }
        hideLoading();
    }

    @Override
    public void onLoadFailed() {
        hideLoading();
        // Only a page that never loaded falls back, first to the cache and then to the error view.
        if (!this.dataLoaded) {
            if (!loadCachedPage()) {
                showException(null);
            }
        }
    }

    @Override public void onExchangeResult(boolean success, ApiError err) {
        // On success it reloads, sets the red dot flag to "0" and, if the host is MainActivity,
        // asks it to refresh its tabs.
        if (success) {
            refreshData();
            UserInfoStore.getInstance(mContext).setHasRedDot("0");
            if (isAdded() && getActivity() != null && (getActivity() instanceof MainActivity)) {
                ((MainActivity) getActivity()).refreshTab();
            }
        }
        hideLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter, views and click handler are set up later, in onActivityCreated.
        presenter = new BankContract.BankPresenter(mContext, this);
        taskTracker = new CompletedTaskTracker();
        EventBus.getDefault().register(this);
        nightMode = ToastUtil.isNightMode();
        coinAnimator = new CoinFlyAnimator();
    }

    /**
     * DeepLinkRouter is tried first, then a plain web URL in the WebView. Returns false for empty
     * text or anything neither accepts.
     */
    public boolean openUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (DeepLinkRouter.openUrl(mContext, url)) {
            return true;
        } else {
            if (Patterns.WEB_URL.matcher(url).matches()) {
                WebViewActivity.start(getActivity(), url);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Opens MainActivity with main_tab_pos set to 0.
     */
    private void goToMainTab() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("main_tab_pos", 0);
        mContext.startActivity(intent);
    }

    /**
     * Handles a row click by key. view_product and interest open the action URL or fall back to
     * the main tab, and open_box and a ready sign_in scroll to the top rows. invite_friend and
     * share_speed report the click first; invite_friend falls back to ShareGalleryActivity and
     * sign_in to the fixed sign-in page. Any other key just tries its URL.
     */
    private void handleTaskClick(BankTaskItem task, View view) {
        ETADLayout layout = view.findViewById(R.id.et_layout);
        switch (task.getTask_key()) {
            case "view_product":
            case "interest":
                if (! this.openUrl(task.getAction_url())) {
                    goToMainTab();
                }
                break;
            case "open_box":
                if (isRewardReady(task)) {
                    scrollToTop();
                }
                break;
            case "invite_friend":
                if (layout != null) layout.reportClick();
                if (this.openUrl(task.getAction_url())) {
                    return;
                }
                startActivity(new Intent(mContext, ShareGalleryActivity.class));
                break;
            case "sign_in":
                if (isRewardReady(task)) {
                    scrollToTop();
                    return;
                }
                if (this.openUrl(task.getAction_url())) return;
                WebViewActivity.start(getActivity(), "https://h5.example/app/sign.html?is_full=1");
                break;
            case "share_speed":
                if (layout != null) layout.reportClick();
                this.openUrl(task.getAction_url());
                break;
            default:
                this.openUrl(task.getAction_url());
                break;
        }
    }

    /**
     * Also resets scrollOffset and the title background alpha to 0, since onScrolled derives both
     * from the accumulated dy.
     */
    private void scrollToTop() {
        LinearLayoutManager manager = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
        manager.scrollToPositionWithOffset(0, 0);
        scrollOffset = 0;
        if (ll_title.getBackground() != null) {
            ll_title.getBackground().setAlpha(0);
        }
    }

    private void initViews() {
        // From KitKat on, the title bar is padded by the status bar height, which keeps its
        // content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            int statusHeight = StatusBarUtils.getStatusBarHeight(mContext);
            ll_title.setPadding(0, statusHeight, 0, 0);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new BankPageAdapter(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = (MultiItemEntity) BankFragment.this
                        .adapter.getItem(position);
                // Type 38 rows are BankTaskItem instances. Type 39 rows report the click and start
                // LoginActivity.
                if (entity.getItemType() == 38) {
                    BankTaskItem task = ((BankTaskItem) entity);
                    handleTaskClick(task, view);
                } else if (entity.getItemType() == 39) {
                    ETADLayout layout = view.findViewById(R.id.et_layout);
                    if (layout != null) layout.reportClick();
                    LoginActivity.start(mContext, null);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int
                    position) {
                clickHandler.onClick(view);
            }
        });
        mRecyclerView.setAdapter(adapter);
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading();
                refreshData();
            }
        });

        ll_title.setBackgroundResource(R.drawable.shape_theme);
        ll_title.getBackground().setAlpha(0);
        // The title fades in over the first 120dp of scroll. For example, at density 2, maxOffset
        // is 240px, so a scrollOffset of 180 gives alpha 0.75 and background alpha 191, and
        // tvTitle shows because 0.75 > 0.6.
        final float maxOffset = CommonUtils.dipToPx(mContext, 120.f);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CommonUtils.reportViewPosition(mRecyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;
                float alpha = (float) scrollOffset / maxOffset;
                if (alpha > 1.f) {
                    alpha = 1.f;
                }
                updateTitleVisibility(alpha);
                if (ll_title.getBackground() != null) {
                    ll_title.getBackground().setAlpha((int) (255 * alpha));
                }

            }
        });

        taskTracker.setCallback(new CompletedTaskTracker.Callback() {
            @Override
            public void onChanged(boolean canClaim) {
                if (canClaim) {
                    refreshData();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Acts only while resumed and not hidden. A pending request is consumed and wins; otherwise it
     * reloads when the last page is older than 60000 ms, so a page shown 90000 ms ago reloads and
     * one shown 30000 ms ago does not.
     */
    public boolean shouldRefresh() {
        if (resumed && !hidden) {
            if (this.pendingRefresh) {
                this.pendingRefresh = false;
                return true;
            }
            // 数据超过一分钟则刷新
            return System.currentTimeMillis() - lastLoadTime > 60000;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (!hidden) {
            adapter.resumeAnimations();
            clickHandler.resume();
            coinAnimator.resume();
            checkNightModeChange();
        }
        // Same deferred sync as in onHiddenChanged.
        if (this.resumed && !this.hidden && !needsReload) {
            resetExposure();
            presenter.syncCoins();
        }
        if (shouldRefresh()) {
            refreshData();
        }

        // Entering is reported only when the fragment is also isVisible, besides not hidden.
        if (isVisible() && !hidden) {
            trackPageVisibility(true);
            CommonUtils.reportViewPosition(mRecyclerView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hidden) {
            adapter.pauseAnimations();
            coinAnimator.pause();
        }
        // With resumed cleared, events that arrive while paused only set pendingRefresh.
        resumed = false;
        if (!hidden) {
            trackPageVisibility(false);
        }
    }

    /**
     * Enter and leave are reported from the same transitions in onResume, onPause and
     * onHiddenChanged.
     */
    private void trackPageVisibility(boolean visible) {
        if (visible) {
            StatisticsReporter.reportEnter(getActivity(), -1, 80011);
        } else {
            StatisticsReporter.reportLeave(getActivity(), -1, 80011);
        }
    }

    /**
     * Marks the deferred sync as done and clears clickHandler's exposure records.
     */
    private void resetExposure() {
        needsReload = true;
        clickHandler.reset();//重置view 曝光记录
    }

    private void cachePage(BankPage page) {
        DBHelper.insertCacheData(getCacheKey(), JsonUtils.toJson(page));
    }

    /**
     * The key contains the user id, so each user gets a separate cached page; uid 42 gives
     * bank_fragment_db_42.
     */
    private String getCacheKey() {
        return String.format("bank_fragment_db_%s", UserInfoStore.getInstance
                (mContext).getUid());
    }

    /**
     * Returns true only when cached text exists and parses to a page, which is then shown through
     * showPage.
     */
    private boolean loadCachedPage() {
        String cache = DBHelper.getCacheDataByKey(getCacheKey());
        BankPage page = null;
        if (!TextUtils.isEmpty(cache)) {
            page = JsonUtils.fromJson(cache, BankPage.class);
        }
        if (page != null) {
            showPage(page);
            return true;
        }
        return false;
    }

}
