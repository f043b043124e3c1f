/*
 * Shows a collapsing-header screen with a pull-to-refresh, two-column grid of products and
 * receives its data from ModulePresenter through ModuleCallback. loadPages("tm") returns a module
 * result, and onModuleLoaded uses it to rebuild the whole list and to remember materialId,
 * proCatId and the current page. Load-more then fetches the next page by material id when that id
 * is positive and by category id otherwise, and onProductsLoaded appends each page it gets. The
 * items list is the same object the adapter was built with and later gets again through
 * setNewData. The loadingMore flag stops a second refresh while one is still running.
 */
package cn.lannenia.coupon.main.module;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.Logger;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.module.adapter.ModuleProductAdapter;
import cn.lannenia.coupon.main.module.callback.ModuleCallback;
import cn.lannenia.coupon.main.module.presenter.ModulePresenter;
import cn.lannenia.coupon.model.bean.detail.HorizontalListBean;
import cn.lannenia.coupon.model.bean.module.ModuleResultBean;
import cn.lannenia.coupon.model.bean.module.ModuleTitleBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.view.LoadMoreFooter;
import cn.lannenia.coupon.view.PullRefreshHeader;
import cn.lannenia.coupon.view.SearchTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NineProductActivity extends BaseActivity implements SpringView.OnRefreshListener, ModuleCallback {

    @BindView(R.id.collap_bar)
    CollapsingToolbarLayout mCollapBar;

    @BindView(R.id.scrolling_header)
    AppBarLayout mScrollingHeader;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.edit_search)
    SearchTextView mEditSearch;

    @BindView(R.id.coor_layout)
    CoordinatorLayout mCoordinatorLayout;

    @BindView(R.id.fl_search)
    View mFlSearch;

    @BindView(R.id.pull_refresh)
    SpringView mPullRefresh;

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    private ModulePresenter presenter;

    /**
     * This same instance is given to the adapter in initRecyclerView and again in setNewData.
     * onModuleLoaded clears it and fills it again instead of replacing it.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private ModuleProductAdapter adapter;

    /**
     * Holds the page number from the latest response. Load-more always asks for pageIndex + 1, so
     * a response of page 1 leads to a request for page 2.
     */
    private int pageIndex = 1;
    private long proCatId = 0;
    /**
     * Set from the first rcmd api in onModuleLoaded. A value above 0 sends load-more to the
     * material endpoint instead of the category endpoint.
     */
    private long materialId = 0;
    /**
     * Set by onRefresh and cleared by both module callbacks. It is never set during grid
     * load-more.
     */
    private boolean loadingMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_product);
        presenter = new ModulePresenter(this);
        // The pixel sizes are read once and stored as finals so the offset listener can use them
        // without reading resources on every scroll step.
        final int marginLeft = getResources().getDimensionPixelSize(R.dimen.edit_text_margin_left);
        final int marginTopMin = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        final int marginTopMax = getResources().getDimensionPixelSize(R.dimen.dimen_7);
        final int marginRight = getResources().getDimensionPixelSize(R.dimen.dimen_10);
        mScrollingHeader.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int collapsingToolbarHeight = mCollapBar.getMeasuredHeight();
                // percent goes from 0 when fully expanded to 1 when fully collapsed. For example,
                // with a 200 px bar and an offset of -50 the percent is 0.25, so the alpha becomes
                // 0.75.
                float percent = Math.abs(verticalOffset) * 1f / collapsingToolbarHeight;
                mCollapBar.setAlpha(1 - percent);
                int leftOffset = (int) (marginLeft * percent);
                // The left padding grows with percent but never drops below marginRight. At
                // percent 0 it is 0, so it is raised to marginRight.
                if (leftOffset < marginRight) {
                    leftOffset = marginRight;
                }
                int topOffset = (int) (marginTopMax * percent);
                // The top and bottom padding grow toward marginTopMax and never drop below
                // marginTopMin.
                if (topOffset < marginTopMin) {
                    topOffset = marginTopMin;
                }
                mFlSearch.setPadding(leftOffset, topOffset, marginRight, topOffset);
            }
        });
        if (mPullRefresh != null) {
            mPullRefresh.setHeader(new PullRefreshHeader());
            // The footer is turned off because paging goes through the adapter's load-more, not
            // through the SpringView.
            mPullRefresh.setEnableFooter(false);
            mPullRefresh.setListener(this);
        }
        initRecyclerView();
        mLoadingView.showLoading();
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                Logger.log("NineProductActivity startLoading");
                // A retry tap while a load is already running is ignored, so the same request is
                // not sent twice.
                if (!mLoadingView.isLoading()) {
                    mLoadingView.showLoading();
                    presenter.loadPages("tm", NineProductActivity.this);
                }
            }
        });
        // First load of the screen. The loading view stays up until onModuleLoaded or onModuleLoadFailed
        // replaces it.
        presenter.loadPages("tm", this);
        mEditSearch.setDarkWords(null);
    }

    private void initRecyclerView() {
        // There are two spans, so a span size of 2 fills a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        adapter = new ModuleProductAdapter(items, 1);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                int analysisType = adapter.getItemViewType(i);
                // only item type 6 takes a single column, everything else spans the full row
                switch (analysisType) {
                    // Types 9 and 14 return the same value as the default case. They are listed
                    // explicitly but change nothing.
                    case 9:
                    case 14:
                        return 2;
                    case 6:
                        return 1;
                }
                return 2;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // An idle scroll reports positions with false. The data callbacks report with
                    // true.
                    CommonUtils.reportViewPositionDelayed(recyclerView, false);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.log("onLoadMoreRequested pageNo:" + pageIndex);
                // The material id takes precedence. proCatId is used only while no positive
                // material id has come back.
                if (materialId > 0) {
                    presenter.loadProductsByMaterial(materialId, pageIndex + 1,
                            NineProductActivity.this);
                } else {
                    presenter.loadProductsByCategory(proCatId, pageIndex + 1, NineProductActivity.this);
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Object object = baseQuickAdapter.getItem(position);
                if (object instanceof ProductBean) {
                    ProductDetailActivity.start(NineProductActivity.this, (ProductBean) object);
                }
            }
        });
        // Load-more stays off until a module or page response shows that more pages exist.
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new LoadMoreFooter());
        // Load-more is triggered when the list is within 3 items of its end.
        adapter.setPreLoadNumber(3);
    }

    @Override
    public void onRefresh() {
        // Ignores a refresh while one is still in flight. onModuleLoaded and onModuleLoadFailed clear the
        // flag.
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        presenter.loadPages("tm", this);
    }

    @Override
    public void onModuleLoaded(ModuleResultBean bean) {
        // The content is shown first, and the check at the end switches to the empty view if
        // nothing was added.
        mLoadingView.showContent();
        loadingMore = false;
        if (mPullRefresh != null) {
            mPullRefresh.finishRefresh();
        }
        if (bean != null) {
            items.clear();
            // The title row and the horizontal top-products row are added only when the top list
            // has at least one entry, and they are added as a pair.
            if (bean.getTopProducts() != null && bean.getTopProducts().size() > 0) {
                ModuleTitleBean titleBean = new ModuleTitleBean();
                titleBean.img_res = R.drawable.icon_9kuai9_qiang;
                titleBean.title = getString(R.string.module_title_nine);
                items.add(titleBean);
                HorizontalListBean listBean = new HorizontalListBean(bean.getTopProducts());
                items.add(listBean);
            }
            if (bean.getProducts() != null
                    && bean.getProducts().getContent() != null) {
                items.addAll(bean.getProducts().getContent());
                // With page 1 of 5 load-more is turned on. With page 5 of 5 it is turned off.
                adapter.setEnableLoadMore(bean.getProducts().getPageIndex() < bean.getProducts().getTotalPage());
                pageIndex = bean.getProducts().getPageIndex();
            }
            if (bean.getRcmd() != null) {
                if (!TextUtils.isEmpty(bean.getRcmd().getTitle())) {
                    tvTitle.setText(bean.getRcmd().getTitle());
                }
                if (bean.getRcmd().getApis() != null
                        && bean.getRcmd().getApis().size() > 0) {
                    // Only the first api entry is used. If there is none, the earlier materialId
                    // is kept.
                    materialId = bean.getRcmd().getApis().get(0).getMaterialId();
                }
                proCatId = bean.getRcmd().getPro_cat_id();
            }
            adapter.setNewData(items);
        }
        // If bean was null, the old items remain, and the empty view appears only when there were
        // none.
        if (items == null || items.size() <= 0) {
            mLoadingView.showEmpty();
        }
        CommonUtils.reportViewPositionDelayed(recyclerView, true);
    }

    @Override
    public void onProductsLoaded(ProductListBean bean) {
        if (bean != null && bean.getContent() != null) {
            // A response of page 5 of 5 turns load-more off. The finished state is cleared before
            // the new rows are added.
            boolean loadMore = bean.getPageIndex() < bean.getTotalPage();
            adapter.loadMoreComplete();
            adapter.setEnableLoadMore(loadMore);
            adapter.addData(bean.getContent());
            pageIndex = bean.getPageIndex();
        } else {
            // A null page or null content ends the current load-more and turns further paging off.
            hideLoading();
        }
        CommonUtils.reportViewPositionDelayed(recyclerView, true);
    }

    public void onNoMoreData() {

    }

    @Override
    public void hideLoading() {
        adapter.loadMoreComplete();
        adapter.setEnableLoadMore(false);
    }

    @Override
    public void onModuleLoadFailed() {
        loadingMore = false;
        if (mPullRefresh != null) {
            mPullRefresh.finishRefresh();
        }
        // On failure the error view replaces the list only when nothing is shown yet. Content that
        // was already loaded stays visible.
        if (items == null || items.size() <= 0) {
            mLoadingView.showError();
        }
    }

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    @OnClick(R.id.iv_back)
    public void clickBack() {
        finish();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content_id", -102);
        jsonObject.put("module", 80001);
        return jsonObject;
    }
}
