/*
 * Shows the locally stored product browsing history as a list grouped by date, with a title row
 * (type 28) before each day's records (type 26). requestData reads one page from
 * ProductRecordQuery, and setRecords inserts a title whenever the date changes and numbers the
 * records. dateCounts, lastDateTitle and itemIndex carry across pages, so later pages continue the
 * grouping and the numbering. A long press deletes a record after confirmation, and the title goes
 * too when it was that day's last record. The item decoration draws white gaps and gray dividers,
 * and the hosting ProductRecordActivity is told whether any records exist.
 */
package cn.lannenia.coupon.main.mytask;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.database.ProductRecordQuery;
import cn.lannenia.coupon.dialog.MessageDialog;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.provider.CollectItemProvider;
import cn.lannenia.coupon.main.provider.TimeTitleProvider;
import cn.lannenia.coupon.model.bean.mytask.MultiItemTitle;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductRecordBean;
import cn.lannenia.coupon.model.bean.product.ProductRecordBeanIndex;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.JsonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProductRecordFragment extends ListFragment<MultiItemEntity, BaseViewHolder> {

    /**
     * Taken from requestData and passed to onDataReceived, so that setRecords knows whether the
     * page is being loaded as more data.
     */
    private boolean loadingMore = false;
    /**
     * The title of the last record placed, kept across pages so that a page which starts on the
     * same date does not repeat the title.
     */
    private String lastDateTitle = "";
    /**
     * A running 1-based record number across all loaded pages, rebuilt from scratch by
     * renumberRecords.
     */
    private int itemIndex = 0;
    // number of records shown under each date title
    private Map<String, Integer> dateCounts = new HashMap<>();

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new ProductRecordAdapter();
    }

    /**
     * Chooses a row's provider from the item's getItemType, so record rows and date titles are
     * drawn by different providers.
     */
    private class ProductRecordAdapter
            extends MultipleItemRvAdapter {

        public ProductRecordAdapter() {
            super(null);
            finishInitialize();
        }

        @Override
        protected int getViewType(Object item) {
            return resolveViewType((MultiItemEntity) item);
        }

        @Override
        public void registerItemProvider() {
            mProviderDelegate.registerProvider(new CollectItemProvider());
            mProviderDelegate.registerProvider(new TimeTitleProvider());
        }

        protected int resolveViewType(MultiItemEntity item) {
            return item.getItemType();
        }

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return itemDecoration;
    }

    // white gap below each item, plus a divider line or a wider gap before a date title
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        private Paint grayPaint = new Paint();
        private Paint whitePaint = new Paint();
        // The gaps are 20 dp before a date title and 10 dp otherwise, and the divider line is 0.5
        // dp, all converted to pixels once.
        int largeGap = CommonUtils.dipToPx(mContext, 20);
        int smallGap = CommonUtils.dipToPx(mContext, 10);
        int lineHeight = CommonUtils.dipToPx(mContext, 0.5f);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            c.save();
            int left, right;
            // With clipToPadding set, drawing stays inside the padded area; otherwise the bands
            // span the full width of the RecyclerView.
            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                c.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            whitePaint.setColor(Color.WHITE);
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                MultipleItemRvAdapter adapter =
                        (MultipleItemRvAdapter) parent.getAdapter();
                final View child = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(child);

                // The last visible child only gets its white gap; the loop then ends, so no
                // divider is drawn below it.
                if (i == childCount - 1) {
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + smallGap,
                            whitePaint);
                    break;
                }

                int nextItemViewType = -1;
                int count = adapter.getItemCount();
                // When there is no next item, nextItemViewType stays -1, which leads to the thin
                // divider branch.
                if (count > position + 1) {
                    nextItemViewType = adapter.getItemViewType(position + 1);
                }

                int myViewType = adapter.getItemViewType(position);

                if (myViewType == 26) {

                    int drawLeft = 0;
                    int drawTop = 0;
                    int drawRigth = 0;
                    int drawBottom = 0;

                    // A record followed by a title: for example, with gaps of 20 and 10 px and a
                    // bottom of 300, the white band covers 300–310 and the gray band 310–320,
                    // filling the 20 dp offset.
                    if (nextItemViewType == 28) {
                        grayPaint.setColor(ActivityCompat.getColor(mContext,
                                R.color.color_f4f4f4));
                        drawLeft = left;
                        drawTop = child.getBottom() + largeGap - smallGap;
                        drawRigth = right;
                        drawBottom = child.getBottom() + largeGap;

                        c.drawRect(left, child.getBottom(), right, child.getBottom() + smallGap,
                                whitePaint);
                    } else {
                        grayPaint.setColor(ActivityCompat.getColor(mContext, R.color.color_f4f4f4));

                        // This centres the thin line in the 10 dp gap: with smallGap 20 and
                        // lineHeight 2, drawBottom is bottom+10+1 = bottom+11 and drawTop is
                        // bottom+9.
                        drawBottom = child.getBottom() + smallGap / 2 + (int) ((float) lineHeight / 2);
                        drawTop = drawBottom - lineHeight;
                        // The divider is indented to the horizontal span of the content view when
                        // the row has one.
                        View contentView = child.findViewById(R.id.tv_product_content);
                        if (contentView != null) {
                            drawLeft = contentView.getLeft();
                            drawRigth = contentView.getRight();
                        } else {
                            drawLeft = left;
                            drawRigth = right;
                        }
                        c.drawRect(left, child.getBottom(), right, child.getBottom() + smallGap,
                                whitePaint);
                    }
                    // The gray band is drawn after the white band, so it lies on top of it.
                    c.drawRect(drawLeft, drawTop, drawRigth, drawBottom, grayPaint);
                }
            }
            c.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                      RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            // The default is the row's own type, so a last record falls through to the 10 dp gap.
            int nextItemViewType = adapter.getItemViewType(position);
            int count = adapter.getItemCount();
            if (count > position + 1) {
                nextItemViewType = adapter.getItemViewType(position + 1);
            }
            int nextViewType = nextItemViewType;

            int myViewType = adapter.getItemViewType(position);
            // Only record rows get a bottom offset, and these sizes match the bands painted in
            // onDraw; title rows keep the offsets from super.
            if (myViewType == 26) {

                if (nextViewType == 28) {
                    outRect.set(0, 0, 0, CommonUtils.dipToPx(mContext, 20));
                } else {
                    outRect.set(0, 0, 0, CommonUtils.dipToPx(mContext, 10));
                }

            }
        }
    };

    /**
     * The adapter position is captured at long-press time and used as-is when OK is tapped.
     */
    private void showDeleteDialog(final int position, final ProductRecordBeanIndex record) {
        MessageDialog dialog = new MessageDialog(mContext)
                .setOkButton(R.string.btn_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteRecord(position, record);
                    }
                }).setCancelButton(R.string.btn_cancel, null);
        dialog.setContent("确定要删除此浏览记录吗？删除后不可恢复哦~");
        dialog.setContentGravity(Gravity.CENTER);
        dialog.show();
    }

    private void notifyActivityState(boolean hasRecord) {
        if (mContext instanceof ProductRecordActivity) {
            ((ProductRecordActivity) mContext).setMoreVisible(hasRecord);
        }
    }

    /**
     * Deletes the record from the database and the list, updates the day's count, and removes the
     * date title when it held only this record.
     */
    private void deleteRecord(int position, ProductRecordBeanIndex record) {
        ProductRecordQuery.deleteRecord(record);

        List<MultiItemEntity> data = adapter.getData();
        // The record is removed first, so position - 1 still points to the row above it, which is
        // the title when the record was the day's only one.
        data.remove(position);

        String dateTitle = formatDate(record.getRecord_time());
        Integer count = dateCounts.get(dateTitle);
        // An untracked date gives -1, so neither the title removal nor the decrement happens.
        int c = -1;
        if (count != null) {
            c = count;
        }

        if (c > 0) {
            // last record of this date: remove its title as well
            if (c == 1) {
                // For example, with [05月01日, R1, 05月02日, R2], deleting R2 at 3 with a count of 1
                // removes index 2, its title.
                data.remove(position - 1);
            }
            c--;
        }
        dateCounts.put(dateTitle, c);
        // Renumbering after the removal keeps the record numbers contiguous and catches the list
        // becoming empty.
        renumberRecords();
    }

    private void setRecords(List<ProductRecordBeanIndex> records) {
        List<MultiItemEntity> itemEntities = new ArrayList<>();
        Integer previousCount = dateCounts.get(lastDateTitle);
        // Continues the previous page's count for the current date: if page 1 ended with 3 records
        // on one day and page 2 adds 2 more, the count becomes 5 and no new title is added.
        int dateCount = previousCount != null ? previousCount : 0;
        for (ProductRecordBeanIndex record : records) {
            String dateTitle = formatDate(record.getRecord_time());
            if (!TextUtils.equals(lastDateTitle, dateTitle)) {
                lastDateTitle = dateTitle;
                itemEntities.add(new MultiItemTitle(lastDateTitle));
                dateCount = 0;
            }
            itemIndex++;
            dateCount++;
            record.setIndex(itemIndex);
            itemEntities.add(record);
            dateCounts.put(lastDateTitle, dateCount);
        }
        onDataReceived(itemEntities, loadingMore);
        // Reports the visible positions 200 ms later on the view's queue, giving the new rows time
        // to be laid out.
        scrollToTop(true);
    }

    private void scrollToTop(boolean delay) {

        if (mRecyclerView == null) {
            return;
        }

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

    private void bindListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Visible positions are reported again each time scrolling stops.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrollToTop(false);
                        break;
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity bean = (MultiItemEntity) ProductRecordFragment.this.adapter.getItem(position);
                if (bean == null) {
                    return false;
                }

                // Title rows can't be deleted; returning false leaves the long press unconsumed.
                if (bean.getItemType() == 28) {
                    return false;
                }
                showDeleteDialog(position, (ProductRecordBeanIndex) bean);
                return true;
            }
        });
    }

    /**
     * Gives every record a new 1-based number in list order and refreshes the whole adapter.
     */
    private void renumberRecords() {
        itemIndex = 0;
        for (MultiItemEntity item : adapter.getData()) {
            if (item.getItemType() == 26) {
                itemIndex++;
                ((ProductRecordBeanIndex) item).setIndex(itemIndex);
            }
        }
        adapter.notifyDataSetChanged();


        // An empty list passes null to onDataReceived and hides the host's "more" control.
        if (adapter.getData().size() == 0) {
            onDataReceived(null, false);
            notifyActivityState(false);
        }
    }

    /**
     * Builds a month-day title in a Chinese pattern, so records from the same month and day of
     * different years share a title.
     */
    public String formatDate(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        return sdf.format(date);
    }

    @Override
    public void requestData(boolean isLoadMore, int page, boolean showEmpty) {
        // loadingMore is kept for the callbacks. loadPage takes a zero-based page, so page 1 loads page
        // 0.
        loadingMore = isLoadMore;
        // loadPage is zero-based, and the JSON round trip turns the query results into
        // ProductRecordBeanIndex objects.
        String json = JsonUtils.toJson(ProductRecordQuery.loadPage(page - 1));
        List<ProductRecordBeanIndex> data =
                (List<ProductRecordBeanIndex>) JsonUtils.fromJsonParameterized(json,
                        List.class, ProductRecordBeanIndex.class);
        if (data == null || data.size() == 0) {
            onDataReceived(null, loadingMore);
        } else {
            setRecords(data);
        }

        // The host hears "no records" only when the first page is empty; an empty later page still
        // counts as having records.
        if (page == 1 && (data == null || data.size() == 0)) {
            notifyActivityState(false);
        } else {
            notifyActivityState(true);
        }

    }

    @Override
    public int getEmptyIconRes() {
        return 3;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        getPullRefresh().setEnableHeader(false);
        // Header pull refresh is turned off, and the first page loads at once.
        requestData(false, 1, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity bean = (MultiItemEntity) this.adapter.getItem(position);
        if (bean == null) {
            return;
        }

        if (bean.getItemType() == 28) {
            return;
        }

        // The JSON round trip copies the record's matching fields into a ProductBean for the
        // detail screen.
        ProductBean productBean =
                JsonUtils.fromJson(JsonUtils.toJson(bean), ProductBean.class);
        if (productBean != null) {
            ProductDetailActivity.start((Activity) mContext, productBean);
        }

        // The click is also reported through the row's ETADLayout when the row has one.
        ETADLayout etadLayout = (ETADLayout) view.findViewById(R.id.et_ad);
        if (etadLayout != null) {
            etadLayout.reportClick();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity bean = (MultiItemEntity) this.adapter.getItem(position);
        if (bean == null) {
            return;
        }
        if (bean.getItemType() == 26) {
            // Only the find-similar button on a record row opens the similar-products screen.
            if (view.getId() == R.id.tv_find_sample) {
                ProductRecordBean productBean = (ProductRecordBean) bean;
                FindSimilarProductActivity.start(mContext, productBean.getProductId(),
                        productBean.getState(), productBean.getOrigin(), 11);
            }
        }

    }

    /**
     * Deletes every stored record, shows an empty list and hides the host's "more" control.
     */
    public void clearRecords() {
        ProductRecordQuery.clearAll();
        onDataReceived(new ArrayList<MultiItemEntity>(), false);
        notifyActivityState(false);
    }

}
