/*
 * Builds the home tab list from ad slots and product items, first from the fragment arguments and
 * later from LikeProductsPresenter results. fillAdSlots keeps up to three ad layouts in adSlots.
 * Each refresh reuses these slots as the list head, and appendProducts adds the products after
 * them. productStartIndex and showTopDecoration record where the products begin, which
 * scrollToTitle and the item decoration read. Lifecycle and visibility callbacks report enter and
 * leave statistics and view positions. Broadcasts tell the host about refresh results and when to
 * hide its top banner.
 */
package cn.lannenia.coupon.main.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.adapter.CollectionAdapter;
import cn.lannenia.coupon.main.coin.reward.TreasureBoxManager;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.fragment.ScrollableFragment;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.ProductListTitle;
import cn.lannenia.coupon.model.bean.mainpage.AdsBean;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.model.bean.mainpage.ProductsBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.JsonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页最爱页面
 */
public class HomeFragment extends ListFragment<MultiItemEntity, BaseViewHolder> implements ScrollableFragment, LikeProductsView {
    /**
     * Backing list handed to CollectionAdapter; onDestroyView clears it so a rebuilt view does not
     * duplicate ad slots.
     */
    List<MultiItemEntity> items = new ArrayList<>();
    /**
     * Index in items of the first product; with two ad slots, the title sits at 2 and products
     * start at 3.
     */
    private int productStartIndex;

    /**
     * Slot 0 holds the top banner, slot 1 the module and slot 2 the bottom banner; kept so a
     * refresh can rebuild the head without new ad data.
     */
    private MultiItemEntity[] adSlots = new MultiItemEntity[3];

    private LikeProductsPresenter productPresenter;
    private boolean showTopDecoration = false;
    private boolean resumed = false;

