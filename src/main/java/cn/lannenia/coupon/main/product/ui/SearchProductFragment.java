/*
 * Shows search results as a paged product grid with two columns. The fragment owns a
 * SearchParamsBean that the host activity also edits; each request serializes it to JSON and hands
 * it to the presenter with a page number and page size. The presenter answers through
 * onResultsLoaded or onLoadError. requestData stores whether the call was a load-more and whether
 * it restarts the list, and onResultsLoaded reads those flags to append or replace data and to
 * update the host's tags, categories and empty banner.
 */
package cn.lannenia.coupon.main.product.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.adapter.ProductListAdapter;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.product.SearchResults;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.model.bean.product.SearchParamsBean;
import cn.lannenia.coupon.model.bean.product.SearchRelatedWrodBean;
import cn.lannenia.coupon.model.bean.product.SearchResultPageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchProductFragment extends ListFragment<MultiItemEntity, BaseViewHolder> implements SearchResults.SearchResultView {
    private SearchResults.SearchResultPresenter presenter;
    private SearchParamsBean searchParams;
    /**
     * Both flags describe the most recent requestData call and are read when its results arrive.
     */
    private boolean loadMore = false;
    private boolean firstPage = true;

    public static SearchProductFragment newInstance(Context context, Bundle bundle) {
        return (SearchProductFragment) ListFragment.instantiate(context, SearchProductFragment.class.getName(), bundle);
    }

    /**
     * Does not move the list: it hands the recycler to CommonUtils.reportViewPosition, either
     * immediately or posted 200 ms later. The delayed form follows new data, and the immediate one
     * follows scrolling coming to rest.
     */
    private void scrollRecyclerToTop(boolean delayed) {
        if (mRecyclerView == null) {
            return;
        }
        if (delayed) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.reportViewPosition(mRecyclerView);
                }
            }, 200);
        } else {
            CommonUtils.reportViewPosition(mRecyclerView);
        }
    }

    private void showTags(List<String> tags) {
        // Host callbacks are skipped silently when the fragment sits in any other activity.
        if (!(attachedContext instanceof SearchProductResultActivity)) {
            return;
        }
        ((SearchProductResultActivity) attachedContext).showTags(tags);
    }

    private void showCategories(List<SearchResultPageBean.SearchCategory> categories, boolean hasCoupon) {
        if (!(attachedContext instanceof SearchProductResultActivity)) {
            return;
        }
        ((SearchProductResultActivity) attachedContext).showCategories(categories, hasCoupon);
    }

    /**
     * Derives sort from sort_type: 0 gives 1, 1 gives -1, and any other value leaves sort as it
     * was.
     */
    private void updateSortOrder() {
        if (0 == searchParams.sort_type) {
            searchParams.sort = 1;
        }

        if (1 == searchParams.sort_type) {
            searchParams.sort = -1;
        }
    }

    private void readArguments() {
        if (getArguments() != null) {
            long id = getArguments().getLong("id", 0);
            String keyword = getArguments().getString("keyword");
            Parcelable parcelableExtra = getArguments().getParcelable("search_related_word");
            // The keyword extra wins; only when it is empty or missing is the related word's title
            // used instead.
            String strKeyword = TextUtils.isEmpty(keyword) && parcelableExtra != null ? ((SearchRelatedWrodBean) parcelableExtra).title : keyword;

            searchParams.keyword_id = id;
            searchParams.keyword = strKeyword;
            // Every argument read resets the order to sort_type 0, which updateSortOrder turns
            // back into sort 1.
            searchParams.sort = 1;
            searchParams.sort_type = 0;
        }
    }

    private void initPresenter() {
        presenter = new SearchResults.SearchResultPresenter(this, this);
        // Adopts the object the activity may already have created through getSearchParams, so both
        // sides keep sharing one instance; readArguments relies on it being non-null.
        searchParams = getSearchParams();
        setupListeners();
    }

    private void setupListeners() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int itemViewType = adapter.getItemViewType(position);
                // Only rows of view type 6 open the detail screen; any other row ignores the click
                // and never reaches the ProductBean cast.
                if (itemViewType != 6) {
                    return;
                }
                ProductBean product = (ProductBean) adapter.getItem(position);
                ProductDetailActivity.start((Activity) attachedContext, product);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 0 is RecyclerView's idle state, so the position is reported once each time
                // scrolling comes to rest.
                if (newState != 0) {
                    return;
                }
                scrollRecyclerToTop(false);
            }
        });
    }

    @Override
    public void onResultsLoaded(SearchResultPageBean response) {
        List<MultiItemEntity> newData = new ArrayList<>();

        // A null response or product list shows the error view but still calls onDataReceived
        // below, with an empty list.
        if (response != null && response.products != null) {
            ProductListBean products = response.products;
            List<String> labels = response.labels;

            // Tags come only from the first page, so loading further pages never replaces them.
            if (firstPage) {
                showTags(labels);
            }
            if (products.getContent() != null && products.getContent().size() > 0) {
                newData.addAll(products.getContent());
            }

            showCategories(response.categorys, response.has_coupon);
        } else {
            showErrorView();
        }

        onDataReceived(newData, loadMore);

        if (response != null) {
            // The empty banner depends on the server's search flag being false, not on how many
            // products came back.
            boolean showEmpty = !response.search;
            ((SearchProductResultActivity) attachedContext).setEmptyState(showEmpty);
        }

        if (firstPage && adapter.getData().size() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        scrollRecyclerToTop(true);
    }

    @Override
    public void onLoadError(Throwable throwable) {
        showErrorView();
    }

    @Override
    public void requestData(boolean moreData, int page, boolean refresh) {
        // The sort must be derived before serializing, since the JSON reflects searchParams as it
        // stands at this moment.
        updateSortOrder();
        String customJson = JsonUtils.toJson(searchParams);
        presenter.search(customJson, page, getPageSize());
        this.loadMore = moreData;
        this.firstPage = refresh;
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new ProductListAdapter(12);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutMgr = new GridLayoutManager(attachedContext, 2);
        layoutMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Rows of view type 18 span both grid columns; every other row takes one of the
                // two.
                if (adapter.getItemViewType(i) == 18) {
                    return 2;
                }
                return 1;
            }
        });
        return layoutMgr;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPresenter();
        readArguments();

        showLoading();
        requestData(false, 1, true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-down refresh is turned off; reloads come from refresh() calls made by the host.
        getPullRefresh().setEnableHeader(false);
    }

    public SearchParamsBean getSearchParams() {
        // Created lazily so the activity can obtain the shared object right after instantiating
        // the fragment, before any lifecycle callback has run.
        if (searchParams == null) {
            searchParams = new SearchParamsBean();
        }
        return searchParams;
    }

    public void refresh() {
        // Restarts at page 1 as a refreshing, non-load-more request, so the current list is
        // replaced rather than extended.
        requestData(false, 1, true);
    }
}
