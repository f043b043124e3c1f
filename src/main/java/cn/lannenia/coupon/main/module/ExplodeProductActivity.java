/*
 * Shows a two-column product grid under a collapsing banner, filled from a module loaded with the
 * "ms" key and then paged further by material or by category. setupViews wires the toolbar, retry
 * and pull-to-refresh, builds the grid and starts the first load. onModuleLoaded rebuilds the
 * whole item list from the top products, the mid products and the first page of the bottom list,
 * while onProductsLoaded appends later pages. pageNo, materialId and categoryId carry state from
 * one response to the next page request, and isFirstLoad picks between the themed toolbar and a
 * transparent one that fades in while the app bar collapses.
 */
package cn.lannenia.coupon.main.module;

import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.Logger;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.module.adapter.ModuleProductAdapter;
import cn.lannenia.coupon.main.module.callback.ModuleCallback;
import cn.lannenia.coupon.main.module.presenter.ModulePresenter;
import cn.lannenia.coupon.model.bean.detail.HorizontalListBean;
import cn.lannenia.coupon.model.bean.mainpage.ProductDataBean;
import cn.lannenia.coupon.model.bean.module.ModuleResultBean;
import cn.lannenia.coupon.model.bean.module.ModuleTitleBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.LoadMoreFooter;
import cn.lannenia.coupon.view.PullRefreshHeader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExplodeProductActivity extends BaseActivity implements ModuleCallback {

    @BindView(R.id.iv_bg) ImageView ivBg;
    @BindView(R.id.app_bar) AppBarLayout mAppBarLayout;
    @BindView(R.id.collap_bar) CollapsingToolbarLayout mCollToolbar;
    @BindView(R.id.iv_banner) ETNetImageView mImageView;
    @BindView(R.id.pull_to_refresh) SpringView pullToRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.toolBar) Toolbar mToolbar;
    @BindView(R.id.loadingView) LoadingView mLoadingView;
    @BindView(R.id.cs_title) ConstraintLayout mCsTitle;
    @BindView(R.id.tv_title) TextView mTvTitle;

    private ModulePresenter presenter;
    private ModuleProductAdapter productAdapter;
    /**
     * The adapter was built on this same list; onModuleLoaded clears and refills it.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Page index of the last bottom-list response; a load-more request asks for pageNo + 1.
     */
    private int pageNo = 1;
    private long categoryId = 0;  //页面所属主类目ID
    /**
     * Taken from the first category entry of a loaded module; above 0 it makes load-more page by
     * material instead of by category.
     */
    private long materialId = 0;
    /**
     * Set to false after a successful module load and back to true after a failure; while true the
     * collapse listener leaves alpha unchanged.
     */
    private boolean isFirstLoad = true;  //为true时显示主题色标题栏
    private int statusBarHeight;

    private void setupViews() {
        updateToolbarStyle();

        if (Build.VERSION.SDK_INT >= 21){
            statusBarHeight = CommonUtils.getStatusBarHeight(activity);
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
        }

        // Placeholder title, replaced by the module's own title once it loads.
        mTvTitle.setText(getString(R.string.module_title_baokuanmiaosha));

        // 随折叠进度调整标题栏透明度
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(isFirstLoad){
                    return;
                }

                int top = mCollToolbar.getMeasuredHeight();
                int tlHeight = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.titlebar_height);
                // alpha is the scrolled share of the collapsible range: with a 500 px header and a
                // 250 px status plus title bar, an offset of -125 gives 0.5 and a background alpha
                // of 127.
                float alpha = 1 * Math.abs(verticalOffset) / (float) ((top - tlHeight));
                ivBg.getBackground().setAlpha((int)(255 * alpha));
                mTvTitle.setAlpha(alpha);
            }
        });

        // 重试监听
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                if (!mLoadingView.isLoading()) {  //未在加载中时才重新加载
                    mLoadingView.startLoading();
                    presenter.loadPages("ms", ExplodeProductActivity.this);
                }
            }
        });

        pullToRefreshLayout.setHeader(new PullRefreshHeader());
        pullToRefreshLayout.setEnableFooter(false);   // 禁止出现加载更多
        pullToRefreshLayout.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                //nothing
            }

            //下拉刷新
            @Override
            public void onRefresh() {
                Logger.log("onRefresh");
                // Refresh reloads the whole module; onModuleLoaded and onModuleLoadFailed both end
                // the refresh animation.
                presenter.loadPages("ms", ExplodeProductActivity.this);
            }
        });

        // The grid and its adapter must exist before the first load, because the module callback
        // fills productAdapter.
        setupRecyclerView();
        //调接口
        mLoadingView.startLoading();
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                Logger.log("ExplodeProductActivity startLoading");

                if (!mLoadingView.isLoading()) {  //未在加载中时才重新加载
                    mLoadingView.startLoading();
                    presenter.loadPages("ms", ExplodeProductActivity.this);
                }
            }
        });
        presenter.loadPages("ms", this);  // 爆款秒杀类型值是ms
    }

    private void setupRecyclerView() {
        // Two spans per row; the span lookup below lets some view types take the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        productAdapter = new ModuleProductAdapter(items, 2);
        productAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // position holds the view type, not an adapter index; types 9, 3, 14 and 29 take
                // both spans, so a type 3 item fills a row while any other type takes half.
                int position = productAdapter.getItemViewType(i);
                switch (position) {
                    case 9:
                    case 3:
                    case 14:
                    case 29:
                        return 2;
                }
                return 1;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports visible item positions once scrolling stops; after each load the same
                // report runs with true instead.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CommonUtils.reportViewPositionDelayed(recyclerView, false);
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(productAdapter);

        //上拉监听
        productAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.log("ExplodeProductActivity onLoadMoreRequested pageNo:" + pageNo);

                // Example: after a module load with pageIndex 1 and materialId 42, this requests
                // material 42, page 2; with materialId 0 it requests categoryId, page 2.
                if (materialId > 0) {
                    presenter.loadProductsByMaterial(materialId, pageNo + 1, ExplodeProductActivity.this);
                } else {
                    presenter.loadProductsByCategory(categoryId, pageNo + 1, ExplodeProductActivity.this);
                }
            }
        }, recyclerView);

        //商品点击
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int viewType = adapter.getItemViewType(position);
                // Only view types 6 and 3 are treated as ProductBean items that open the detail
                // page; taps on other rows do nothing.
                if (viewType == 6 || viewType == 3) {
                    ProductBean itemBean = (ProductBean) adapter.getItem(position);
                    if (itemBean != null) {
                        ProductDetailActivity.start(ExplodeProductActivity.this, itemBean);
                    }
                }
            }
        });
        // Paging stays off until a module response reports more pages.
        productAdapter.setEnableLoadMore(false);
        productAdapter.setLoadMoreView(new LoadMoreFooter());
        // Asks for the next page when the list comes within 4 items of its end, not only at the
        // very bottom.
        productAdapter.setPreLoadNumber(4);
    }

    /**
     * 更新标题样式
     */
    private void updateToolbarStyle() {
        // The themed style hides the collapsing title container; the other style makes the toolbar
        // transparent and starts the title at alpha 0, for the offset listener to reveal.
        if (isFirstLoad) {
            mToolbar.setBackgroundResource(R.drawable.shape_theme);
            mCsTitle.setVisibility(View.GONE);
            mTvTitle.setAlpha(1);
        } else {
            mToolbar.setBackgroundResource(R.drawable.trans);
            mTvTitle.setAlpha(0);
            mCsTitle.setVisibility(View.VISIBLE);
        }
    }


    @OnClick()
    public void clickBack() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explode_product);

        // Created before setupViews, which already issues the first loadPages request.
        presenter = new ModulePresenter(this);
        setupViews();
    }

    @Override
    public void onModuleLoaded(ModuleResultBean moduleBean) {
        mLoadingView.showContent();
        // 数据加载完成后，更新标题栏状态
        isFirstLoad = false;
        updateToolbarStyle();
        // Ends a pull-to-refresh if this load came from one.
        pullToRefreshLayout.finishRefresh();
        if (moduleBean != null) {
            // Each module load replaces the whole list, so a refresh does not duplicate rows.
            items.clear();
            // 分类图片banner
            if (moduleBean.getRcmd() != null) {
                if (moduleBean.getRcmd().getApis() != null && moduleBean.getRcmd().getApis().size() > 0) {
                    // materialId keeps its earlier value when the module has no category entries.
                    materialId = moduleBean.getRcmd().getApis().get(0).getMaterialId();
                }
                categoryId = moduleBean.getRcmd().getPro_cat_id();
                mTvTitle.setText(moduleBean.getRcmd().getTitle());
                mImageView.setImageUrl(moduleBean.getRcmd().getBanner());
            }
            // 有头部爆款商品数据时，显示头部爆款商品
            if (moduleBean.getTopProducts() != null && moduleBean.getTopProducts().size() > 0) {
                // 爆品王牌
                ModuleTitleBean titleBean = new ModuleTitleBean();
                titleBean.img_res = R.drawable.icon_baokuan_wangpai;
                titleBean.title = getString(R.string.module_title_baokuan);
                items.add(titleBean);
                // All top products go in as a single horizontal-list row.
                items.add(new HorizontalListBean(moduleBean.getTopProducts()));  //添加爆款商品
            }

            // 精选商品
            if (moduleBean.getMid_products() != null && moduleBean.getMid_products().size() > 0) {
                ModuleTitleBean titleBean = new ModuleTitleBean();
                titleBean.img_res = R.drawable.icon_baokuan_jingxuan;
                titleBean.title = getString(R.string.module_title_jingxuan);
                titleBean.show_padding = true;

                items.add(titleBean);

                List<ProductDataBean> midProductList = moduleBean.getMid_products();
                for (int i = 0; i < midProductList.size(); i++) {
                    // The index is each product's 0-based position within the mid section, e.g.
                    // the third mid product gets 2.
                    midProductList.get(i).setIndex(i);
                }

                items.addAll(midProductList);
            }
            // 底部商品列表
            if (moduleBean.getProducts() != null && moduleBean.getProducts().getContent() != null) {
                items.addAll(moduleBean.getProducts().getContent());
                // More pages exist while pageIndex < totalPage: page 1 of 3 enables load-more,
                // page 3 of 3 disables it.
                productAdapter.setEnableLoadMore(moduleBean.getProducts().getPageIndex() < moduleBean.getProducts().getTotalPage());
                pageNo = moduleBean.getProducts().getPageIndex();
            }
            productAdapter.setNewData(items);
        }
        // Shown when none of the three sections produced a row, replacing the content state set
        // above.
        if (items == null || items.size() <= 0) {
            mLoadingView.showEmpty();
        }

        //自动触发一次曝光上报
        CommonUtils.reportViewPositionDelayed(recyclerView, true);
    }

    @Override
    public void onProductsLoaded(ProductListBean data) {
        if (data != null && data.getContent() != null) {
            final boolean hasMore = data.getPageIndex() < data.getTotalPage();
            productAdapter.loadMoreComplete();
            productAdapter.setEnableLoadMore(hasMore);
            // Appends after the existing rows; pageNo then follows the server's index, so the next
            // request is that index plus 1.
            productAdapter.addData(data.getContent());
            pageNo = data.getPageIndex();
        } else {
            // A response without content ends paging instead of retrying.
            hideLoading();
        }
        //自动触发一次曝光上报
        CommonUtils.reportViewPositionDelayed(recyclerView, true);
    }

    @Override
    public void onModuleLoadFailed() {
        // 加载失败时，恢复主题标题栏
        isFirstLoad = true;
        updateToolbarStyle();
        pullToRefreshLayout.finishRefresh();
        // Keeps an already shown list after a failed refresh; the error view appears only when
        // nothing is shown.
        if (items == null || items.size() <= 0) {
            mLoadingView.showError();
        }
    }

    @Override
    public void hideLoading() {
        // Ends the footer's loading state and turns off further page requests.
        productAdapter.loadMoreComplete();
        productAdapter.setEnableLoadMore(false);
    }

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        // Fixed tracking values for this screen, returned on every call.
        object.put("content_id", -103);
        object.put("module", 80001);
        return object;
    }
}