    private TreasureBoxManager.Callback giftCallback = new TreasureBoxManager.Callback() {
        @Override
        public void onSuccess(int pos) {
            try {
                // Removes the gift item at the given position. Exceptions
                // are printed and not rethrown.
                adapter.remove(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int pos, int msgType, String errorMsg) {
            try {
                if (TextUtils.isEmpty(errorMsg)) {
                    CommonUtils.showToast(attachedContext, attachedContext.getResources().getString(R.string.net_error));
                } else {
                    CommonUtils.showToast(attachedContext, errorMsg);
                }
                // For msgType 1012 the item is also removed after the toast; other failures leave
                // it in place.
                if (msgType == 1012) {
                    adapter.remove(pos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 填充banner位数据
     *
     * @param adsBean banner
     */
    private void fillAdSlots(AdsBean adsBean) {
        // A null bean leaves adSlots and items untouched, keeping any slots from before.
        if (adsBean == null) {
            return;
        }
        for (int i = 0; i < adSlots.length; i++) {
            adSlots[i] = null;
        }
        List<LayoutBean> layouts = adsBean.getLayout();
        if (layouts == null) {
            return;
        }
        for (LayoutBean bean : layouts) {
            if (bean == null) {
                continue;
            }
            String key = bean.getKey();
            if (key == null) {
                continue;
            }
            switch (key) {
                case "index_top_banner":
                    // Each key is taken only when it has enough ads: banners need at least one,
                    // the module at least two. Otherwise the slot stays null and is skipped.
                    if (bean.getAds() != null && bean.getAds().size() > 0) {
                        bean.setItemType(1);
                        adSlots[0] = bean;
                    }
                    break;
                case "index_module":
                    if (bean.getAds() != null && bean.getAds().size() >= 2) {
                        bean.setItemType(2);
                        adSlots[1] = bean;
                    }
                    break;
                case "index_bottom_banner":
                    if (bean.getAds() != null && bean.getAds().size() > 0) {
                        bean.setItemType(5);
                        adSlots[2] = bean;
                    }
                    break;
                default:
                    break;
            }
        }

        // Non-null slots are appended in slot order, so the top banner always comes first when
        // present.
        for (MultiItemEntity adSlot : adSlots) {
            if (adSlot != null) {
                items.add(adSlot);
            }
        }
    }

    /**
     * Reports view positions of the list either now or 200 ms later, giving a fresh layout time to
     * settle.
     */
    private void scrollRecyclerToTop(boolean delayed) {
        if (mRecyclerView != null) {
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
    }

    private void appendProducts(List<? extends ProductBean> products) {
        if (products == null) {
            return;
        }
        // Empty or null product lists add nothing, not even the title row.
        if (products.size() == 0) {
            return;
        }
        // A product title row (type 3) separates products from ads; without ads there is no title
        // and the white top strip is drawn instead.
        if (items.size() > 0) {
            items.add(new ProductListTitle(3));
        } else {
            // 用来标识在商品前面是否要加上一个白色分割线
            showTopDecoration = true;
        }
        productStartIndex = items.size();
        items.addAll(products);
    }

    @Override
    public void onLoadError(Exception e) {
        onRequestFailed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        // Reports positions when scrolling stops, and asks the host to hide its top banner once
        // the first visible row is no longer type 1.
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                int lastViewType;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        // State 0 is RecyclerView's idle state.
                        case 0:
                            scrollRecyclerToTop(false);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        int pos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter == null) {
                            return;
                        }
                        int viewType = adapter.getItemViewType(pos);
                        // Only changes of the first visible type are acted on, so the broadcast is
                        // not resent on every scroll frame.
                        if (lastViewType != viewType) {
                            lastViewType = viewType;
                            switch (viewType) {
                                case 1:
                                    break;
                                default:
                                    LocalBroadcastManager.getInstance(attachedContext).sendBroadcast(new Intent("hide_top_banner"));
                                    break;
                            }
                        }
                    }
                }
            });
        }
        // Initial ads arrive as JSON and products as a Parcelable in the arguments; without
        // arguments the view stays empty and no scroll listener is added.
        AdsBean adsBean = JsonUtils.fromJson(bundle.getString("main_page_ad"), AdsBean.class);
        ProductsBean productsBean = bundle.getParcelable("main_page_product");
        fillAdSlots(adsBean);
        if (productsBean != null) {
            List<? extends ProductBean> products = productsBean.getContent();
            if (products != null) {
                appendProducts(products);
            }
        }
        showData(items, false, true);
        scrollRecyclerToTop(true);
    }

    /**
     * Does nothing before onCreate has made the presenter.
     */
    @Override
    public void requestData(boolean loadMore, int pageNum, boolean b) {
        if (productPresenter != null) {
            productPresenter.loadProducts(attachedContext, pageNum, loadMore);
        }
    }

    @Override
    public void reset() {
        // Nothing
    }

    @Override
    public void onProductsLoaded(List data, boolean loadMore) {
        // A load-more page is handed on as is; a refresh broadcasts completion and rebuilds items
        // from the saved ad slots plus the new products.
        if (loadMore) {
            showData(data, true, true);
        } else {
            Intent intent = new Intent();
            intent.putExtra("is_click_tab", true);
            intent.putExtra("result", true);
            intent.setAction("top_refresh_complete");
            LocalBroadcastManager.getInstance(attachedContext).sendBroadcast(intent);
            items.clear();
            for (MultiItemEntity adSlot : adSlots) {
                if (adSlot != null) {
                    items.add(adSlot);
                }
            }
            appendProducts(data);
            showData(items, false, true);
        }
        scrollRecyclerToTop(true);
    }

    @Override
    public void scrollToTitle() {
        if (mRecyclerView != null) {
            // Scrolls to the row before the first product, which is the title row when ads exist;
            // with no ads, 0 - 1 is clamped to 0.
            int i = productStartIndex - 1;
            if (i < 0) {
                i = 0;
            }
            mRecyclerView.scrollToPosition(i);
            // Scrolling to the title also reloads page 1.
            requestData(false, 1, false);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // When showTopDecoration is set, the item at adapter position 0 gets a 5 dp top offset
        // filled with white.
        return new RecyclerView.ItemDecoration() {
            private final int dividerHeight = CommonUtils.dipToPx(attachedContext, 5.0F);
            private final Rect bounds = new Rect();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                if (!showTopDecoration) {
                    return;
                }
                RecyclerView.LayoutManager lm = parent.getLayoutManager();
                if (lm == null) {
                    return;
                }
                canvas.save();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = parent.getChildAt(i);
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                    if (holder == null) {
                        continue;
                    }
                    int pos = holder.getAdapterPosition();
                    if (pos == 0) {
                        paint.setColor(Color.WHITE);
                        lm.getDecoratedBoundsWithMargins(view, bounds);
                        // getDecoratedBoundsWithMargins includes the offset, so the strip from
                        // bounds.top down by dividerHeight is exactly the gap added in
                        // getItemOffsets.
                        bounds.bottom = bounds.top + dividerHeight;
                        canvas.drawRect(bounds, paint);
                    }
                }
                canvas.restore();
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (!showTopDecoration) {
                    return;
                }
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder != null) {
                    int pos = holder.getAdapterPosition();
                    if (pos == 0) {
                        outRect.top = dividerHeight;
                    }
                }
            }
        };
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new CollectionAdapter(items, 5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_view;
    }

    @Override
    protected boolean useLoadMore() {
        return true;
    }

    /**
     * Returns 0 when there is no list or no LinearLayoutManager; may be -1 if no row is fully
     * visible.
     */
    @Override
    public int getFirstVisiblePosition() {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
            }
        }
        return 0;
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void focusAndScrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.setFocusable(true);
            mRecyclerView.requestFocus();
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * True only with a LinearLayoutManager whose first fully visible row is position 0.
     */
    @Override
    public boolean isAtTop() {
        boolean top = false;
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
                top = lm.findFirstCompletelyVisibleItemPosition() == 0;
            }
        }
        return top;
    }

    @Override
    public View getScrollView() {
        return mRecyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps a single presenter if onCreate runs again on the same instance.
        if (productPresenter == null) {
            productPresenter = new LikeProductsPresenter(this, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        items.clear();
        showTopDecoration = false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemChildClick(baseQuickAdapter, view, position);
        // Type 2 is the module slot set in fillAdSlots; its child views carry an AdsBeanSub tag.
        if (baseQuickAdapter.getItemViewType(position) == 2) {
            Object tag = view.getTag();
            ETADLayout adLayout = (ETADLayout) view.findViewById(R.id.et_ad);
            if (adLayout != null) {
                adLayout.reportClick();
            }
            if (tag instanceof AdsBeanSub) {
                AdsBeanSub adsBeanSub = (AdsBeanSub) tag;
                // The action URL goes to DeepLinkRouter first and opens in WebViewActivity only
                // when the router does not handle it.
                if (!DeepLinkRouter.openUrl(attachedContext, adsBeanSub.getActionUrl())) {
                    WebViewActivity.start((Activity) attachedContext, adsBeanSub.getActionUrl());
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        super.onItemClick(baseQuickAdapter, view, position);
        Object item = baseQuickAdapter.getItem(position);
        if (item instanceof ProductBean) {
            ProductBean productBean = (ProductBean) item;
            // Products with gift info claim the gift instead of opening the detail page. The
            // item's current position is passed on to giftCallback.
            if (productBean.getGiftInfo() != null) {
                final ProductBean claimed = productBean;
                TreasureBoxManager.claimGift(attachedContext, position, productBean.getGiftInfo().getId(), new TreasureBoxManager.Callback() {
                    @Override
                    public void onSuccess(int pos) {
                        // The position may have changed while the claim was pending, so it is
                        // looked up again and skipped if the product is gone.
                        int current = items.indexOf(claimed);
                        if (current >= 0) {
                            giftCallback.onSuccess(current);
                        }
                    }

                    @Override
                    public void onFailure(int pos, int msgType, String errorMsg) {
                        giftCallback.onFailure(items.indexOf(claimed), msgType, errorMsg);
                    }
                });
            } else {
                ProductDetailActivity.start((Activity) attachedContext, (ProductBean) item);
            }
        }
    }

    /**
     * Statistics are sent only while resumed, so tab switches and pause or resume each report
     * once.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resumed) {
            trackVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (getUserVisibleHint()) {
            trackVisibility(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (getUserVisibleHint()) {
            trackVisibility(true);
        }
    }

    /**
     * Enter also reports view positions at once; leave only reports leaving.
     */
    private void trackVisibility(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            StatisticsReporter.reportEnter(getActivity(), -1, 80001);
            scrollRecyclerToTop(false);
        } else {
            StatisticsReporter.reportLeave(getActivity(), -1, 80001);
        }
    }
}
