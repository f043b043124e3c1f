/*
 * Runs the home tab. MainPresenter answers onMainPageLoaded first with the cached page, then with
 * the network page. Each answer fills the collapsing header through two helpers and rebuilds the
 * ViewPager pages from the same MainPageSub. Local broadcasts ("sex_change",
 * "top_refresh_complete", "select_page"), EventBus events (unread count, banner colours, match
 * click) and TreasureBoxManager tips feed into the same views. pageData keeps the last page shown;
 * a later failure uses it to choose between the full error view and a toast. The receiver, the
 * EventBus subscription, the coin-box listener and the presenter are all set up in
 * onActivityCreated. The receiver is removed in onDestroyView and the EventBus subscription in
 * onDestroy.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.AllCategoryDialog;
import cn.lannenia.coupon.event.EmptyBeanR;
import cn.lannenia.coupon.event.IntArrayHolder;
import cn.lannenia.coupon.event.MatchClickEvent;
import cn.lannenia.coupon.main.coin.reward.TreasureBoxManager;
import cn.lannenia.coupon.main.fragment.ScrollableFragment;
import cn.lannenia.coupon.main.fragment.home.HomeFragment;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.match.MatchMasterActivity;
import cn.lannenia.coupon.main.message.MessageCenterFirstActivity;
import cn.lannenia.coupon.main.product.ui.ProductFragment;
import cn.lannenia.coupon.model.bean.UpdateBean;
import cn.lannenia.coupon.model.bean.mainpage.AdsBean;
import cn.lannenia.coupon.model.bean.mainpage.CategorysBean;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.model.bean.mainpage.MainPageSub;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.update.UpdateDialog;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.HomeRefreshHeader;
import cn.lannenia.coupon.view.SearchTextView;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The home tab. Its header, inside the collapsing AppBarLayout, holds the home page's top banner
 * (TopBannerHelper) and activity block (MainPageActivityHelper). Below it a tab row pages
 * through "精选" (HomeFragment: the page's other ad blocks and its products) and one
 * ProductFragment per category of the page. The page is shown from the cache first, then from
 * the network; pulling down loads it again. The search bar's background follows the colours of
 * the banner page on show.
 */
public class MainFragment extends BaseFragment implements MainPageCallback {
    /** Layout blocks of the page that the header shows; HomeFragment gets the others. */
    private static final String KEY_TOP_BANNER = "index_top_banner";
    private static final String KEY_ACTIVITIES = "index_module";
    /**
     * This tag is passed to both header helpers with every block they show.
     */
    private static final String PAGE_TAG = "index";
    /** AppPrefs.isGuideShown index of the coin-box guide (0 is the launch guide). */
    private static final int GUIDE_COIN_BOX = 1;

    // Bound by MainFragment_ViewBinding.
    AppBarLayout mScrollingHeader;
    SearchTextView mEditSearch;
    LinearLayout mFlContant;
    CoordinatorLayout mCoordinatorLayout;
    View mFlSearch;
    ImageView mLoginGuide;
    ImageView mMatchMaster;
    TextView tvTreasureBox;
    ETNetImageView etCoin;
    LinearLayout llCheckIn;
    ImageView ivBoxGuide;
    SpringView mPullRefresh;
    View mStatusBar;
    LoadingView mLoadingView;
    TextView mTvTitle;
    ImageView mIvBg;
    ViewGroup mViewGroupGuide;
    TextView mTvButtonSearch;
    TextView mTvGuideContent;
    /**
     * The plain icon and the Lottie icon swap visibility in updateUnreadBadge, so only one of them
     * shows at a time.
     */
    ImageView img_main_msg;
    LottieAnimationView animation_main_msg;
    TextView tv_main_unread;
    RelativeLayout rl_msg_toast;

