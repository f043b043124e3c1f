package cn.lannenia.coupon.main.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.EmptyBeanR;
import cn.lannenia.coupon.event.TreasureBoxHolder;
import cn.lannenia.coupon.main.coin.reward.TreasureBoxManager;
import cn.lannenia.coupon.main.message.MessageCenterFirstActivity;
import cn.lannenia.coupon.model.bean.Category;
import cn.lannenia.coupon.model.bean.DarkWordsBean;
import cn.lannenia.coupon.model.bean.product.TabCategoryBean;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.SearchTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Category tab: a left indicator of top-level categories and a right list that flattens each
 * top-level header followed by its children. Cached data is bound first, then network results
 * replace it.
 */
public class CategoryFragment extends BaseFragment implements CategoryContract.CategoryView {

    @BindView(R.id.cs_search)
    ConstraintLayout csSearch;
    @BindView(R.id.et_coin)
    ETNetImageView etCoin;
    @BindView(R.id.tv_treasure_box)
    TextView tvTreasureBox;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.edit_search)
    SearchTextView mSearchTextView;
    @BindView(R.id.img_category_msg)
    ImageView img_category_msg;
    @BindView(R.id.animation_category_msg)
    LottieAnimationView animation_category_msg;
    @BindView(R.id.tv_category_unread)
    TextView tv_category_unread;

    //=== Business logic ===

    private CategoryContract.CategoryPresenter presenter;
    private TabCategoryBean categoryBean;
    private LeftCategoryIndicator indicator;
    private CategoryListHelper listHelper;
    /**
     * Flattened list for the right side, rebuilt by bindCategories. Each top-level category gives
     * a header item of type 1, then its children.
     */
    private List<Category> categories = new ArrayList<>();
    private boolean hidden;

    /**
     * 分类切包括一级分类和二级分类
     * 该函数对所有分类类型重新分配 pos
     * parentId是一级分类的id
     *
     * @param categories 需要分配的分类
     * @return 分配好的分类
     */
    private List<Category> assignPositions(List<Category> categories, int parentPos, long
            parentId) {
        // Mutates the given children in place. pos is the index within the parent and parentPos
        // the top-level index. The same list is returned.
        for (int i = 0; i < categories.size(); i++) {
            categories.get(i).pos = i;
            categories.get(i).parentPos = parentPos;
            categories.get(i).parentId = parentId;
        }
        return categories;
    }

    private void setupViews() {
        // Status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context);
        }

        // Category List Helper
        listHelper = new CategoryListHelper(this.getActivity());
        listHelper.setPositionChangeListener(new CategoryListHelper.PositionChangeListener() {
            @Override
            public void onPositionChanged(int position) {
                indicator.selectPosition(position);
            }
        });

        indicator = new LeftCategoryIndicator(getActivity());
        indicator.setOnCategorySelectedListener(new LeftCategoryIndicator.CategorySelectedListener() {
            @Override
            public void onCategorySelected(int position) {
                scrollToCategory(position);
            }
        });

        registerCoinListener();
        updateUnreadBadge();

        presenter = new CategoryContract.CategoryPresenter(this, this);
        presenter.requestCategories();
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.showLoading();
                presenter.requestCategories();
            }
        });
    }

    /**
     * Maps a top-level index to its header's index in the flattened list. It is cleared whenever
     * that list is rebuilt.
     */
    private SparseArray<Integer> positionCache = new SparseArray<>();

    /**
     * 把指定索引的顶部分类设置到头
     *
     * @param pos 索引
     */
    private void scrollToCategory(int pos) {
        // Flat index = pos earlier headers + children of all earlier categories. With child counts
        // 3 and 5, pos 2 gives 3 + 5 + 2 = 10, the third header.
        Integer cachePos = positionCache.get(pos);
        int index;
        if (cachePos == null) {
            index = 0;
            for (int i = 0; i < pos; i++) {
                // Missing or short lists add nothing for that index; only the pos term counts.
                if ((categoryBean.getCategories() == null)
                        || (!(categoryBean.getCategories().size() > 0))
                        || (!(categoryBean.getCategories().size() > i))) {
                    continue;
                }
                List<Category> categories = categoryBean.getCategories().get(i)
                        .getChildren();
                if ((categories != null)) {
                    index += categories.size();

                }
            }
            index += pos;
            positionCache.put(pos, index);
        } else {
            index = cachePos;
        }
        listHelper.scrollToPosition(index);
    }

    private void updateCoinView(String treasureBoxTip) {
        int state = TreasureBoxManager.getInstance().getState();
        // States 0 and 4 show the sign-in label with a static icon and ignore the tip.
        if (state == 4 || state == 0) {
            etCoin.setImageResource(R.drawable.icon_coin);
            tvTreasureBox.setText(R.string.str_sign);
            return;
        }
        // An empty tip falls back to "+50". Only state 3 animates the coin.
        if (TextUtils.isEmpty(treasureBoxTip)) {
            tvTreasureBox.setText("+50");
        } else {
            tvTreasureBox.setText(treasureBoxTip);
        }

        if (state == 3) {
            etCoin.setGifResource(R.drawable.gif_icon_coin, R.drawable.icon_coin);
        } else {
            etCoin.setImageResource(R.drawable.icon_coin);
        }
    }

    /**
     * A local "sex_change" broadcast refetches the categories.
     */
    BroadcastReceiver sexReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "sex_change")) {
                presenter.requestCategories();
            }
        }
    };

    private void registerSexReceiver() {
        // Binds cached data right away, so it must run after setupViews has created listHelper and
        // indicator.
        loadCachedCategories();
        IntentFilter filter = new IntentFilter("sex_change");
        LocalBroadcastManager.getInstance(context).registerReceiver(sexReceiver, filter);
    }

    private void loadCachedCategories() {
        String tabCategoryBeanJson = DBHelper.getCacheDataByKey("catrgorys_db_key");
        TabCategoryBean cacheTabCategoryBean = null;
        if (!TextUtils.isEmpty(tabCategoryBeanJson)) {
            cacheTabCategoryBean = JsonUtils.fromJson
                    (tabCategoryBeanJson, TabCategoryBean.class);
        }
        if (null != cacheTabCategoryBean) {
            categoryBean = cacheTabCategoryBean;
            refreshCategoryData();
        }
    }

    private void bindCategories() {
        // Empty results are neither cached nor bound, so the list on screen stays.
        if (categoryBean.getCategories() == null || categoryBean.getCategories().size() == 0) {
            return;
        }
        // The cache is rewritten on every non-empty bind, including one that came from the cache.
        DBHelper.insertCacheData("catrgorys_db_key",
                JsonUtils.toJson(categoryBean));
        categories.clear();
        positionCache.clear();
        for (int pos = 0; pos < categoryBean.getCategories().size(); pos++) {
            Category category = categoryBean.getCategories().get(pos);

            // The header is a copy, so item type 1 and pos are not set on the top-level object the
            // indicator receives.
            Category category2 = new Category();
            category2.setItemType(1);
            category2.setId(category.getId());
            category2.setName(category.getName());
            category2.setOrder(category.getOrder());
            category2.setPicture(category.getPicture());
            category2.pos = pos;

            categories.add(category2);
            if (category.getChildren() == null) {
                List<Category> childResult = new ArrayList<>();
                categories.addAll(childResult);
            } else {
                categories.addAll(assignPositions(category.getChildren(), pos, category
                        .getId()));
            }
        }
        listHelper.setCategories(categories);
        listHelper.setCategoryCount(categoryBean.getCategories().size());
        indicator.setCategories(categoryBean.getCategories());
    }


    private void bindDarkWords() {
        if (categoryBean.getDark_words() == null || categoryBean.getDark_words().size() == 0) {
            mSearchTextView.setDarkWords(null);
            return;
        }
        List<DarkWordsBean> darkWordsList = categoryBean.getDark_words();
        mSearchTextView.setDarkWords(darkWordsList);
    }

    private void refreshCategoryData() {
        // Still null before the cache or the network has supplied data.
        if (categoryBean == null) {
            return;
        }
        bindCategories();
        bindDarkWords();
    }

    private void registerCoinListener() {
        TreasureBoxManager.getInstance().addListener("CategoryFragment", new TreasureBoxManager.Listener() {
            @Override
            public void onUpdate(String tip) {
                updateCoinView(tip);
            }
        });
        TreasureBoxManager.getInstance().refreshTip();
    }

    private void updateUnreadBadge() {
        // The badge shows only once location is ready; otherwise the message service is not
        // queried and the plain icon is shown.
        boolean isLoginCompetence = LocationChecker.isLocationReady(context);
        if (isLoginCompetence) {
            int unreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
            if (unreadCount > 0) {
                tv_category_unread.setVisibility(View.VISIBLE);
                img_category_msg.setVisibility(View.GONE);
                animation_category_msg.setVisibility(View.VISIBLE);
                animation_category_msg.playAnimation();

                // Counts of 100 and above show as "99+".
                if (unreadCount >= 100) {
                    tv_category_unread.setText("99+");
                } else {
                    tv_category_unread.setText("" + unreadCount);
                }

                return;
            }

        }
        tv_category_unread.setVisibility(View.GONE);
        img_category_msg.setVisibility(View.VISIBLE);
        animation_category_msg.setVisibility(View.GONE);
    }

    //=== CategoryView Interface ===

    @Override
    public void showCategories(TabCategoryBean tabCategoryBean) {
        mLoadingView.hideLoading();
        // An empty response keeps whatever is shown; the empty view appears only when nothing is
        // bound yet.
        if (tabCategoryBean == null || tabCategoryBean.getCategories() == null || tabCategoryBean.getCategories().size() == 0) {
            if (categoryBean == null || categoryBean.getCategories() == null || categoryBean.getCategories().size() == 0) {
                mLoadingView.showEmpty();
            }
            return;
        }
        categoryBean = tabCategoryBean;
        refreshCategoryData();
    }

    @Override
    public void onLoadError(Throwable e) {
        mLoadingView.hideLoading();
        // Errors show only when no data is bound, so a cached list stays visible.
        if(categoryBean == null || categoryBean.getCategories() == null || categoryBean.getCategories().size() == 0)
            mLoadingView.showError();
    }

    //=== BaseFragment ===

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus stays registered until onDestroy, while the broadcast receiver goes in
        // onDestroyView.
        EventBus.getDefault().register(this);
        setupViews();
        registerSexReceiver();
        mSearchTextView.setStatisticsIds(-101, 80002);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_category, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(sexReceiver);
        indicator.cancelPendingScroll();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TreasureBoxHolder treasureBox) {
        if (treasureBox != null && treasureBox.treasureBox != null) {
            TreasureBoxManager.getInstance().updateBoxData(treasureBox.treasureBox);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyBeanR emptyBeanR) {
        try {
            // Exceptions are swallowed so a badge failure does not break event delivery.
            updateUnreadBadge();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so onResume skips reporting while another tab covers this fragment.
        this.hidden = hidden;
        if (!hidden) {
            StatisticsReporter.reportEnter(getActivity(), -1, 80002);
            StatisticsReporter.reportView(context, -101L, 80002);
            listHelper.scrollRecyclerToTop(true);
        } else {
            StatisticsReporter.reportLeave(getActivity(), -1, 80002);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsReporter.reportLeave(getActivity(), -1, 80002);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enter is reported only when visible and not hidden, but onPause always reports leave.
        if (!isVisible() || hidden) {
            return;
        }
        StatisticsReporter.reportEnter(getActivity(), -1, 80002);
        StatisticsReporter.reportView(context, -101L, 80002);
        listHelper.scrollRecyclerToTop(true);
    }

    @OnClick({R.id.ll_check_in, R.id.rl_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_check_in:
                TreasureBoxManager.getInstance().clickTreasureBox(getActivity());
                break;
            case R.id.rl_msg:
                Intent intent = new Intent(context, MessageCenterFirstActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
