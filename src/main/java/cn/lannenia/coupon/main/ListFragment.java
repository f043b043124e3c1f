/*
 * Base screen for a paged, pull-to-refresh list built on a BaseQuickAdapter inside a RecyclerView.
 * onViewCreated wires the adapter, layout manager, load-more footer and an empty/retry view.
 * Subclasses supply the adapter and implement requestData, then report back through onDataReceived
 * or showData on success and onRequestFailed on failure. The requesting flag stops a refresh or
 * load-more from starting while one is in flight, and pageIndex holds the page the next load-more
 * will ask for. The bound views may be absent from the layout, so every use of them is
 * null-checked.
 */
package cn.lannenia.coupon.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.LoadMoreFooter;
import cn.lannenia.coupon.view.PullRefreshHeader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class ListFragment<T, K extends BaseViewHolder> extends BaseFragment
        implements SpringView.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemLongClickListener {
    /**
     * Next page to request; showData moves it past each page it accepts while more remain, and
     * onRefresh resets it to 1.
     */
    protected int pageIndex = 1;
    public BaseQuickAdapter<T, K> adapter;
    @BindView(R.id.pull_refresh)
    SpringView mPullRefresh;
    @BindView(R.id.rv_list)
    public RecyclerView mRecyclerView;
    @BindView(R.id.load_view)
    public LoadingView mLoadingView;

    /**
     * Set by showData; while false, onLoadMore does nothing.
     */
    private boolean hasMore = true;
    protected Context attachedContext;
    /**
     * True from the moment a request starts until showData, onRequestFailed or onDestroyView
     * clears it, so a second refresh or load-more is dropped meanwhile.
     */
    private boolean requesting;
    /**
     * Created in onViewCreated and handed to the adapter as its empty view; it stays null if there
     * is no RecyclerView or no adapter.
     */
    private LoadingView emptyView;

    public void setEmptyText(String text) {
        if (emptyView != null) {
            emptyView.setEmptyText(text);
        }
    }

    /**
     * Called on the main thread when a page arrives: appends it for load-more or replaces the
     * whole list otherwise, then updates paging state. A null list changes no data but still
     * finishes the refresh and paging state.
     */
    public void showData(List<T> list, boolean isLoadMore, boolean hasMore) {

        hideLoadingViews();
        requesting = false;

        if (adapter == null) {
            return;
        }
        // Ends the footer's loading state before new rows are added.
        adapter.loadMoreComplete();
        if (list != null) {
            if (isLoadMore) {
                adapter.addData(list);
            } else {
                adapter.replaceData(list);
            }
        }
        this.hasMore = hasMore;
        // Load-more is switched only when its state differs from hasMore, so the footer is not
        // reset on every page.
        if (adapter.isLoadMoreEnable() != hasMore) {
            adapter.setEnableLoadMore(hasMore);
        }
        // Example: a refresh returns a full page with hasMore true, so pageIndex goes 1 and then
        // 2, and the next onLoadMore asks for page 2. With hasMore false, pageIndex is left as it
        // was.
        if (hasMore) {
            if (!isLoadMore) {
                pageIndex = 1;
            }
            pageIndex++;
        }
        if (mPullRefresh != null) {
            mPullRefresh.finishRefresh();
        }
        // Empty state shows only when the adapter holds no rows after the merge, so an empty
        // load-more page keeps earlier rows on screen.
        if (adapter.getData().size() == 0) {
            showEmptyView();
        }
    }

    /**
     * offset is the page number: pageIndex from onLoadMore, 1 from onRefresh and from the retry
     * button.
     */
    public abstract void requestData(boolean isLoadMore, int offset, boolean pullRefresh);

    /**
     * Uses a full page as the sign that more exist: with the default size of 20, a list of 20
     * gives true and 19 gives false. A null list, or useLoadMore returning false, also gives
     * false.
     */
    boolean isLoadMoreNeeded(List list) {
        return useLoadMore() && list != null && list.size() >= getPageSize();
    }

    public void onDataReceived(List<T> list, boolean isLoadMore) {
        showData(list, isLoadMore, isLoadMoreNeeded(list));
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    public abstract BaseQuickAdapter<T, K> createAdapter();

    protected int getLayoutId() {
        return R.layout.layout_list;
    }

    protected boolean useLoadMore() {
        return true;
    }

    /**
     * Reached through the adapter's load-more listener; skipped while a request is running or when
     * the last page said there is no more.
     */
    @Override
    public void onLoadMore() {
        if (requesting) {
            return;
        }
        if (!hasMore) {
            return;
        }
        requesting = true;
        requestData( true, pageIndex, false);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    protected int getPageSize() {
        return 20;
    }

    /**
     * pageIndex tells which request failed: above 1 is a load-more, so the footer shows its
     * failure state; 1 is a refresh, since onRefresh resets it, so the spinner stops and an empty
     * list shows the empty view.
     */
    public void onRequestFailed() {
        requesting = false;
        if (adapter == null) {
            return;
        }
        if (pageIndex > 1) {
            adapter.loadMoreFail();
        } else if (pageIndex == 1) {
            if (mPullRefresh != null) {
                mPullRefresh.finishRefresh();
            }
            if (adapter.getData().size() == 0) {
                showEmptyView();
            }
        }
    }

    /**
     * Uses the in-list empty view only while the list has no rows; otherwise it falls back to the
     * bound loading view. Exceptions are caught and printed.
     */
    protected void showLoading() {
        try {
            if (emptyView != null && adapter != null && adapter.getData().size() == 0) {
                emptyView.showLoading();
            } else if (mLoadingView != null) {
                mLoadingView.showLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.showLoading();
        }
    }

    /**
     * Hides both loading indicators, since showLoading may have used either one.
     */
    protected void hideLoadingViews() {
        if (emptyView != null) {
            emptyView.hideLoading();
        }

        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }

    }

    protected void showEmptyView() {
        if (emptyView != null) {
            emptyView.showEmpty(getEmptyIconRes());
        }
    }

    /**
     * Default icon id passed to showEmpty; subclasses override it to supply their own.
     */
    public int getEmptyIconRes() {
        return -1;
    }

    protected void showErrorView() {
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }
        if (emptyView != null) {
            emptyView.showError();
        }
    }


    /**
     * Both onAttach overloads are kept so attachedContext is set whichever one the platform calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params come from the container Fragment
        // adds it to.
        return inflater.inflate(getLayoutId(), null);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a request started before the view was torn down does not block the next
        // refresh.
        requesting = false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        return false;
    }

    /**
     * Order matters: the adapter must exist before its load-more listener, span lookup, click
     * listeners and empty view are attached to it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPullRefresh != null) {
            mPullRefresh.setHeader(new PullRefreshHeader());
            mPullRefresh.setEnableFooter(false);
            mPullRefresh.setListener(this);
        }
        if (mRecyclerView != null) {
            RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
            if (itemDecoration != null) {
                mRecyclerView.addItemDecoration(itemDecoration);
            }
            adapter = createAdapter();
            if (adapter != null) {
                if (useLoadMore()) {
                    // The listener is tied to mRecyclerView, and the footer starts loading 3 items
                    // before the end of the list.
                    adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            onLoadMore();
                        }
                    }, mRecyclerView);
                    adapter.setLoadMoreView(new LoadMoreFooter());
                    adapter.setPreLoadNumber(3);
                }
                RecyclerView.LayoutManager layoutManager = createLayoutManager();
                // For a grid, the adapter's span lookup forwards to the layout manager's own, with
                // its span index cache turned on.
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager.SpanSizeLookup spanLookup = ((GridLayoutManager) layoutManager)
                            .getSpanSizeLookup();
                    if (spanLookup != null) {
                        spanLookup.setSpanIndexCacheEnabled(true);
                        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                return spanLookup.getSpanSize(position);
                            }
                        });
                    }
                }
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(this);
                adapter.setOnItemChildClickListener(this);
                adapter.setOnItemLongClickListener(this);
                adapter.setOnItemChildLongClickListener(this);

                emptyView = new LoadingView(getContext());
                emptyView.hideLoading();
                // Retry goes through SpringView's refresh so its header animates and onRefresh
                // fires; with no SpringView it requests page 1 directly.
                emptyView.setClicklistener(new LoadingView.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        if (mPullRefresh != null) {
                            mPullRefresh.callRefresh();
                        } else {
                            hideEmptyView();
                            requestData( false, 1, false);
                        }
                    }
                });
                adapter.setEmptyView(emptyView);
            }
        }

    }

    public SpringView getPullRefresh() {
        return mPullRefresh;
    }

    /**
     * Pull-to-refresh always restarts from page 1, and is ignored while another request is
     * running.
     */
    @Override
    public void onRefresh() {
        if (requesting) {
            return;
        }
        requesting = true;
        pageIndex = 1;
        requestData(false, pageIndex,  true);
    }
}