    private ViewPager mViewPager;
    private TabPageIndicator mTabIndicator;
    private TabPagerAdapter pagerAdapter;
    private MainPresenter presenter;
    /**
     * Created once and reused by every bindHeader call, always on the same mFlContant.
     */
    private final TopBannerHelper topBannerHelper = new TopBannerHelper();
    private final MainPageActivityHelper activityHelper = new MainPageActivityHelper();
    /**
     * Null until a page with data has been shown; onError uses it to decide between the error view
     * and a toast.
     */
    private MainPageSub pageData;
    /**
     * Cleared and refilled on each bindPages; the all-category button and the category pages read
     * it.
     */
    private final List<CategorysBean> categories = new ArrayList<>();
    /**
     * Once a toast click sets this, the message toast stays hidden for the rest of the fragment's
     * life, even when new unread messages arrive.
     */
    private boolean msgToastClosed;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if ("sex_change".equals(action)) {
                // Logged in or out, or the sex changed: the page and the user's views change.
                updateUserViews();
                TreasureBoxManager.getInstance().loadTreasureBox(context);
                presenter.requestMainPage(context);
            } else if ("top_refresh_complete".equals(action)) {
                mPullRefresh.finishRefresh();
                // The toast appears only when the refresh came from a tab tap and "result" is
                // false; a missing "result" counts as success.
                if (intent.getBooleanExtra("is_click_tab", false) && !intent.getBooleanExtra("result", true)) {
                    CommonUtils.showToast(context, R.string.net_error);
                }
            } else if ("select_page".equals(action)) {
                // A category picked in AllCategoryDialog; page 0 is "精选".
                int position = intent.getIntExtra("category_bean", -1);
                // Example: a category at position 2 selects pager page 3, which needs at least 4
                // pages. Position -1 (extra missing) is ignored, and so is any broadcast before
                // the pages exist.
                if (position >= 0 && pagerAdapter != null && position + 1 < pagerAdapter.getCount()) {
                    mViewPager.setCurrentItem(position + 1);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = view.findViewById(R.id.vp_main);
        mTabIndicator = view.findViewById(R.id.tab_main);
        view.findViewById(R.id.iv_all_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog opens until a page with categories has loaded. The dialog gets a copy,
                // so a later rebind does not change its list.
                if (categories.size() > 0) {
                    AllCategoryDialog.showCategories(getChildFragmentManager(), new ArrayList<>(categories));
                }
            }
        });
        // The spacer view is sized to the status bar so the header starts below it.
        mStatusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context);
        mEditSearch.setStatisticsIds(-101, 80001);
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The frame and the button both forward their clicks to mEditSearch, so its own
                // click handling, with the statistics ids set above, runs for all three.
                mEditSearch.performClick();
            }
        };
        mFlSearch.setOnClickListener(search);
        mTvButtonSearch.setOnClickListener(search);
        mPullRefresh.setHeader(new HomeRefreshHeader());
        mPullRefresh.setEnableFooter(false);
        mPullRefresh.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.requestMainPage(context);
            }
        });
        // The header can be pulled only while the app bar is fully open, that is with the list
        // at its top.
        mScrollingHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mPullRefresh.setEnableHeader(verticalOffset == 0);
            }
        });
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.showLoading();
                presenter.requestMainPage(context);
            }
        });
        // Both the guide overlay and the box arrow show until the guide is dismissed in
        // onViewClicked, which stores the flag.
        boolean guideShown = AppPrefs.getInstance(context).isGuideShown(GUIDE_COIN_BOX);
        mViewGroupGuide.setVisibility(guideShown ? View.GONE : View.VISIBLE);
        ivBoxGuide.setVisibility(guideShown ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("sex_change");
        filter.addAction("top_refresh_complete");
        filter.addAction("select_page");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        TreasureBoxManager.getInstance().addListener("MainFragment", new TreasureBoxManager.Listener() {
            @Override
            public void onUpdate(String tip) {
                updateCoinView(tip);
            }
        });
        TreasureBoxManager.getInstance().loadTreasureBox(context);
        updateUserViews();
        updateUnreadBadge();
        presenter = new MainPresenter(context, this);
        // The loading view shows first. A cache answer with data hides it; an empty cache (null)
        // leaves it up until the network answers.
        mLoadingView.showLoading();
        presenter.loadCachedMainPage();
        presenter.requestMainPage(context);
        // The update check runs once per creation; a dialog appears only if the fragment is still
        // attached when the answer comes.
        presenter.checkUpdate(context);
    }

    @Override
    public void onResume() {
        // Login state and unread counts can change while another screen is on top, so both are
        // read again here.
        super.onResume();
        updateUserViews();
        updateUnreadBadge();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateUserViews();
            updateUnreadBadge();
            TreasureBoxManager.getInstance().refreshTip();
        }
    }

    @Override
    public void onDestroyView() {
        // The receiver touches views, so it goes with the view. The EventBus handlers stay
        // registered until onDestroy and check their views for null.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //=== MainPageCallback ===

    @Override
    public void onMainPageLoaded(MainPageSub data, boolean isFromNetwork) {
        // The answer can come after the view has gone.
        if (mPullRefresh == null) {
            return;
        }
        if (isFromNetwork) {
            // Only the network answer ends a pull; the cache answer comes earlier and would end it
            // too soon.
            mPullRefresh.finishRefresh();
        }
        // An empty cache; the network answer is still to come.
        if (data == null) {
            return;
        }
        mLoadingView.hideLoading();
        pageData = data;
        mEditSearch.setDarkWords(data.getDarkWords());
        // The header and the pages are both built from the same answer, header first.
        bindHeader(data.getAds());
        bindPages(data);
    }

    @Override
    public void onUpdateAvailable(UpdateBean apkUpdateBean) {
        // The answer can come after the fragment is detached; then no dialog is shown.
        if (isAdded() && getActivity() != null) {
            UpdateDialog.checkAndShow(getActivity(), getChildFragmentManager(), apkUpdateBean, 1);
        }
    }

    @Override
    public void onError(Exception e) {
        if (mPullRefresh == null) {
            return;
        }
        mPullRefresh.finishRefresh();
        // With nothing shown yet, the error view (with retry) replaces the page; otherwise the
        // stale page stays and only a toast appears.
        if (pageData == null) {
            mLoadingView.showError();
        } else {
            CommonUtils.showToast(context, R.string.net_error);
        }
    }

    //=== Header ===

    private void bindHeader(AdsBean ads) {
        // findLayout returns null when a block is absent; the helpers get that null as it is.
        topBannerHelper.showTopBanner(context, mFlContant, findLayout(ads, KEY_TOP_BANNER), PAGE_TAG);
        activityHelper.showActivities(context, mFlContant, findLayout(ads, KEY_ACTIVITIES), PAGE_TAG);
        sortHeader();
    }

    /**
     * Returns the first layout whose key matches. Null ads, a null layout list or no match gives
     * null.
     */
    private static LayoutBean findLayout(AdsBean ads, String key) {
        if (ads == null || ads.getLayout() == null) {
            return null;
        }
        for (LayoutBean bean : ads.getLayout()) {
            if (bean != null && TextUtils.equals(key, bean.getKey())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The helpers add their sections at the end; a section that came back after a refresh is put
     * into place again by its view index (1 banner, 3 activities).
     */
    private void sortHeader() {
        // Example: children tagged 3 then 1 sort to [1, 3]. At slot 0 the child is 3, not 1, so
        // view 1 is removed and added at 0, giving [1, 3]; slot 1 then already matches.
        List<View> sections = new ArrayList<>();
        for (int i = 0; i < mFlContant.getChildCount(); i++) {
            sections.add(mFlContant.getChildAt(i));
        }
        for (int i = 1; i < sections.size(); i++) {
            View view = sections.get(i);
            int j = i - 1;
            // This is an insertion sort with a strict comparison, so views with equal indexes keep
            // their order. Untagged views count as Integer.MAX_VALUE and end up last.
            while (j >= 0 && viewIndex(sections.get(j)) > viewIndex(view)) {
                sections.set(j + 1, sections.get(j));
                j--;
            }
            sections.set(j + 1, view);
        }
        for (int i = 0; i < sections.size(); i++) {
            // Only a view that is out of place is moved, so an already ordered header is left
            // alone.
            if (mFlContant.getChildAt(i) != sections.get(i)) {
                mFlContant.removeView(sections.get(i));
                mFlContant.addView(sections.get(i), i);
            }
        }
    }

    private static int viewIndex(View view) {
        Object index = view.getTag(R.id.view_index);
        return index instanceof Integer ? (Integer) index : Integer.MAX_VALUE;
    }

    //=== Pages ===

    /**
     * Builds the pages anew: "精选" with the page's other ad blocks and its products, then one
     * page per category. The pages of an earlier answer are dropped first.
     */
    private void bindPages(MainPageSub data) {
        // Each answer replaces the categories in full; a null list leaves none, and then only the
        // "精选" page is built.
        categories.clear();
        if (data.getCategories() != null) {
            categories.addAll(data.getCategories());
        }
        FragmentTabs.Builder builder = new FragmentTabs.Builder(context);
        Bundle homeArgs = new Bundle();
        // HomeFragment gets the remaining ad blocks as JSON and the products as a Parcelable.
        homeArgs.putString("main_page_ad", JsonUtils.toJson(listAds(data.getAds())));
        homeArgs.putParcelable("main_page_product", data.getProducts());
        builder.add(R.string.main_page_selected, HomeFragment.class, homeArgs);
        for (CategorysBean category : categories) {
            Bundle args = new Bundle();
            args.putInt("is_index", 1);
            args.putInt("from", 13);
            args.putParcelable("category_bean", category);
            builder.add(category.getName(), ProductFragment.class, args);
        }
        // The current page is read before the old adapter is dropped.
        int current = pagerAdapter == null ? 0 : mViewPager.getCurrentItem();
        if (pagerAdapter != null) {
            int oldCount = pagerAdapter.getCount();
            // The adapter is detached before the old pages are removed, so the pager does not
            // touch them mid-removal.
            mViewPager.setAdapter(null);
            removePages(oldCount);
        }
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), builder.build());
        mViewPager.setAdapter(pagerAdapter);
        // The same page index is kept if it still exists. Example: on page 5 with only 4 new
        // pages, the pager falls back to page 0.
        mTabIndicator.setViewPager(mViewPager, current < pagerAdapter.getCount() ? current : 0);
    }

    /** The page's ad blocks without the ones the header shows. */
    private static AdsBean listAds(AdsBean ads) {
        if (ads == null) {
            return null;
        }
        // dex is carried over as it is; only the layout list is filtered.
        AdsBean rest = new AdsBean();
        rest.setDex(ads.getDex());
        List<LayoutBean> layouts = new ArrayList<>();
        if (ads.getLayout() != null) {
            for (LayoutBean bean : ads.getLayout()) {
                if (bean != null && !KEY_TOP_BANNER.equals(bean.getKey()) && !KEY_ACTIVITIES.equals(bean.getKey())) {
                    layouts.add(bean);
                }
            }
        }
        rest.setLayout(layouts);
        return rest;
    }

    /**
     * The pager only detaches its pages, and would take them up again by their tag
     * (FragmentPagerAdapter's "android:switcher:pager:position"), so they are removed.
     */
    private void removePages(int count) {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < count; i++) {
            // Example: with a pager id of 7, page 2 is found under "android:switcher:7:2". Pages
            // that were never created are skipped.
            Fragment page = manager.findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
            if (page != null) {
                transaction.remove(page);
            }
        }
        // The commit runs at once, so the new adapter cannot find the old pages by their tags.
        // State loss is allowed so that a rebind after onSaveInstanceState does not throw.
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * The home tab was tapped while on show: the header opens and the page on show goes back to
     * its first products and loads them again (it answers with "top_refresh_complete").
     */
    public void onTabReselected() {
        // Before the first page has loaded there is nothing to scroll.
        if (pagerAdapter == null) {
            return;
        }
        mScrollingHeader.setExpanded(true);
        // Only pages that implement ScrollableFragment react; scrollToTitle runs before
        // scrollToTop.
        Fragment page = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (page instanceof ScrollableFragment) {
            ((ScrollableFragment) page).scrollToTitle();
            ((ScrollableFragment) page).scrollToTop();
        }
    }

    //=== User, coins and messages ===

    private void updateUserViews() {
        if (mLoginGuide == null) {
            return;
        }
        // The login state here is read as LocationChecker.isLocationReady.
        boolean loggedIn = LocationChecker.isLocationReady(context);
        mLoginGuide.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        // The match button shows only when that check holds and no master uid above 0 is stored.
        boolean hasMaster = UserInfoStore.getInstance(context).getMasterUid() > 0;
        mMatchMaster.setVisibility(loggedIn && !hasMaster ? View.VISIBLE : View.GONE);
    }

    private void updateCoinView(String treasureBoxTip) {
        if (tvTreasureBox == null) {
            return;
        }
        // The coin-box states are read from TreasureBoxManager; the tip passed in is used only for
        // the states other than 0 and 4.
        int state = TreasureBoxManager.getInstance().getState();
        // Not logged in (0) or not checked in today (4): the sign-in label.
        if (state == 4 || state == 0) {
            etCoin.setImageResource(R.drawable.icon_coin);
            tvTreasureBox.setText(R.string.str_sign);
            return;
        }
        // An empty or null tip shows "+50".
        tvTreasureBox.setText(TextUtils.isEmpty(treasureBoxTip) ? "+50" : treasureBoxTip);
        // The box can be opened (3): the coin moves.
        if (state == 3) {
            etCoin.setGifResource(R.drawable.gif_icon_coin, R.drawable.icon_coin);
        } else {
            etCoin.setImageResource(R.drawable.icon_coin);
        }
    }

    /**
     * The IM unread count, once logged in: a moving icon with the count, and the message toast
     * until it is closed.
     */
    private void updateUnreadBadge() {
        if (tv_main_unread == null) {
            return;
        }
        int unreadCount = 0;
        // The IM service is asked only when LocationChecker.isLocationReady holds; otherwise the
        // count stays 0 and the plain icon shows.
        if (LocationChecker.isLocationReady(context)) {
            unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        }
        if (unreadCount > 0) {
            tv_main_unread.setVisibility(View.VISIBLE);
            // Example: 99 shows "99" and 100 shows "99+".
            tv_main_unread.setText(unreadCount >= 100 ? "99+" : String.valueOf(unreadCount));
            img_main_msg.setVisibility(View.GONE);
            animation_main_msg.setVisibility(View.VISIBLE);
            animation_main_msg.playAnimation();
        } else {
            tv_main_unread.setVisibility(View.GONE);
            img_main_msg.setVisibility(View.VISIBLE);
            animation_main_msg.setVisibility(View.GONE);
        }
        // The toast follows the count unless it has been closed.
        rl_msg_toast.setVisibility(unreadCount > 0 && !msgToastClosed ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyBeanR event) {
        updateUnreadBadge();
    }

    /**
     * The top banner turned a page: the search bar's background takes its colours, or the theme
     * when it has none.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntArrayHolder holder) {
        if (mIvBg == null) {
            return;
        }
        int[] colors = holder.colors;
        // Anything but two non-zero colours falls back to the theme, for example a missing array,
        // a single colour or a second colour of 0. Colours after the first two still go into the
        // gradient.
        if (colors == null || colors.length < 2 || colors[0] == 0 || colors[1] == 0) {
            mIvBg.setImageResource(R.drawable.shape_theme);
        } else {
            mIvBg.setImageDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
        }
    }

    /** The invite-code screen's "match me" (tv_match): as the match button. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MatchClickEvent event) {
        match();
    }

    //=== Clicks (bound by MainFragment_ViewBinding) ===

    void login() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    void match() {
        // Without that check passing, the user is sent to login instead of matching.
        if (!LocationChecker.isLocationReady(context)) {
            login();
            return;
        }
        startActivity(new Intent(context, MatchMasterActivity.class));
    }

    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_check_in:
                // The manager decides what a tap does for the current box state.
                TreasureBoxManager.getInstance().clickTreasureBox(getActivity());
                break;
            case R.id.cs_guide:
                mViewGroupGuide.setVisibility(View.GONE);
                ivBoxGuide.setVisibility(View.GONE);
                // Hides both guide views and stores the flag, so onViewCreated keeps them hidden
                // from then on.
                AppPrefs.getInstance(context).setGuideShown(GUIDE_COIN_BOX, true);
                break;
            case R.id.rl_msg:
            case R.id.iv_msg_toast:
                // Opening the message center also closes the toast for good, the same as the close
                // button.
                msgToastClosed = true;
                rl_msg_toast.setVisibility(View.GONE);
                startActivity(new Intent(context, MessageCenterFirstActivity.class));
                break;
            case R.id.iv_msg_close:
                msgToastClosed = true;
                rl_msg_toast.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
