/*
 * Shows a scrollable page built from one list of mixed entries: fixed ad slots, a scrolling notice
 * (toast) entry, and product items. onViewCreated parses the ad layout and the first products from
 * the fragment arguments. applyAds fills the fixed slots, inserts the toast entry and asks
 * CollectionPresenter for data. Results come back through the CollectionCallback methods and are
 * merged by appendItems and onDataLoaded. ADLoader later swaps ads into given positions, and
 * product taps either open details or claim a gift through GiftHelper. Enter and leave statistics
 * come from onResume, onPause and setUserVisibleHint, each checking the state the others set.
 */
package cn.lannenia.coupon.main.fragment.collection;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.AD.ADLoader;
import cn.lannenia.coupon.AD.bean.TTAdBean;
import cn.lannenia.coupon.AD.custom.ETKuaiMaAdData;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.RefreshEvent;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.adapter.CollectionAdapter;
import cn.lannenia.coupon.main.coin.gift.GiftHelper;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.fragment.ScrollablePage;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mainpage.AdsBean;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.model.bean.mainpage.ProductDataBean;
import cn.lannenia.coupon.model.bean.mainpage.ProductsBean;
import cn.lannenia.coupon.model.bean.mainpage.ToastBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.view.AutoChangeTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends ListFragment<MultiItemEntity, BaseViewHolder> implements ScrollablePage, CollectionCallback {
    /**
     * Floating copy of the notice text, shown above the list once the toast entry scrolls up;
     * onCreateView also looks it up directly.
     */
    @BindView(R.id.ac_txt_view)
    AutoChangeTextView acTxtView;
    /**
     * Container of that floating notice; its visibility is recomputed on every scroll in
     * setupScrollListener.
     */
    @BindView(R.id.rl_toast_parent)
    RelativeLayout rlToastParent;
    /**
     * Backing entries of the adapter, ordered as fixed ads, then the toast entry, then products
     * and inserted ads. Code here changes it in place and then notifies the adapter.
     */
    List<MultiItemEntity> items = new ArrayList<>();
    private ToastBean toastBean;
    private CollectionPresenter presenter;
    private int lastLoadedIndex; // 最后一次追加数据之前的条目个数
    /**
     * Set only after updateToastTexts received non-empty texts; the scroll listener shows the
     * floating notice only while it is true.
     */
    private boolean toastVisible;

    /**
     * 固定位置的广告条目，长度固定为 3；下标 0,1,2 分别为顶部banner、中部模块、底部banner。
     */
    private MultiItemEntity[] fixedItems = new MultiItemEntity[3];

    // 顶部分隔
    private boolean decorationEnabled = false;

    /**
     * True between onResume and onPause, so setUserVisibleHint reports visibility only while the
     * fragment is resumed.
     */
    private boolean resumed = false;

    private ADLoader adLoader;
    /**
     * Replaces the entry at fromIndex with a delivered ad. It accepts an ETKuaiMaAdData, or a
     * TTAdBean with a non-null inner ad whose target slot does not already hold an ad of either
     * kind. An index past the end is skipped. Example: items [A, B, C] with fromIndex 1 become [A,
     * ad, B, C] after the insert and [A, ad, C] after removing index 2.
     */
    ADLoader.OnADLoadedListener adLoadedListener = new ADLoader.OnADLoadedListener() {
        @Override
        public void onADLoaded(Object adProxy, int fromIndex) {
            if (items == null || items.size() <= 0)
                return;
            if (items.size() <= fromIndex)
                return;

            if (adProxy instanceof TTAdBean) {
                Object currentItem = items.get(fromIndex);
                if (currentItem instanceof ETKuaiMaAdData)
                    return;
                if (currentItem instanceof TTAdBean)
                    return;

                TTAdBean ttAdBean = (TTAdBean) adProxy;
                if (ttAdBean.getTouTiaoAd() == null)
                    return;
                adProxy = ttAdBean;
            } else if (!(adProxy instanceof ETKuaiMaAdData)) {
                return;
            }

            ((List) items).add(fromIndex, adProxy);
            mRecyclerView.getAdapter().notifyItemChanged(fromIndex);
            items.remove(fromIndex + 1);
        }
    };

    /**
     * 将广告数据放到指定的位置
     *
     * @param ads 广告数据
     */
    private void applyAds(AdsBean ads) {
        // Null ads skip slot parsing; the else branch below only adds the toast entry and requests
        // data.
        if (ads != null) {
            // Clears earlier slots, so a layout without some key leaves that slot empty.
            for (int i = 0; i < fixedItems.length; i++) {
                fixedItems[i] = null;
            }
            List<LayoutBean> layoutList = ads.getLayout();
            // A null layout list returns here, so no toast entry is added and no data is
            // requested.
            if (layoutList == null)
                return;
            for (LayoutBean bean : layoutList) {
                if (bean == null)
                    continue;
                String key = bean.getKey();
                if (key == null)
                    continue;
                // Each key fills one slot and sets its adapter item type: top banner 1, module 2,
                // bottom banner 5. The module needs at least two ads and a banner at least one; a
                // repeated key overwrites the earlier match.
                switch (key) {
                    case "index_top_banner":
                        if (bean.getAds() != null && bean.getAds().size() > 0) {
                            bean.setItemType(1);
                            fixedItems[0] = bean;
                        }
                        break;
                    case "index_module":
                        if (bean.getAds() != null && bean.getAds().size() >= 2) {
                            bean.setItemType(2);
                            fixedItems[1] = bean;
                        }
                        break;
                    case "index_bottom_banner":
                        if (bean.getAds() != null && bean.getAds().size() > 0) {
                            bean.setItemType(5);
                            fixedItems[2] = bean;
                        }
                        break;
                }
            }
            // Slots are appended in fixed order top, module, bottom, whatever their order in the
            // layout list.
            for (MultiItemEntity item : fixedItems) {
                if (item != null) {
                    items.add(item);
                }
            }
            // The toast entry goes just below a top banner when one leads the list, otherwise
            // first. Example: top and bottom slots give [top, toast, bottom]; only the module
            // gives [toast, module].
            if (items.size() > 0) {
                MultiItemEntity entity = items.get(0);
                toastBean = new ToastBean();
                if (entity instanceof LayoutBean && ((LayoutBean) entity).getKey().contains("index_top_banner")) {
                    items.add(1, toastBean);
                } else {
                    items.add(0, toastBean);
                }
                // Data is requested only while attached, since getActivity() is passed to the
                // presenter.
                if (isAdded() && getActivity() != null) {
                    presenter.requestData(getActivity());
                }
            } else if (items.size() == 0) {
                toastBean = new ToastBean();
                items.add(toastBean);
                if (isAdded() && getActivity() != null) {
                    presenter.requestData(getActivity());
                }
            }
        } else {
            toastBean = new ToastBean();
            items.add(toastBean);
            if (isAdded() && getActivity() != null) {
                presenter.requestData(getActivity());
            }
        }
    }

    /**
     * Does not move the list; it passes it to CommonUtils.reportViewPosition. With isOnCreated
     * true, the call is posted 200 ms later on the list, after freshly set data; otherwise it runs
     * at once.
     */
    private void scrollToTop(boolean isOnCreated) {
        if (mRecyclerView != null) {
            if (isOnCreated) {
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

    /**
     * 追加数据到列表
     */
    private void appendItems(List list) {
        // A null or empty list leaves items, lastLoadedIndex and the adapter untouched.
        if (list == null || list.size() == 0)
            return;

        // The size before appending marks where the new batch starts. Example: two ad slots plus
        // the toast give 3, so after appending ten products lastLoadedIndex is 3.
        lastLoadedIndex = items.size();
        items.addAll(list);

        // Entries ahead of the first product count as header for ADLoader; with no product found
        // this is 0.
        int headSize = findFirstProductIndex();
        adLoader.setHeadLayoutCount(headSize);

        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * 上报页面可见性
     */
    private void reportVisibility(boolean visible) {
        // Entering also reports the visible item positions; both branches pass the same fixed
        // arguments to StatisticsReporter.
        if (visible) {
            StatisticsReporter.reportEnter(getActivity(), -1, 80001);
            scrollToTop(false);
        } else {
            StatisticsReporter.reportLeave(getActivity(), -1, 80001);
        }
    }

    /**
     * 设置滚动监听
     */
    private void setupScrollListener() {
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // View type of the first visible item at the previous scroll; starts at 0.
                int lastState;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling stops, it reports the visible positions and posts a
                    // RefreshEvent on the default EventBus.
                    if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                        scrollToTop(false);
                        EventBus.getDefault().post(new RefreshEvent());
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {
                        int position = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            // indexOf gives -1 when the toast entry is absent, but the contains
                            // check below keeps the bar hidden then.
                            int toastPosition = items.indexOf(toastBean);
                            int viewType = adapter.getItemViewType(position);

                            // The floating notice shows once the first visible position reaches
                            // the toast entry. Example: with the toast at 1, first visible 0 gives
                            // GONE, and 1 or later gives VISIBLE.
                            rlToastParent.setVisibility(toastBean != null && items.contains(toastBean) && toastVisible && acTxtView != null
                                    && position >= toastPosition ? View.VISIBLE : View.GONE);

                            // When the first visible view type changes to anything but 1 (top
                            // banner), one local hide_top_banner broadcast is sent per change.
                            if (lastState != viewType) {
                                if (viewType != 1) {
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("hide_top_banner"));
                                }
                                lastState = viewType;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据广告条目的位置来寻找第一个产品的位置
     */
    private int findFirstProductIndex() {
        // Linear scan; it returns 0 both when the first entry is a product and when no product
        // exists.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ProductDataBean) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onLoadFailed(Exception e) {
        showLoadError();
    }

    @Override
    public void updateToastTexts(ArrayList<String> texts) {
        // Nothing happens until applyAds or a full reload has put the toast entry in the list.
        if (toastBean == null || !items.contains(toastBean))
            return;
        // Non-empty texts go to both the floating view and the toast entry, and that row is
        // refreshed. Otherwise the floating view is emptied and the scroll listener keeps it
        // hidden, while the row keeps its old texts.
        if (texts != null && texts.size() > 0) {
            toastVisible = true;
            acTxtView.setDatas(texts);
            toastBean.setDatas(texts);
            mRecyclerView.getAdapter().notifyItemChanged(items.indexOf(toastBean));
        } else {
            toastVisible = false;
            acTxtView.setDatas(new ArrayList<String>());
        }
    }

    @Override
    public void onTabChanged(boolean isTabClicked, int size, boolean isSmooth) {
        // Forwards only once onCreate has created the presenter.
        if (presenter != null) {
            presenter.changeTab(mContext, size, isTabClicked);
        }
    }

    @Override
    public void onEmptyRefresh() {

    }

    @Override
    public void onDataLoaded(List data, boolean append) {
        // An appended page goes straight to updateData; a full load first sends a local
        // top_refresh_complete broadcast, then rebuilds items.
        if (append) {
            updateData(data, true, true);
        } else {
            Intent intent = new Intent();
            intent.putExtra("is_click_tab", true);
            intent.putExtra("result", true);
            intent.setAction("top_refresh_complete");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            // A full reload keeps the fixed ad slots and the toast item, then appends the new data.
            items.clear();
            for (MultiItemEntity item : fixedItems) {
                if (item != null) {
                    items.add(item);
                }
            }
            if (toastBean != null) {
                // Same placement as in applyAds: index 1 below a top banner, else 0.
                items.add(fixedItems[0] != null ? 1 : 0, toastBean);
            }

            // appendItems resets lastLoadedIndex and the ADLoader header count for the rebuilt
            // list.
            appendItems(data);

            updateData(items, false, true);
        }

        scrollToTop(true);
    }

    @Override
    public void scrollToPreviousItem() {
        if (mRecyclerView != null) {
            // Targets the last entry before the latest appended batch, clamped to 0. Example:
            // lastLoadedIndex 13 scrolls to 12; 0 gives -1, which is clamped to 0.
            int position = lastLoadedIndex - 1;
            position = position < 0 ? 0 : position;
            mRecyclerView.scrollToPosition(position);
            // Then asks the presenter to change tab with size 1, not marked as a tab click.
            onTabChanged(false, 1, false);
        }
    }


    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // While decorationEnabled is true, reserves and paints white a 5 dp strip above adapter
        // position 0.
        return new RecyclerView.ItemDecoration() {
            private final int dividerHeight = CommonUtils.dipToPx(mContext, 5.0f);

            private final Rect tempRect = new Rect();

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                if (decorationEnabled) {
                    RecyclerView.LayoutManager lm = parent.getLayoutManager();
                    if (lm == null)
                        return;
                    c.save();
                    int count = parent.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = parent.getChildAt(i);
                        RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                        // A child without a holder stops the pass over the remaining children.
                        if (holder == null) {
                            break;
                        }
                        int position = holder.getAdapterPosition();
                        if (position == 0) {
                            paint.setColor(0xffffffff);
                            lm.getDecoratedBoundsWithMargins(child, tempRect);
                            // Trims the decorated bounds to the top strip that getItemOffsets
                            // reserved.
                            tempRect.bottom = tempRect.top + dividerHeight;
                            c.drawRect(tempRect, paint);
                        }
                    }
                    c.restore();
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (decorationEnabled) {
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                    // Reserves the strip that onDraw paints.
                    if (holder != null && holder.getAdapterPosition() == 0) {
                        outRect.top = dividerHeight;
                    }
                }
            }
        };
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        // The adapter receives items itself, the list this class edits before each notify.
        return new CollectionAdapter(items, 5, getActivity());
    }

    @Override
    public int getFirstVisiblePosition() {
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                // Counts only a fully visible item; 0 when there is no list or its layout manager
                // is not linear.
                return ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
            }
        }

        return 0;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collection;
    }

    @Override
    protected boolean isAutoRefreshEnabled() {
        return true;
    }

    @Override
    public void scrollToTopAndFocus() {
        if (mRecyclerView != null) {
            mRecyclerView.setFocusable(true);
            mRecyclerView.requestFocus();
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean isAtTop() {
        boolean isAtTop = false;
        if (mRecyclerView != null) {
            RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                // True only when position 0 is fully visible; false without a list or a linear
                // layout manager.
                isAtTop = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition() == 0;
            }
        }

        return isAtTop;
    }

    @Override
    public void resetScroll() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance, so it outlives view re-creation.
        if (presenter == null) {
            presenter = new CollectionPresenter(this, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Also assigns the toast views directly from the inflated view.
        rlToastParent = (RelativeLayout) view.findViewById(R.id.rl_toast_parent);
        acTxtView = (AutoChangeTextView)view.findViewById(R.id.ac_txt_view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the loader and empties items, so the next onViewCreated rebuilds the list from
        // the arguments.
        if (adLoader != null) {
            adLoader.clear();
        }
        items.clear();

        decorationEnabled = false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        int itemType = adapter.getItemViewType(position);
        if (itemType == 2) { // 中部banner
            // The clicked view's tag carries the AdsBeanSub; the et_ad child, if present, reports
            // the click first.
            Object object = view.getTag();
            ETADLayout et_ad = (ETADLayout) view.findViewById(R.id.et_ad);
            if (et_ad != null) {
                et_ad.reportClick();
            }
            if (object instanceof AdsBeanSub) {
                AdsBeanSub ad = (AdsBeanSub) object;
                // A URL that DeepLinkRouter does not handle opens in WebViewActivity.
                if (!DeepLinkRouter.openUrl(mContext, ad.getActionUrl())) {
                    WebViewActivity.start((Activity) mContext, ad.getActionUrl());
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);

        Object item = adapter.getItem(position);
        if (item instanceof ProductBean) {
            ProductBean product = (ProductBean) item;
            // A product with gift info claims the gift instead of opening details. The product's
            // current position is passed on to giftCallback as the index.
            if (product.getGiftInfo() != null) {
                // Final reference for the callbacks, which look up the product's current index
                // instead of using the passed one, so a list changed during the request still hits
                // its row.
                final ProductBean claimed = product;
                GiftHelper.receiveGift(mContext, position, product.getGiftInfo().getId(), new GiftHelper.GiftCallback() {
                    @Override
                    public void onGiftSuccess(int index) {
                        // If the product is gone, nothing is removed; on failure, indexOf then
                        // passes -1.
                        if (items.indexOf(claimed) >= 0) {
                            giftCallback.onGiftSuccess(items.indexOf(claimed));
                        }
                    }

                    @Override
                    public void onGiftFailed(int index, int code, String msg) {
                        giftCallback.onGiftFailed(items.indexOf(claimed), code, msg);
                    }
                });
            } else {
                ProductDetailActivity.start((Activity) mContext, product);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Leave is reported only if the page was visible to the user, matching the enter report in
        // onResume.
        if (getUserVisibleHint()) {
            reportVisibility(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (getUserVisibleHint()) {
            reportVisibility(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the method returns before the scroll listener, ADLoader and list
        // contents are set up.
        Bundle bundle = getArguments();
        if (bundle == null)
            return;

        setupScrollListener();

        adLoader = ADLoader.getInstance(getActivity());
        // The loader gets the listener that swaps ads into items.
        adLoader.setOnADLoadedListener(adLoadedListener);

        // 添加广告等信息
        AdsBean ad = JsonUtils.fromJson(bundle.getString("main_page_ad"), AdsBean.class);
        ProductsBean products = bundle.getParcelable("main_page_product");
        // Ads are placed before products, so fixed slots and the toast entry come first.
        applyAds(ad);

        if (products != null && products.getContent() != null) {
            appendItems(products.getContent());
        }

        // Hands the assembled list to the base list fragment, then reports positions after the
        // delay.
        updateData(items, false, true);

        scrollToTop(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports only while resumed; onResume and onPause cover visibility set before that.
        if (resumed) {
            reportVisibility(isVisibleToUser);
        }
    }

    /**
     * Removes the gift product's row on success; any exception from the removal is caught and
     * printed.
     */
    private GiftHelper.GiftCallback giftCallback = new GiftHelper.GiftCallback() {
        @Override
        public void onGiftSuccess(int index) {
            try {
                mAdapter.remove(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onGiftFailed(int index, int code, String msg) {
            try {
                // An empty message falls back to the net_error string; code 1012 also removes the
                // row.
                if (TextUtils.isEmpty(msg)) {
                    CommonUtils.showToast(mContext, mContext.getResources().getString(R.string.net_error));
                } else {
                    CommonUtils.showToast(mContext, msg);
                }

                if (code == 1012) {
                    mAdapter.remove(index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
