/*
 * Shows a paged two-column list for the fragment's type, loaded through ProductActionPresenter,
 * and after the last page of the collection it adds a titled block of liked products. requestData
 * records whether a request replaces or appends. onCollectPage, onError and onProductList read
 * those flags, and a refreshed collection waits in pendingList until the recommendations return,
 * so both land in one batch. A long press on a type-26 row asks for confirmation and toggles the
 * product through the presenter; onBooleanResult then removes the row, checking pendingPosition
 * first. Visible item positions are reported through CommonUtils after loads and whenever
 * scrolling settles.
 */
package cn.lannenia.coupon.main.mytask;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.MessageDialog;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.mytask.adapter.ReceiveCouponListAdapter;
import cn.lannenia.coupon.main.mytask.product.ProductActions;
import cn.lannenia.coupon.model.bean.BooleanResult;
import cn.lannenia.coupon.model.bean.EmptyItemBean;
import cn.lannenia.coupon.model.bean.ProductDetailTitle;
import cn.lannenia.coupon.model.bean.mytask.CollectPageBean;
import cn.lannenia.coupon.model.bean.mytask.CollectProductBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class MyCollectFragment extends ListFragment<MultiItemEntity, BaseViewHolder> implements ProductActions.CollectCallback {


    /**
     * Set from the "type" argument in onCreate, which gives 2 when the key is missing; stays -1
     * when there are no arguments. It picks the adapter, the empty text and icon, and the origin
     * value passed on child clicks.
     */
    private int type = -1;
    /**
     * Page count from the last collection response. A replacing request resets it to 0, and it is
     * sent back to the presenter with each page request.
     */
    private int totalPage = 0;
    /**
     * These two flags hold the arguments of the latest requestData call and are read by the
     * asynchronous callbacks that follow it.
     */
    private boolean loadMore;
    private boolean refresh;
    /**
     * Row index the user confirmed for removal; removeItem tries this index before scanning.
     */
    private int pendingPosition = -1;
    private ProductActions.ProductActionPresenter presenter;
    /**
     * True while a refreshed last page waits in pendingList for the recommendations to be merged
     * under it.
     */
    private boolean showRecommend;
    /**
     * Returned by useLoadMore. It is cleared once recommendations arrive or fail, and restored by
     * a replacing request.
     */
    private boolean canLoadMore = true;
    /**
     * Holds the refreshed collection, or a single empty-state row, until onProductList publishes
     * it together with the recommendations.
     */
    List<MultiItemEntity> pendingList = new ArrayList<>();

    private int getOriginType(int type) {
        // Maps type 2 to 9 and any other type to 10 for FindSimilarProductActivity.
        return type == 2 ? 9 : 10;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 2);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter receives this fragment for both constructor arguments, and its results
        // come back through the CollectCallback methods below.
        presenter = new ProductActions.ProductActionPresenter(this, this);
        setItemLongClickListener();
        // A 15dp bottom padding with clipToPadding off lets rows scroll through the padding, so
        // the last row can rise above it.
        mRecyclerView.setPadding(0, 0, 0, CommonUtils.dipToPx(attachedContext, 15));
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Positions are reported only when scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportPosition(false);
                }
            }
        });
        showLoading();
        // First load: page 1, replacing any data already shown.
        requestData(false, 1, true);
    }

    private void showCancelDialog(final long productId, final int position) {
        MessageDialog mDialog = new MessageDialog(attachedContext);
        mDialog.setDialogTitle("");
        mDialog.setContent("");
        mDialog.setCancelButton(getString(R.string.btn_cancel), null).
                setOkButton(getString(R.string.btn_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the toggle so that onBooleanResult can remove this row
                        // directly.
                        pendingPosition = position;
                        showLoading();
                        presenter.toggleProduct(productId, type);
                    }
                }).show();
    }

    /**
     * With delay, posts the report on the RecyclerView 200 ms later; the delayed form is used
     * after new data is delivered. Without delay it reports at once. Does nothing while the
     * RecyclerView is null.
     */
    private void reportPosition(boolean delay) {
        if (mRecyclerView != null) {
            if (delay) {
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
    }

    private void setItemLongClickListener() {
        adapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> {
            // Only type-26 rows, which are cast to CollectProductBean, open the cancel dialog.
            // Returning false reports the long press as not consumed.
            if (adapter.getItem(position).getItemType() == 26) {
                CollectProductBean productBean = (CollectProductBean) adapter.getItem(position);
                showCancelDialog(productBean.getProductId(), position);
            }

            return false;
        });
    }

    // Counts the collected items at the head of the list
    private int countCollectItems() {
        int count = 0;
        for (MultiItemEntity item : adapter.getData()) {
            // Counting stops at the first row of another type, so rows after the leading collected
            // block are not counted.
            if (item.getItemType() != 26) {
                break;
            }
            count++;
        }
        return count;
    }

    @Override
    public void onBooleanResult(BooleanResult data) {
        // A false result leaves the list unchanged and only hides the loading views.
        if (data.result) {
            // data.tag is unboxed as the product id. If no matching row is found, page 1 is
            // reloaded to bring the list back in step.
            if (!removeItem((long) data.tag)) {
                requestData(false, 1, true);
            } else {
                // When the last collected row is gone, an empty-state row is inserted at the top,
                // above any recommendations still shown.
                if (countCollectItems() == 0) {
                    adapter.getData().add(0, new EmptyItemBean(getEmptyText()));
                    adapter.notifyItemInserted(0);
                    mRecyclerView.scrollToPosition(0);
                }
            }
        }
        hideLoadingViews();
    }

    @Override
    public void onCollectPage(CollectPageBean bean) {
        totalPage = bean.getTotal_page();
        List<MultiItemEntity> data = new ArrayList<>();
        data.addAll(bean.getContent());
        // A page shorter than getPageSize counts as the last page. With a page size of 20, a page
        // of 3 items ends paging, while a page of 20 asks for more.
        boolean isListNotFull = data.size() < getPageSize();
        if (isListNotFull) {
            // Last page reached: load recommendations to show below the collection
            if (refresh) {
                pendingList.clear();
                if (data.size() == 0) {
                    pendingList.add(new EmptyItemBean(getEmptyText()));
                } else {
                    pendingList.addAll(data);
                }
                showRecommend = true;
            } else {
                onDataReceived(data, loadMore);
                showRecommend = false;
                reportPosition(true);
            }
            presenter.loadLikedProducts();
        } else {
            onDataReceived(data, loadMore);
            reportPosition(true);
        }
    }

    @Override
    public void onProductList(ProductListBean bean, Exception e) {
        // Recommendations end paging for this list until the next replacing request.
        canLoadMore = false;
        if (e == null) {
            List<MultiItemEntity> data = new ArrayList<>();
            data.addAll(bean.getContent());
            // The title row is added only above a non-empty recommendation list, and only on the
            // buffered refresh path.
            if (showRecommend && data.size() > 0) {
                data.add(0, new ProductDetailTitle(getString(R.string.string_you_like)));
            }
            if (showRecommend) {
                pendingList.addAll(data);
                // Trace: a refresh with 3 collected items and 10 recommendations publishes 3 + 1
                // title + 10 = 14 rows with loadMore false. pendingList is then emptied for the
                // next refresh.
                onDataReceived(pendingList, false);
                pendingList.clear();
                showRecommend = false;
            } else {
                // Without a buffered collection, the recommendations are appended after the rows
                // already shown.
                onDataReceived(data, true);
            }
        } else {
            // If the recommendations fail, a buffered collection (or its empty-state row) is still
            // shown; otherwise the failure goes to onRequestFailed.
            boolean couldShowRecommend = showRecommend && pendingList.size() > 0;
            if (couldShowRecommend) {
                onDataReceived(pendingList, loadMore);
            } else {
                onRequestFailed();
            }
        }
        // A list left with a single type-27 row is cleared and replaced by the error view.
        if (adapter.getData().size() == 1 && adapter.getItem(0).getItemType()
                == 27) {
            adapter.setNewData(null);
            showErrorView();
        }
        reportPosition(true);
    }

    @Override
    public void onError(Exception e) {
        // Recommendations are still requested when the collection request fails.
        presenter.loadLikedProducts();
        // On refresh the buffer becomes a single empty-state row, so the recommendations appear
        // beneath it.
        if (refresh) {
            showRecommend = true;
            pendingList.clear();
            pendingList.add(new EmptyItemBean(getEmptyText()));
        }
    }

    @Override
    public void onLoadError(Throwable e) {

    }

    @Override
    public void requestData(boolean loadMore, int page, boolean canReplace) {
        this.loadMore = loadMore;
        this.refresh = canReplace;
        if (canReplace) {
            // A replacing request forgets the old page count and reopens paging.
            totalPage = 0;
            canLoadMore = true;
        }
        presenter.loadCollectPage(page, type, totalPage);
    }

    public boolean removeItem(long productId) {
        // Fast path: use the row at pendingPosition if it is type 26, has the same product id and
        // still lies inside the data list.
        MultiItemEntity item = ((MultiItemEntity) adapter.getItem(pendingPosition));
        if (item.getItemType() == 26) {
            if (((CollectProductBean) item).getProductId() == productId) {
                if (adapter.getData().size() > pendingPosition) {
                    // The adapter position is the data index plus getEmptyViewCount.
                    adapter.notifyItemRemoved(adapter.getEmptyViewCount() + pendingPosition);
                    adapter.getData().remove(pendingPosition);
                    return true;
                }
            }
        }
        // Otherwise search the leading collected items for the product
        List<MultiItemEntity> data = adapter.getData();
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity entry = data.get(i);
            if (entry.getItemType() == 26) {
                CollectProductBean product = ((CollectProductBean) entry);
                if (product.getProductId() == productId) {
                    index = i;
                    break;
                }
            } else {
                // Scanning stops at the first row that is not type 26, so only the leading
                // collected block is searched.
                break;
            }
        }
        if (index != -1) {
            adapter.notifyItemRemoved(adapter.getEmptyViewCount() + index);
            adapter.getData().remove(index);
            return true;
        }
        // False makes onBooleanResult reload page 1.
        return false;
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new ReceiveCouponListAdapter(type);
    }

    @Override
    protected boolean useLoadMore() {
        return canLoadMore;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(attachedContext, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type-6 rows take one of the two spans, so they sit two per row; every other type
                // fills the full width.
                if (adapter.getItemViewType(position) == 6) {
                    return 1;
                }
                return 2;
            }
        });
        return manager;
    }

    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        MultiItemEntity entity = adapter.getItem(i);
        // This local type is the item's view type and shadows the fragment's type field.
        int type = entity.getItemType();
        if (type == 26
                || type == 6) {
            // Rows of type 26 and type 6 are both cast to ProductBean for the detail screen.
            ProductBean product = (ProductBean) entity;
            ProductDetailActivity.start((Activity) attachedContext, product);
        }
    }

    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        MultiItemEntity entity = adapter.getItem(i);
        if (entity.getItemType() == 26) {
            CollectProductBean product = (CollectProductBean) entity;
            // The last argument comes from the fragment's type through getOriginType, not from the
            // row.
            FindSimilarProductActivity.start(attachedContext, product.getProductId(),
                    product.getState(), product.getOrigin(), getOriginType(type));
        }
    }

    @Override
    public int getEmptyIconRes() {
        return type == 1 ? 2 : 6;
    }

    public String getEmptyText() {
        if (type == 1) {
            return getString(R.string.empty_collection);
        } else if (type == 2) {
            return getString(R.string.empty_coupon);
        } else {
            return "";
        }
    }

}
