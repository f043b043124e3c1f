/*
 * Hosts a nested horizontal RecyclerView of recommended products inside a detail-page row (view
 * type 14). bindRecommend builds the list only on the first bind of this provider instance,
 * guarded by loaded; later binds leave the view unchanged. The nested list uses a
 * HorizontalListAdapter with the constructor's layout type, opens ProductDetailActivity on product
 * clicks, spaces items by 10dp and reports visible positions when scrolling stops.
 */
package cn.lannenia.coupon.main.provider;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.detail.adapter.HorizontalListAdapter;
import cn.lannenia.coupon.model.bean.detail.HorizontalListBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class SimilarityProvider extends BaseItemProvider {
    private int layoutType;
    /**
     * Set on the first bind and never reset, so a new HorizontalListBean passed in a later convert
     * call is not shown.
     */
    private boolean loaded = false;

    public SimilarityProvider(int type) {
        layoutType = type;
    }

    @Override
    public int viewType() {
        return 14;
    }

    @Override
    public int layout() {
        return R.layout.item_detail_similarity;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindRecommend(helper, (HorizontalListBean) data, position);
    }


    private void bindRecommendList(BaseViewHolder holder, HorizontalListBean list) {
        RecyclerView listView = holder.getView(R.id.rv_list);
        // Nested scrolling is off and the layout manager refuses vertical scrolling, so vertical
        // gestures go to the outer list.
        listView.setNestedScrollingEnabled(false);
        listView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        final HorizontalListAdapter adapter = new HorizontalListAdapter(list.getRecommendList(), layoutType);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Object item = adapter1.getItem(position);
            // Clicks on items that are not ProductBean do nothing. The cast below requires the
            // provider's context to be an Activity.
            if (item instanceof ProductBean)
                ProductDetailActivity.start((Activity) mContext, (ProductBean) item);
        });
        listView.setAdapter(adapter);
        final int margin = CommonUtils.dipToPx(mContext, 10);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Every item gets a 10dp left offset. Only the last item, when it is not also the
                // first, gets a right offset as well, so the list ends with the same gap it starts
                // with. A one-item list takes the first branch and gets no right gap.
                if (position == 0 || position != adapter.getItemCount() - 1) {
                    outRect.left = margin;
                } else {
                    outRect.left = outRect.right = margin;
                }
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Positions are reported only once scrolling settles to idle, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    CommonUtils.reportViewPosition(recyclerView);
            }
        });
    }

    public void bindRecommend(BaseViewHolder holder, HorizontalListBean item, int position) {
        if (loaded)
            return;
        loaded = true;
        bindRecommendList(holder, item);
    }
}
