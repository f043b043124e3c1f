/*
 * Shows a paged two-column grid of products for one or more category ids, with an optional
 * sub-category header row and a sort-bar row above the products, plus a floating copy of the sort
 * bar (sortView) shown once the list scrolls past those headers. onActivityCreated runs initData,
 * which reads the arguments and rebuilds the adapter, then either reuses the rows already held
 * when the category set is unchanged or calls refreshData. refreshData and onLoadMore request a
 * page from the presenter through requestProducts, and the presenter answers through
 * onProductsLoaded or onLoadError. Both answers go through applyProductList, which replaces the
 * rows (first page) or appends them and keeps pageIndex, total and loadedCount in step. The shared
 * flags firstPage, refreshFromTop and clickTab decide whether a response replaces the list and
 * whether a top_refresh_complete local broadcast is sent, while created and userVisible gate
 * loading and the enter/leave statistics.
 */
package cn.lannenia.coupon.main.product.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.main.adapter.ProductListAdapter;
import cn.lannenia.coupon.main.coin.reward.TreasureBoxManager;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.fragment.ScrollableFragment;
import cn.lannenia.coupon.main.product.ProductList;
import cn.lannenia.coupon.main.product.helper.SearchFilterStyle;
import cn.lannenia.coupon.model.bean.Category;
import cn.lannenia.coupon.model.bean.Category2PageBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.view.LoadMoreFooter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductFragment extends BaseFragment implements ScrollableFragment, ProductList.ProductListCallback {

    /**
     * Filled in by ProductFragment_ViewBinding; sortView is the floating sort bar that sits
     * outside the list, and bindSortViews collects its four TextViews.
     */
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.sort_root)
    View sortView;

    /**
     * Read from the "is_index" argument and only passed through unchanged to
     * presenter.loadProducts.
     */
    private int isIndex;
    /**
     * Source type from the "from" argument; 0 or -1 is replaced by 17, and 13 to 16 change the
     * request params, the statistics and whether the sub-category header is built.
     */
    private int fromType;
    /**
     * Total from the last response, sent back with every page request; refreshData resets it to 0.
     */
    private int total = 0;
    /**
     * Price order, flipped between -1 and 1 on each price tap; it is only sent when sortType is 3,
     * otherwise -1 is sent.
     */
    private int priceSort = -1;
    /**
     * Sort mode as mapped in onClickSort: 0 all, 1 volume, 2 new, 3 price.
     */
    private int sortType = 0;
    /**
     * Next page to request: starts at 1 and becomes the response's page plus one while more pages
     * remain.
     */
    private int pageIndex = 1;
    /**
     * True when the next response must replace the list rather than append to it; refreshData sets
     * it and onLoadMore clears it.
     */
    private boolean firstPage = true;
    /**
     * True only between onActivityCreated and onDestroyView; loading, scroll reports and
     * statistics check it.
     */
    private boolean created = false;
    private boolean userVisible = true;
    /**
     * Set by jumpToRandomItem and cleared once a jump is tried on non-empty data, so a request
     * made before data arrives is carried out after onProductsLoaded.
     */
    private boolean randomJumpPending;
    /**
     * Set by scrollToTop so that the matching first-page response sends exactly one completion
     * broadcast.
     */
    private boolean refreshFromTop = false;
    private boolean clickTab = false;
    /**
     * Floating bar visibility saved in onDestroyView and read by showCachedData when the view is
     * rebuilt.
     */
    private boolean sortWasVisible = false;
    /**
     * Number of product rows in the adapter, headers excluded; 0 means the empty state.
     */
    private int loadedCount = 0;
    private long fCategoryId = 0;
    /**
     * Whether the last readArguments saw a different category set; false lets initData reuse the
     * rows already held.
     */
    private boolean categoryChanged = true;
    private List<Long> categoryIds = new ArrayList<>();

    private ProductListAdapter adapter;

    private ProductList.ProductListPresenter presenter;

    /**
     * The floating bar's four sort TextViews, refilled by bindSortViews on each view creation.
     */
    private List<TextView> sortViews = new ArrayList<>(4);
    /**
     * Rows put before the products on every first page: an optional Category2PageBean and then the
     * sort header, so headerCount() - 1 is the sort header's position.
     */
    private List<MultiItemEntity> headerItems = new ArrayList<>();

    /**
     * 排序栏占位项
     */
    private MultiItemEntity headerEntity = null;

    /**
     * Raw request params used as-is by buildRequestParams for fromType 16; Bundle.getString gives
     * null when the key is absent.
     */
    private String args = "";

    /**
     * Hides the floating sort bar while the first visible row is above the sort header, and shows
     * it otherwise. Example: with a category header (headerCount 2), position 0 hides it and
     * position 1 or later shows it; an empty layout gives -1, which also hides it.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            View sortView;
            int lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

            if (lastPosition < (headerCount() - 1)) {
                sortView = ProductFragment.this.sortView;
                sortView.setVisibility(View.GONE);
            } else {
                sortView = ProductFragment.this.sortView;
                sortView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Applies a gift claim result to a row position: success removes the row, failure shows the
     * message (or the net_error string when it is empty), and only code 1012 also removes the row;
     * exceptions from the adapter are caught and printed.
     */
    private TreasureBoxManager.Callback exchangeCallback = new TreasureBoxManager.Callback() {
        @Override
        public void onSuccess(int position) {
            try {
                adapter.remove(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int position, int code, String errorMessage) {
            try {
                if (TextUtils.isEmpty(errorMessage)) {
                    CommonUtils.showToast(context, context.getResources().getString(R.string.net_error));
                } else {
                    CommonUtils.showToast(context, errorMessage);
                }
                if (code == 1012) {
                    adapter.remove(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends a page enter (isNow) or leave statistic with the request params as keyword. Category
     * and type come from fromType: 16 gives -1051/80001, 13, 14 and 15 give -2/80002, and other
     * sources keep 0/0. Nothing is sent when both are 0 and the keyword is empty, or when the
     * fragment has no activity.
     */
    private void reportPageStat(boolean isNow) {
        String keyword = buildRequestParams();
        long categoryId = 0;
        int type = 0;

        if (fromType == 16) {
            categoryId = -1051;
            type = 80001;
        }

        if (fromType == 13 || fromType == 14) {
            categoryId = -2;
            type = 80002;
        }

        if (fromType == 15) {
            categoryId = -2;
            type = 80002;
        }

        if (categoryId == 0 && type == 0 && TextUtils.isEmpty(keyword)) {
            return;
        }

        if (getActivity() != null) {
            if (isNow) {
                // The enter call takes the category id as an int, so it is narrowed here, while
                // the leave call takes the long.
                StatisticsReporter.reportEnter(getActivity(), (int) categoryId, type, "", keyword);
            } else {
                StatisticsReporter.reportLeave((Activity) getActivity(), categoryId, type, "", keyword);
            }
        }
    }

    /**
     * 获取最新的分类列表，与上个分类做对比
     */
    private boolean categoriesChanged(List<Long> newCategoryIds) {
        // An empty stored list always counts as changed, so the first read goes to the server;
        // otherwise the lists are compared by their JSON text, so order matters and [1,2] against
        // [2,1] counts as changed.
        if (categoryIds.size() == 0) {
            return true;
        }
        return !TextUtils.equals(JsonUtils.toJson(categoryIds), JsonUtils.toJson(newCategoryIds));
    }

    /**
     * Pushes sortType and priceSort into the adapter and redraws only the sort header row at
     * headerCount() - 1.
     */
    private void setSortType(int type) {
        sortType = type;
        adapter.updateRange(sortType, priceSort);
        int pos = headerCount() - 1;
        adapter.notifyItemChanged(pos);
    }

    /**
     * Merges one response into the list; onLoadError passes null, which adds no rows but still
     * runs the empty-state and floating-bar logic below.
     */
    private void applyProductList(ProductListBean listBean) {
        List<MultiItemEntity> contentList = new ArrayList<>();
        mLoadingView.showContent();
        // Ends the footer's loading state before rows change, whatever the response.
        adapter.loadMoreComplete();

        boolean hasData = listBean != null && listBean.getContent() != null;
        if (hasData) {
            int totalPage = listBean.getTotalPage();
            int pageIndex = listBean.getPageIndex();
            contentList.addAll(listBean.getContent());
            //分页处理
            if (pageIndex < totalPage) {
                // Example: page 2 of 5 sets the next request to page 3 and keeps load-more on,
                // while page 5 of 5 turns it off and leaves pageIndex unchanged.
                this.pageIndex = pageIndex;
                this.pageIndex++;
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
            total = listBean.getTotal();
        }

        // A first page rebuilds the list as headers plus products and resets loadedCount; later
        // pages only append and add to it.
        if (firstPage) {
            loadedCount = contentList.size();
            contentList.addAll(0, headerItems);
            adapter.replaceData(contentList);
        } else {
            adapter.addData(contentList);
            loadedCount += contentList.size();
        }

        // With no products, the sort header row is dropped if present, e.g. data [category, sort]
        // has size 2 > 1, so index 1 is removed; then the empty view shows and the load-more
        // footer is hidden.
        if (loadedCount == 0) {
            if (adapter.getData().size() > headerCount() - 1) {
                adapter.getData().remove(headerCount() - 1);
                adapter.notifyDataSetChanged();
            }
            mLoadingView.showEmpty();
            //没有数据时隐藏加载更多栏
            adapter.loadMoreEnd(true);
            adapter.setEnableLoadMore(false);
        }

        // Reports view positions after a short delay, only when the page is visible, its view
        // exists and products are shown.
        if (userVisible && created && loadedCount > 0) {
            scrollListToTop(true);
        }
        // On a fresh first page, brings the sort header to the top if the floating bar is already
        // showing.
        if (firstPage && loadedCount > 0) {
            checkLoadMore();
        }

        // Hides the floating bar when there are no products or the first visible row is above the
        // sort header; -1 (nothing laid out yet) counts as past the headers.
        int lastPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (loadedCount == 0 || (lastPosition != -1 && lastPosition < headerCount() - 1)) {
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only first-page responses started by scrollToTop broadcast; the intent carries the first
     * category id (or 0), the tab-click flag and the result, and both flags are cleared so each
     * refresh broadcasts once.
     */
    private void sendRefreshBroadcast(boolean success) {
        if (firstPage && refreshFromTop) {
            Intent intent = new Intent("top_refresh_complete");
            intent.putExtra("category_id", categoryIds.size() > 0 ? categoryIds.get(0) : 0);
            intent.putExtra("is_click_tab", clickTab);
            intent.putExtra("result", success);
            if (clickTab) {
                clickTab = false;
            }
            refreshFromTop = false;
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Highlights the view whose id equals target and plain-styles the rest; the price view also
     * gets its order style from priceSort, active only when it is the target. A target of 0
     * highlights none.
     */
    private void updateSortViews(int target) {
        for (TextView view : sortViews) {
            if (view.getId() == target) {
                SearchFilterStyle.applyStyle(view, true);
            } else {
                SearchFilterStyle.applyStyle(view, false);
            }

            if (view.getId() == R.id.tv_price) {
                if (target != R.id.tv_price) {
                    SearchFilterStyle.applyOrderStyle(view, false, priceSort);
                } else {
                    SearchFilterStyle.applyOrderStyle(view, true, priceSort);
                }
            }
        }
    }

    /**
     * Does not scroll: it calls CommonUtils.reportViewPosition at once, or after 200 ms when
     * delayed, and the delayed call is skipped if the fragment is no longer visible by then.
     */
    private void scrollListToTop(boolean delayed) {
        if (recyclerView != null) {
            if (delayed) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isVisible()) {
                            CommonUtils.reportViewPosition(recyclerView);
                        }
                    }
                }, 200);
            } else {
                CommonUtils.reportViewPosition(recyclerView);
            }
        }
    }

    private void initData() {
        // Order matters: setupRecycler needs fromType and categoryIds from readArguments, and
        // setupListeners and showCachedData use the adapter and sortViews set up before them.
        readArguments();
        setupRecycler();
        bindSortViews();
        setupListeners();

        /*当用户选择的是同一分类且已加载商品数据,直接复用已加载的数据展示,否则请求服务器*/
        if (!categoryChanged && loadedCount > 0) {
            showCachedData();
        } else {
            if (userVisible) {
                mLoadingView.showLoading();
            }
            // A fresh load starts from sort mode 0 and clears refreshFromTop, so this load sends
            // no completion broadcast.
            sortType = 0;
            refreshFromTop = false;
            refreshData();
        }
    }

    /**
     * Builds the JSON request params: 13 sends only the joined ids as f_category_id, while 14, 15
     * and others send source 1, 2 or 3 with fCategoryId and the joined ids. Example: fromType 14,
     * fCategoryId 5, ids [7,8] give source 1, f_category_id 5 and s_category_id "7,8". For 16 the
     * JSON is dropped and args is returned.
     */
    private String buildRequestParams() {
        String params = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (fromType == 13) {
                jsonObject.put("f_category_id", TextUtils.join(",", categoryIds));
            } else if (fromType == 14) {
                jsonObject.put("source", 1);
                jsonObject.put("f_category_id", fCategoryId);
                jsonObject.put("s_category_id", TextUtils.join(",", categoryIds));
            } else if (fromType == 15) {
                jsonObject.put("source", 2);
                jsonObject.put("f_category_id", fCategoryId);
                jsonObject.put("s_category_id", TextUtils.join(",", categoryIds));
            } else {
                jsonObject.put("source", 3);
                jsonObject.put("f_category_id", fCategoryId);
                jsonObject.put("s_category_id", TextUtils.join(",", categoryIds));
            }
            params = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //此来源直接使用传入的 args
        if (fromType == 16) {
            params = args;
        }
        return params;
    }

    /**
     * Re-applies sort state to the reused rows; the floating bar stays hidden only when a category
     * header exists and the bar was not visible before the view was destroyed.
     */
    private void showCachedData() {
        sortView.setVisibility(headerCount() != 1 && !sortWasVisible ? View.GONE : View.VISIBLE);
        setSortType(sortType);
        updateSortViews(currentSortViewId());
    }

    /**
     * Collects ids from "category_id" (a List or a single Long) plus the id of a "category_bean"
     * Category, and the bean's children become the sub-category header. categoryIds is only
     * replaced when the set changed, and headerItems is rebuilt each time with the sort header
     * last. With no arguments, nothing here changes.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isIndex = bundle.getInt("is_index");
            fromType = bundle.getInt("from");
            fCategoryId = bundle.getLong("f_category_id");

            args = bundle.getString("args");

            if (fromType == -1 || fromType == 0) {
                fromType = 17;
            }

            List<Long> ids = new ArrayList<>();
            List<Category> categories = new ArrayList<>();

            Serializable category = bundle.getSerializable("category_id");
            if (category != null) {
                if (category instanceof List<?>) {
                    ids.addAll((List<Long>) category);
                } else if (category instanceof Long) {
                    ids.add((Long) category);
                }
            }

            Category parcelable = bundle.getParcelable("category_bean");
            if (parcelable != null) {
                ids.add(parcelable.getId());
                if (parcelable.getChildren() != null) {
                    categories.addAll(parcelable.getChildren());
                }
            }
            categoryChanged = categoriesChanged(ids);
            if (categoryChanged) {
                categoryIds.clear();
                categoryIds.addAll(ids);
            }
            headerItems.clear();
            // fromType 14 never gets the sub-category header, even when children exist.
            if (categories.size() > 0 && fromType != 14) {
                Category2PageBean category2PageBean = new Category2PageBean(categories);
                if (ids.size() > 0) {
                    // The parent id is the first collected id: the "category_id" entry if there is
                    // one, else the bean's own id.
                    category2PageBean.setParentcategoryId(ids.get(0));
                }
                headerItems.add(category2PageBean);
            }
            headerItems.add(getSortHeader());
        }
    }

    /**
     * Rebuilds the adapter for the new view but copies over the old adapter's rows, which is what
     * lets showCachedData show earlier results without a request.
     */
    private void setupRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 6 and 4 (the rows treated as ProductBean on click) take one of the two
                // columns; every other type, headers included, spans the full width.
                int type = adapter.getItemViewType(position);
                if (type == 7) {
                    return 2;
                } else if (type == 8) {
                    return 2;
                }
                if (type == 6 || type == 4) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each time scrolling settles, view positions are reported at once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollListToTop(false);
                }
            }
        });
        mLoadingView.showEmpty();
        mLoadingView.setEmptyText("暂无分类商品");
        // Retry from the error or empty view restarts from page 1.
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mLoadingView.showLoading();
                refreshData();
            }
        });

        List<MultiItemEntity> dataList = null;
        if (adapter != null) {
            dataList = adapter.getData();
        }

        adapter = new ProductListAdapter(fromType);
        if (dataList != null) {
            adapter.replaceData(dataList);
        }

        adapter.updateLabel(buildCategoryExtra());
        adapter.updateKeyword(buildRequestParams());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, recyclerView);
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new LoadMoreFooter());
        adapter.setPreLoadNumber(3);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 构建带有 f_category_id 的标签参数
     */
    private String buildCategoryExtra() {
        // Only fromType 13 gets a label, the joined ids as f_category_id; every other source gets
        // an empty string.
        String keyword = "";
        if (fromType == 13) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("f_category_id", TextUtils.join(",", categoryIds));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            keyword = jsonObject.toString();
        }
        return keyword;
    }

    private void setupListeners() {
        // Child clicks on the sort header row (type 8) are routed to onClickSort with the clicked
        // child view.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ProductFragment.this.adapter.getItemViewType(position) == 8) {
                    onClickSort(view);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter.getItemViewType(position) == 6 || adapter.getItemViewType(position) == 4) {
                    ProductBean app = (ProductBean) adapter.getItem(position);
                    if (app.getGiftInfo() != null) {
                        // The row's index is looked up again on the result, because rows may have
                        // moved while the claim ran; a success for a row no longer present is
                        // ignored.
                        TreasureBoxManager.claimGift(context, position, app.getGiftInfo().getId(), new TreasureBoxManager.Callback() {
                            @Override
                            public void onSuccess(int pos) {
                                int current = ProductFragment.this.adapter.getData().indexOf(app);
                                if (current >= 0) {
                                    exchangeCallback.onSuccess(current);
                                }
                            }

                            @Override
                            public void onFailure(int pos, int code, String message) {
                                exchangeCallback.onFailure(ProductFragment.this.adapter.getData().indexOf(app), code, message);
                            }
                        });
                    } else {
                        // Products without gift info open the detail screen; context is cast to
                        // Activity here.
                        ProductDetailActivity.start((Activity) context, app);
                    }
                }
            }
        });
        // Drives the floating sort bar on every scroll.
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void bindSortViews() {
        // Cleared first because this runs on each view creation and the list outlives the view.
        sortViews.clear();
        sortViews.add((TextView) sortView.findViewById(R.id.tv_all));
        sortViews.add((TextView) sortView.findViewById(R.id.tv_new));
        sortViews.add((TextView) sortView.findViewById(R.id.tv_volume));
        sortViews.add((TextView) sortView.findViewById(R.id.tv_price));
    }

    /**
     * Example: sortType 1 sends price -1 whatever priceSort holds, while sortType 3 sends the
     * current 1 or -1.
     */
    private void requestProducts() {
        int price = priceSort;
        if (sortType != 3) {
            price = -1;
        }
        presenter.loadProducts(categoryIds, sortType, price, pageIndex, total, isIndex);
    }

    @OnClick
    public void onClickSort(View v) {
        // A price tap flips the order and always reloads; other taps reload only when the mode
        // actually changes.
        int sort = -1;
        switch (v.getId()) {
            case R.id.tv_all:
                sort = 0;
                break;
            case R.id.tv_volume:
                sort = 1;
                break;
            case R.id.tv_new:
                sort = 2;
                break;
            case R.id.tv_price:
                sort = 3;
                priceSort = priceSort == -1 ? 1 : -1;
                break;
        }
        if (sort == 3 || sortType != sort) {
            sortType = sort;
            refreshData();
        }
    }

    /**
     * Inverse of the mapping in onClickSort; any other sortType gives 0, which matches no sort
     * view.
     */
    private int currentSortViewId() {
        switch (sortType) {
            case 0:
                return R.id.tv_all;
            case 1:
                return R.id.tv_volume;
            case 2:
                return R.id.tv_new;
            case 3:
                return R.id.tv_price;
        }
        return 0;
    }

    /**
     * Picks uniformly among all rows, headers included; only a ProductBean pick opens the detail
     * screen, and a header pick just scrolls. The flag is cleared before trying, so one request
     * gives at most one jump.
     */
    private void tryRandomJump() {
        if (randomJumpPending && adapter != null) {
            List<MultiItemEntity> list = adapter.getData();
            if (list.size() > 0) {
                randomJumpPending = false;
                try {
                    int index = new Random().nextInt(list.size());

                    recyclerView.smoothScrollToPosition(index);
                    MultiItemEntity entity = list.get(index);
                    if (entity instanceof ProductBean) {
                        ProductDetailActivity.start(getActivity(), (ProductBean) entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private int headerCount() {
        return headerItems.size();
    }

    /**
     * Created lazily and then reused, so the same sort header instance survives rebuilds; its type
     * 8 is what the span lookup and child-click check look for.
     */
    private MultiItemEntity getSortHeader() {
        if (headerEntity == null) {
            headerEntity = new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return 8;
                }
            };
        }
        return headerEntity;
    }

    private void refreshData() {
        // Skipped when the fragment is not attached, since the request and view updates need it.
        if (!isAdded()) {
            return;
        }
        // Resets paging so the response replaces the list from page 1, then redraws the sort state
        // before requesting.
        firstPage = true;
        pageIndex = 1;
        total = 0;
        setSortType(sortType);
        updateSortViews(currentSortViewId());
        requestProducts();
    }

    /**
     * Scrolls so the sort header sits at the top when the floating bar is showing.
     */
    private void checkLoadMore() {
        if (recyclerView == null || sortView == null) return;
        if (sortView.getVisibility() == View.VISIBLE) {
            scrollToPosition(headerCount() - 1);
        }
    }

    private void releasePresenter() {
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }

    private boolean canLoad() {
        return isAdded() && userVisible && created;
    }

    /**
     * Offset 0 puts the given row flush with the top of the list.
     */
    public void scrollToPosition(int pos) {
        recyclerView.requestFocus();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(pos, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initData, because applyProductList and canLoad check it.
        created = true;
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it outlives view rebuilds while the views do not.
        presenter = new ProductList.ProductListPresenter(this, this);
        firstPage = true;
        created = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_content_fragment, null);
    }

    @Override
    public void onDestroyView() {
        // Saved for showCachedData before the view goes away, and any pending request is cancelled
        // through the presenter.
        sortWasVisible = sortView.getVisibility() == View.VISIBLE;
        releasePresenter();
        super.onDestroyView();
        created = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Source 13 never reports a leave on pause.
        if (fromType != 13) {
            reportPageStat(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Enter statistics and position reports only happen while visible with a view.
        if (userVisible && created) {
            reportPageStat(true);
            if (loadedCount > 0) {
                scrollListToTop(false);
            }
        }
    }

    @Override
    public void onProductsLoaded(ProductListBean bean) {
        applyProductList(bean);
        sendRefreshBroadcast(true);
        tryRandomJump();
    }

    @Override
    public void onLoadError(Throwable tr) {
        // On a first-page failure the rows become headers only and loadedCount drops to 0, so the
        // error view then replaces the empty view; on later pages the footer shows a failure
        // instead.
        applyProductList(null);
        if (!firstPage) {
            adapter.loadMoreFail();
        }
        sendRefreshBroadcast(false);
        if (firstPage) {
            mLoadingView.showError();
        }
    }

    @Override
    public void reset() {
        //在需要的地方强制停止presenter
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }

    @Override
    public void scrollToTitle() {
        // Only marks the next scrollToTop refresh as tab-initiated for its broadcast.
        clickTab = true;
    }

    @Override
    public int getFirstVisiblePosition() {
        return 0;
    }

    public void jumpToRandomItem() {
        // Tried at once, and again after the next onProductsLoaded if there are no rows yet.
        randomJumpPending = true;
        tryRandomJump();
    }

    @Override
    public void scrollToTop() {
        if (!canLoad()) {
            return;
        }
        refreshFromTop = true;
        if (firstPage && presenter.isLoading()) {
            return;
        }
        if (presenter.isLoading()) {
            presenter.cancelRequest();
        }

        refreshData();
    }

    @Override
    public void focusAndScrollToTop() {
        scrollToPosition(0);
    }

    @Override
    public boolean isAtTop() {
        // GridLayoutManager extends LinearLayoutManager, so this is true only when row 0 is fully
        // visible.
        boolean top = false;
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                top = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0;
            }
        }
        return top;
    }

    @Override
    public View getScrollView() {
        return recyclerView;
    }

    public void onLoadMore() {
        // Appends the next page; ignored when detached, hidden or without a view.
        if (!canLoad()) {
            return;
        }
        firstPage = false;
        requestProducts();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible-to-hidden change reports a leave; calls made before onCreate or without a view
        // only record the flag.
        if (userVisible && !isVisibleToUser) {
            reportPageStat(false);
        }
        userVisible = isVisibleToUser;
        if (presenter == null || !created) {
            return;
        }
        // Shows the loading view on becoming visible if a request is in flight and nothing is
        // shown yet.
        if (isVisibleToUser && presenter.isLoading() && loadedCount == 0 && !mLoadingView.isLoading()) {
            mLoadingView.showLoading();
        }

        if (isVisibleToUser && created) {
            reportPageStat(true);
            if (loadedCount > 0) {
                scrollListToTop(true);
            }
        }
    }
}
