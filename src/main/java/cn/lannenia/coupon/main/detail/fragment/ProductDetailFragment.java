/*
 * Shows one product's detail screen: a collapsing header with a media pager, a two-column list
 * built from six ordered section slots, and actions to collect, share or buy. onCreate reads the
 * arguments and creates the presenter. onViewCreated wires the scroll and app bar listeners and
 * asks the presenter for the product and its recommendations. Their callbacks fill slots in
 * sections, and rebuildItems flattens those slots into items for the adapter. When the detail has
 * a detail picture URL, an off-screen WebView loads it and handleWebUri parses its first
 * navigation. Share and buy go through login and binding checks, then presenter.loadTkUrl, whose
 * result reaches onTkUrlSuccess and is cached for later clicks.
 */
package cn.lannenia.coupon.main.detail.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.event.EventBusHelper;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.LoadingDialog;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.event.ValueHolder;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.detail.ShareDetailActivity;
import cn.lannenia.coupon.main.detail.adapter.MediaPagerAdapter;
import cn.lannenia.coupon.main.detail.adapter.ProductDetailAdapter;
import cn.lannenia.coupon.main.detail.view.ReadCoinDetailView;
import cn.lannenia.coupon.main.detail.view.VideoViewPager;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.seller.SellerActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.CollectBean;
import cn.lannenia.coupon.model.bean.ProductDetailTitle;
import cn.lannenia.coupon.model.bean.ProductListTitle;
import cn.lannenia.coupon.model.bean.detail.DetailPicBean;
import cn.lannenia.coupon.model.bean.detail.DetailPriceBean;
import cn.lannenia.coupon.model.bean.detail.HorizontalListBean;
import cn.lannenia.coupon.model.bean.detail.PicDetail;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.model.bean.detail.Recommed;
import cn.lannenia.coupon.model.bean.detail.SellerBean;
import cn.lannenia.coupon.model.bean.detail.Video;
import cn.lannenia.coupon.model.bean.detail.ViewPagerBean;
import cn.lannenia.coupon.model.bean.detail.WebDetail;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.TaobaoBindHelper;
import cn.lannenia.coupon.util.UserInfoStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情Fragment
 */
public class ProductDetailFragment extends ListFragment<MultiItemEntity, BaseViewHolder> implements ProductDetailCallback {
    @BindView(R.id.view_status_bar)
    View mStatusBar;
    @BindView(R.id.view_title_root)
    ViewGroup mTitleRoot;
    @BindView(R.id.view_coordinator)
    CoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.view_appbar)
    AppBarLayout mAppBar;
    @BindView(R.id.view_back)
    View mBack;
    @BindView(R.id.view_collect)
    ImageView mCollect;
    @BindView(R.id.tv_detail)
    TextView mTvDetail;
    @BindView(R.id.tv_product)
    TextView mTvProduct;
    @BindView(R.id.tv_rec)
    TextView mTvRec;
    @BindView(R.id.vp)
    VideoViewPager mViewPager;
    @BindView(R.id.layout_coin)
    LinearLayout mLayoutCoin;
    @BindView(R.id.share_area)
    View mViewShare;
    @BindView(R.id.tv_buy)
    TextView mTvBuy;
    @BindView(R.id.tv_share_earning)
    TextView mTvShareEarning;
    /**
     * Created in onCreate with this fragment as its callback, so every load, link and collect
     * result comes back through the ProductDetailCallback methods below.
     */
    private ProductDetailPresenter presenter;
    /**
     * Created once and kept, so a recreated view reuses the same listener object; releaseResources
     * removes it from the list.
     */
    private RecyclerView.OnScrollListener recyclerScrollListener;
    /**
     * Like the scroll listener, built lazily in onViewCreated and detached again only in
     * releaseResources.
     */
    private AppBarLayout.OnOffsetChangedListener appBarOffsetListener;
    /**
     * Last app bar offset seen: 0 when fully expanded, down to minus the total scroll range when
     * collapsed. Used to skip repeated callbacks and to place the list in releaseResources.
     */
    private int lastVerticalOffset;
    /**
     * 200dp in pixels, set in onCreate; the header scroll distance at which the title bar becomes
     * fully opaque.
     */
    private int scrollThreshold;
    /**
     * Rebuilt in each onViewCreated and put into mLayoutCoin; the scan broadcasts and the list
     * idle state drive its start and count-down.
     */
    private ReadCoinDetailView videoHelper;
    /**
     * Created on first use by showLoadingDialog and reused afterwards; dismissLoading does nothing
     * until it exists.
     */
    private LoadingDialog loadingDialog;
    /**
     * detail页面
     */
    private ProductDetail productDetail;
    /**
     * 分享页面
     */
    private ProductDetail shareDetail;
    /**
     * 购买界面
     */
    private ProductDetail linkDetail;
    /**
     * 商品id
     */
    private long productId = -1;
    /**
     * 商品调用位置的标识
     */
    private String state = "";
    /**
     * 商品类型
     */
    private int productOrigin = 0;
    /**
     * 为true时表示当前未收藏
     */
    private boolean collected = false;
    /**
     * Flattened list the adapter shows; rebuildItems clears it and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    /**
     * Section slots in list order: 0 price, 1 seller, 2 short recommendation strip, 3 picture
     * details, 4 full recommendation grid, 5 banner media list. Slot 5 is an ArrayList, which
     * rebuildItems does not add to items.
     */
    private Object[] sections = new Object[6];
    /**
     * Registered in onCreate; it can be unregistered both in releaseResources and in onDestroy.
     */
    private BroadcastReceiver scanReceiver;
    /**
     * Created only when a detail has a detail picture URL. It is never attached to the layout and
     * is destroyed after its first navigation is handled.
     */
    private WebView webView;
    /**
     * web请求已完成标识
     */
    private boolean webLoaded = false;
    /**
     * title背景渐变开关,默认未显示详细内容，打开开关
     */
    private boolean titleAlphaEnabled = true;
    /**
     * Starts true and is cleared only in onActivityResult. Once false, share and buy show
     * errorContent instead of starting another binding when the stored id is still empty.
     */
    private boolean needRefresh = true;
    /**
     * 需要重新跳转淘宝的原因
     */
    private String errorContent = "";
    /**
     * 等待商品链接生成标识
     */
    private boolean waitingShare = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The status bar spacer gets the real status bar height on KitKat and later, so the
        // overlaid title bar sits below the system bar.
        super.onViewCreated(view, savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context);
        }
        reportExposure();
        // Offset 0 gives ratio 0, so the title bar background starts transparent and the tabs
        // invisible until the header is scrolled.
        updateTitleAlpha(0);
        if (mRecyclerView != null) {
            if (recyclerScrollListener == null) {
                recyclerScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // When scrolling stops, the coin helper is restarted and visible positions
                        // are reported. A scroll that is still in progress does neither.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (videoHelper != null) {
                                videoHelper.onStart();
                            }
                            CommonUtils.reportViewPositionDelayed(mRecyclerView, false);
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // Tab highlighting follows whichever row is under the title bar after
                        // every scroll step.
                        updateTitleTabs();
                    }
                };
            }
            mRecyclerView.addOnScrollListener(recyclerScrollListener);
        }

        if (appBarOffsetListener == null) {
            appBarOffsetListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The app bar can repeat the same offset; returning early avoids replaying
                    // media and recomputing alpha for nothing.
                    if (lastVerticalOffset == verticalOffset) {
                        return;
                    }
                    // When the offset equals the total scroll range, the header is fully collapsed
                    // and the banner media is paused. When the offset is 0, it is fully expanded
                    // and the current page is played. Offsets in between leave playback as it is.
                    if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                        if (mViewPager != null) {
                            mViewPager.pauseMedia();
                        }
                    } else {
                        if (verticalOffset == 0) {
                            if (mViewPager != null) {
                                mViewPager.playCurrentItem();
                            }
                        }
                    }
                    lastVerticalOffset = verticalOffset;
                    updateTitleAlpha(Math.abs(verticalOffset));
                }
            };
        }
        mAppBar.addOnOffsetChangedListener(appBarOffsetListener);

        // A new helper on each view creation replaces any old view in the coin container, so only
        // one is ever shown there.
        videoHelper = new ReadCoinDetailView(getActivity());
        mLayoutCoin.removeAllViews();
        mLayoutCoin.addView(videoHelper.getRootView());

        // productId stays -1 only when no arguments were given; otherwise the product and its
        // recommendations are requested in parallel, and their callbacks fill the sections.
        if (productId != -1 && presenter != null) {
            presenter.loadProduct(context, productId, productOrigin, state);
            presenter.loadRecommend(context, productId, state);
        }
        showLoading();
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            // Spacing is used both as the top gap for view types 13 and 17 and as the bottom gap
            // at the list end; onDraw paints the top gap in the divider colour.
            private final int spacing = CommonUtils.dipToPx(context, 10F);
            private final Rect tempRect = new Rect();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private int dividerColor = ContextCompat.getColor(context, R.color.color_EAEAEA);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                if (parent.getLayoutManager() == null) {
                    return;
                }
                // For each visible child of type 13 or 17, its decorated bounds are cut down to a
                // strip spacing pixels tall at the top and shifted by translationY, so the strip
                // follows item animations. A child without a holder stops the drawing loop for the
                // rest of the frame.
                c.save();
                // Casting to LinearLayoutManager works because the list uses a GridLayoutManager,
                // which extends it.
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                    if (holder == null) {
                        return;
                    }
                    int viewType = layoutManager.getItemViewType(holder.itemView);
                    if (viewType == 13 || viewType == 17) {
                        paint.setColor(dividerColor);
                        parent.getLayoutManager().getDecoratedBoundsWithMargins(child, tempRect);
                        tempRect.bottom = tempRect.top + Math.round(child.getTranslationY()) + spacing;
                        c.drawRect(tempRect, paint);
                    }
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(view);
                if (viewHolder == null) {
                    return;
                }
                int viewType = viewHolder.getItemViewType();
                int position = viewHolder.getAdapterPosition();
                if (viewType == 13 || viewType == 17) {
                    outRect.top = spacing;
                }
                // The last item gets bottom spacing. So does the left cell of the final grid row
                // when that row has two cells. Example: with 12 items where positions 10 and 11
                // are one-span cells, position 10 has span index 0 and is size minus 2, and
                // position 11 is last, so both get the bottom gap.
                if (position == items.size() - 1) {
                    outRect.bottom = spacing;
                }
                GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
                GridLayoutManager.SpanSizeLookup spanSizeLookup = manager.getSpanSizeLookup();
                int spanSize = spanSizeLookup.getSpanSize(position);
                int spanIndex = spanSizeLookup.getSpanIndex(position, manager.getSpanCount());
                if (spanSize == 1 && spanIndex == 0 && position == items.size() - 2) {
                    outRect.bottom = spacing;
                }
            }
        };
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new ProductDetailAdapter(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_product_detail;
    }

    @Override
    protected boolean useLoadMore() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Two spans per row. Items of type 6 take one span, so they sit two to a row; every other
        // type fills the row. Positions past items, such as adapter extras, also take the full
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int size = items.size();
                if (position >= size) {
                    return 2;
                }
                int type = items.get(position).getItemType();
                if (type == 6) {
                    return 1;
                }
                return 2;
            }
        });
        return layoutManager;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On an OK result the returned error_content is kept. The matching share (100) or buy
        // (200) click is then replayed with needRefresh false, so that replay shows the error when
        // the bound id is still missing instead of starting the flow again.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                errorContent = data.getStringExtra("error_content");
            }
            if (requestCode == 100) {
                needRefresh = false;
                mViewShare.performClick();
            } else if (requestCode == 200) {
                needRefresh = false;
                mTvBuy.performClick();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be read before the presenter loads anything, since onViewCreated uses
        // productId, productOrigin and state.
        readArguments();
        presenter = new ProductDetailPresenter(this, this);
        // Needs context, so it is computed here and is ready before onViewCreated first calls
        // updateTitleAlpha.
        scrollThreshold = CommonUtils.dipToPx(context, 200F);
        EventBus.getDefault().register(this);
        registerScanReceiver();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        int id = view.getId();
        // A tv_action button inside a list row takes the same path as the bottom buy button,
        // differing only in the reported click id.
        if (id == R.id.tv_action) {
            onBuyOrShareClicked(R.id.tv_action);
        } else if (id == R.id.iv_store_enter) {
            Object tag = view.getTag();
            // The store button carries its SellerBean as the view tag; other tag types are
            // ignored.
            if (tag instanceof SellerBean) {
                SellerActivity.start(
                        (Activity) context, (SellerBean) tag);
            }
        } else if (id == R.id.grade_update) {
            StatisticsReporter.reportClick(context, -108, 80005, "", "", "");
            UserInfoStore store = UserInfoStore.getInstance(context);
            // A uid of 0 means no logged-in user, so the member page opens only for logged-in
            // users and others are sent to login.
            if (store.getUid() != 0) {
                WebViewActivity.start(getActivity(), "https://h5.shop.example/member.html?is_full=1");
            } else {
                LoginActivity.start(context, null);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        int itemViewType = adapter.getItemViewType(position);
        Object item = adapter.getItem(position);
        // Type 6 rows are recommendation products; tapping one opens another detail screen for
        // that ProductBean.
        if (itemViewType == 6) {
            ProductBean bean = (ProductBean) item;
            ProductDetailActivity.start((Activity) context, bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(CountFlagHolder holder) {
        // After a login event the cached share and buy link results are dropped, so the next click
        // requests fresh links.
        linkDetail = null;
        shareDetail = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHelper.unregister(this);
        if (mViewPager != null) {
            mViewPager.pauseMedia();
        }
        if (videoHelper != null) {
            videoHelper.onPause();
        }
        // A synthetic ACTION_DOWN at (0,0) is sent to the list, which RecyclerView treats as a new
        // touch and which stops any fling still running while the screen is paused.
        if (mRecyclerView != null) {
            long downTime = SystemClock.uptimeMillis();
            long eventTime = SystemClock.uptimeMillis();
            int x = 0;
            int y = 0;
            int metaState = 0;
            MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, metaState);
            mRecyclerView.dispatchTouchEvent(motionEvent);
        }
        // Resources are released only when the activity is finishing; a plain pause keeps the
        // views and listeners for onResume.
        if (getActivity() != null && getActivity().isFinishing()) {
            Log.i("productdetailfragment", "onPause isFinishing");
            releaseResources();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHelper.register(this);
        // While a link request is pending, the loading dialog stays up across resume;
        // onTkUrlSuccess and onTkUrlFailed clear waitingShare.
        if (!waitingShare) {
            dismissLoading();
        }
        if (videoHelper != null) {
            videoHelper.resumeCountDown();
        }
    }

    @Override
    public void onDestroy() {
        if (scanReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(scanReceiver);
        }
        super.onDestroy();
    }

    @OnClick({R.id.view_back, R.id.tv_product, R.id.tv_detail, R.id.tv_rec, R.id.view_collect, R.id.share_area, R.id.tv_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.view_back:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.share_area:
                //分享
                if (productDetail == null) {
                    return;
                }
                if (shareDetail != null) {
                    onTkUrlSuccess(0, shareDetail);
                    break;
                }
                UserInfoStore store = UserInfoStore.getInstance(context);
                if (!needRefresh && TextUtils.isEmpty(store.getTbRelationId())) {
                    CommonUtils.showToast(context, errorContent);
                    return;
                }
                if (TaobaoBindHelper.bindIfNeeded(context, 0, this)) {
                    return;
                }
                showLoadingDialog(getString(R.string.detail_share_hint), getString(R.string.create_share_url));
                waitingShare = true;
                // The coupon flag sent to the presenter is 1 when the parsed coupon amount is
                // above zero and 0 otherwise. Operation type 0 marks the request as a share, which
                // onTkUrlSuccess checks.
                double couponAmount = CommonUtils.parseDoubleSafe(productDetail.getCouponAmount());
                presenter.loadTkUrl(context, 0, productDetail.getProductId(), productDetail.getOrigin(), couponAmount > 0 ? 1 : 0, productDetail.getTitle(), productDetail.getPicture());
                break;
            case R.id.tv_product:
                scrollToTab(0);
                break;
            case R.id.tv_detail:
                scrollToTab(1);
                break;
            case R.id.tv_rec:
                scrollToTab(2);
                break;
            case R.id.view_collect:
                if (productDetail == null) {
                    return;
                }
                UserInfoStore userInfoStore = UserInfoStore.getInstance(context);
                // A logged-out user is sent to login. Otherwise the button is disabled until
                // onCollectSuccess or onCollectFailed enables it, which stops overlapping toggle
                // requests.
                if (userInfoStore.getUid() == 0) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    presenter.toggleCollect(context, userInfoStore.getUid(), productId, productOrigin, state, collected);
                    mCollect.setEnabled(false);
                }
                // The click is reported whether or not the user is logged in.
                JSONObject object = new JSONObject();
                try {
                    object.put("good_id", productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                StatisticsReporter.reportClick(context, -107, 80005, "", object.toString(), "");
                break;
            case R.id.tv_buy:
                onBuyOrShareClicked(R.id.tv_buy);
                break;
        }
    }

    /**
     * 购买相关按钮点击
     */
    private void onBuyOrShareClicked(int viewId) {
        // Shared by the bottom buy button and list tv_action buttons; the reported click id tells
        // them apart.
        if (productDetail == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("good_id", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsReporter.reportClick(context, viewId == R.id.tv_action ? -102 : -106, 80005, "", object.toString(), "");
        // A cached buy link from an earlier request is opened right away, skipping login checks
        // and the network call.
        if (linkDetail != null) {
            onTkUrlSuccess(2, linkDetail);
            return;
        }
        UserInfoStore userInfoStore = UserInfoStore.getInstance(context);
        long uid = userInfoStore.getUid();
        // Only logged-in users are collected on buy when the product has any coupon amount text,
        // and only they pass the error and binding checks. Logged-out users go straight to the
        // link request.
        if (uid != 0) {
            if (!TextUtils.isEmpty(productDetail.getCouponAmount())) {
                presenter.collect(context, uid, productId, productOrigin, state);
            }
            if (!needRefresh && TextUtils.isEmpty(userInfoStore.getTbSpecialId())) {
                CommonUtils.showToast(context, errorContent);
                return;
            }
            if (TaobaoBindHelper.bindIfNeeded(context, 2, this)) {
                return;
            }
        }

        showLoadingDialog(getString(R.string.detail_share_hint), getString(R.string.go_to_tb));
        waitingShare = true;
        double couponAmount = CommonUtils.parseDoubleSafe(productDetail.getCouponAmount());
        // Operation type 2 marks the request as a buy, which onTkUrlSuccess uses to open the
        // product instead of the share screen.
        presenter.loadTkUrl(context, 2, productDetail.getProductId(), productDetail.getOrigin(), couponAmount > 0 ? 1 : 0, productDetail.getTitle(), productDetail.getPicture());
    }

    void showLoadingDialog(String title, String btnTitle) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // When the dialog is already showing, only its texts are changed, so a second request does
        // not show it again.
        if (loadingDialog.isShowing()) {
            loadingDialog.setLoadingTitle(title);
            loadingDialog.setActionText(btnTitle);
        } else {
            loadingDialog.showWithText(title, btnTitle);
        }
    }

    private void registerScanReceiver() {
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Intents without an action and unknown actions are ignored. The receiver stays
                // registered until releaseResources or onDestroy.
                if (!TextUtils.isEmpty(action)) {
                    switch (action) {
                        // A picture scan restarts the coin helper; a video scan turns its
                        // count-down on or off from the video_play extra, which defaults to false.
                        case "scan_product_pic":
                            if (videoHelper != null) {
                                videoHelper.onStart();
                            }
                            break;
                        case "scan_product_video":
                            boolean videoPlay = intent.getBooleanExtra("video_play", false);
                            if (videoHelper != null) {
                                videoHelper.setCountDownEnabled(videoPlay);
                            }
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("scan_product_pic");
        filter.addAction("scan_product_video");
        LocalBroadcastManager.getInstance(context).registerReceiver(scanReceiver, filter);
    }

    private void updateTitleAlpha(int dy) {
        // Turned off by updateTitleTabs when the detail or recommendation rows reach the title
        // bar, so the bar keeps the alpha it had when that happened.
        if (!titleAlphaEnabled) {
            return;
        }
        // Example: with a threshold of 600px, dy 300 gives ratio 0.5 and alpha 127, so the title
        // background is half visible and the back and collect backgrounds get 128. A dy of 900 is
        // capped at ratio 1.
        float ratio = dy * 1.0f / scrollThreshold;
        if (ratio > 1) {
            ratio = 1;
        }
        int alpha = (int) (255 * ratio);
        Drawable background = mTitleRoot.getBackground();
        if (background != null) {
            background.setAlpha(alpha);
        }
        Drawable background2 = mBack.getBackground();
        if (background2 != null) {
            background2.setAlpha(255 - alpha);
        }
        Drawable background3 = mCollect.getBackground();
        if (background3 != null) {
            background3.setAlpha(255 - alpha);
        }
        mTvProduct.setAlpha(ratio);
        mTvDetail.setAlpha(ratio);
        mTvRec.setAlpha(ratio);
    }

    /**
     * 详情
     */
    private void bindDetail(ProductDetail detail) {
        // A null detail leaves the loading views and sections untouched.
        if (detail == null) {
            return;
        }
        hideLoadingViews();
        updateBanner(detail.getVideo(), detail.getImages(), detail.getPicture());
        // A JSON round trip copies the detail fields whose names match into a DetailPriceBean for
        // the price slot.
        DetailPriceBean priceBean = JsonUtils.fromJson(
                JsonUtils.toJson(detail), DetailPriceBean.class);
        sections[0] = priceBean;
        SellerBean seller = detail.getSeller();
        if (seller != null) {
            // The seller row takes the product type from the detail; handleWebUri later carries
            // this type over to a replacement seller.
            seller.setType(detail.getType());
            sections[1] = seller;
        }
        List<DetailPicBean> detailPicBeans = detail.getPics();
        // Picture details go into slot 3 as a title row followed by the pictures; an empty or null
        // list leaves the slot as it was.
        if (detailPicBeans != null && detailPicBeans.size() > 0) {
            ArrayList<MultiItemEntity> newList = new ArrayList<>();
            ProductDetailTitle detailTitle = new ProductDetailTitle("宝贝详情");
            newList.add(detailTitle);
            newList.addAll(detailPicBeans);
            sections[3] = new PicDetail(newList);
        }
        rebuildItems();
        // Pictures in the API detail take precedence; the web page's pictures fill slot 3 only
        // when it is still empty.
        if (!TextUtils.isEmpty(detail.getDetailPicUrl())) {
            createWebView();
            if (webView != null) {
                webView.loadUrl(detail.getDetailPicUrl());
            }
        }
    }

    private void createWebView() {
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        // The page is never shown; it only has to run far enough to navigate to a URL that
        // handleWebUri can read.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // webLoaded is a fragment field that nothing here sets back to false, so only the
                // first navigation for this fragment is handled. Below Lollipop this overload does
                // nothing and the String overload handles it.
                if (!webLoaded) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Uri uri = request.getUrl();
                        handleWebUri(uri);
                        webLoaded = true;
                    }
                }
                // Returning the default result lets the WebView go on loading; the view is
                // destroyed anyway once handleWebUri runs.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!webLoaded) {
                    webLoaded = true;
                    Uri uri = Uri.parse(url);
                    handleWebUri(uri);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void handleWebUri(Uri uri) {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            String host = uri.getHost();
            String scheme = uri.getScheme();
            // Only a URL with scheme wlsq and host webrequest carries data. Any other navigation
            // just discards the WebView without changing the screen.
            if (!TextUtils.equals(host, "webrequest") || !TextUtils.equals(scheme, "wlsq")) {
                destroyWebView();
                return;
            }
            String result = uri.getQueryParameter("result");
            // The result query parameter is parsed as JSON into a WebDetail; if parsing yields
            // null, the WebView is discarded and nothing changes.
            WebDetail webDetail = JsonUtils.fromJson(result, WebDetail.class);
            if (webDetail == null) {
                destroyWebView();
                return;
            }
            List<String> banner = webDetail.getImages();
            Video video = webDetail.getVideo();
            List<DetailPicBean> detailPics = webDetail.getPics();
            SellerBean seller = webDetail.getSeller();
            // The main picture from the loaded detail, or an empty string if none, is the fallback
            // banner image when the web result has no video and no images.
            updateBanner(video, banner, productDetail != null ? productDetail.getPicture() : "");
            if (sections[3] == null) {
                if (detailPics != null && detailPics.size() > 0) {
                    ArrayList<MultiItemEntity> newList = new ArrayList<>();
                    ProductDetailTitle detailTitle = new ProductDetailTitle("宝贝详情");
                    newList.add(detailTitle);
                    newList.addAll(detailPics);
                    sections[3] = new PicDetail(newList);
                }
            }
            // A seller from the web result replaces slot 1 but keeps the type already set on the
            // old seller.
            if (seller != null) {
                Object o = sections[1];
                if (o instanceof SellerBean) {
                    seller.setType(((SellerBean) o).getType());
                }
                sections[1] = seller;
            }
            rebuildItems();
            // The raw result string, not the parsed bean, is passed to the presenter.
            presenter.loadEncryptedDetail(context, result);
            destroyWebView();
        }
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.stopLoading();
            // The client is cleared before destroy, so no later navigation callback reaches
            // handleWebUri through this view.
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    private void reportExposure() {
        JSONObject object = new JSONObject();
        try {
            object.put("good_id", productId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Exposure for this screen is reported once per view creation, with the product id as
        // extra data on the first two events.
        StatisticsReporter.reportView(context, -102, 80005, "", object.toString());
        StatisticsReporter.reportView(context, -106, 80005, "", object.toString());
        StatisticsReporter.reportView(context, -108, 80005, "", "");
    }

    private void updateBanner(Video video, List<String> imgs, String picture) {
        // The local items is the banner list in slot 5, not the fragment's list field.
        mViewPager.setVisibility(View.VISIBLE);
        ArrayList<ViewPagerBean> items = (ArrayList<ViewPagerBean>) sections[5];
        // An existing banner is kept when it already starts with a video (type 10), or when no
        // video arrives and the image count matches. Otherwise a new video takes the first
        // existing entry's URL as its cover.
        if (items != null && items.size() != 0) {
            ViewPagerBean viewPagerBean = items.get(0);
            if (viewPagerBean.type == 10) {
                return;
            }
            if (video == null) {
                if (imgs != null && imgs.size() == items.size()) {
                    return;
                }
            }
            if (video != null) {
                video.cover = viewPagerBean.url;
            }
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        // Rebuilt order: an optional video entry first, then one type 11 entry per image. If both
        // are absent, a single entry shows picture. Example: a video and 3 images give 4 pages
        // with the video first.
        items.clear();
        if (video != null) {
            ViewPagerBean bean = new ViewPagerBean();
            bean.type = 10;
            bean.cover = video.cover;
            bean.url = video.url;
            items.add(bean);
        }
        if (imgs != null) {
            for (String img : imgs) {
                ViewPagerBean beans = new ViewPagerBean();
                beans.url = img;
                beans.type = 11;
                items.add(beans);
            }
        }
        if (items.size() == 0) {
            ViewPagerBean beans = new ViewPagerBean();
            beans.url = picture;
            beans.type = 11;
            items.add(beans);
        }
        // A new adapter is created and bound on every rebuild; page 0 is selected before it is set
        // on the pager.
        MediaPagerAdapter mediaPagerAdapter = new MediaPagerAdapter(items);
        mediaPagerAdapter.bindPager(mViewPager.getViewPager());
        mediaPagerAdapter.onPageSelected(0);
        mViewPager.setAdapter(mediaPagerAdapter);
        sections[5] = items;
    }

    private void scrollToTab(int index) {
        if (mRecyclerView == null) {
            return;
        }
        if (mAppBar == null) {
            return;
        }
        // Tab 0 expands the header and jumps to the top. Tabs 1 and 2 look for the first item of
        // view type 16 or 30.
        if (index == 0) {
            mAppBar.setExpanded(true);
            mRecyclerView.scrollToPosition(0);
        } else if (index == 1 || index == 2) {
            int type = index == 1 ? 16 : 30;
            for (int i = 0; i < items.size(); i++) {
                MultiItemEntity bean = items.get(i);
                if (bean.getItemType() == type) {
                    // A ProductListTitle that matches the view type but is not type 2 is skipped,
                    // so the recommend tab lands on the full grid title and not on the short
                    // strip.
                    if (bean instanceof ProductListTitle) {
                        if (((ProductListTitle) bean).type != 2) {
                            continue;
                        }
                    }
                    // The header is collapsed and the title made fully opaque first, because the
                    // list top then sits under the title bar.
                    mAppBar.setExpanded(false);
                    updateTitleAlpha(mAppBar.getTotalScrollRange());
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(i, this.getResources().getDimensionPixelSize(R.dimen.titlebar_height) + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? StatusBarUtils.getStatusBarHeight(context) : 0));
                    }
                    // The target row is placed just below the title bar plus the status bar
                    // height, so it is not hidden by the overlay.
                    break;
                }
            }
        }
    }

    private void updateTitleTabs() {
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
            // The row under the title bar's bottom edge at x 0 decides the selected tab. View
            // types 12 to 14 select product, 15 and 16 detail, and 6 and 30 recommend; any other
            // type leaves the tabs unchanged.
            View child = mRecyclerView.findChildViewUnder(0, getResources().getDimensionPixelSize(R.dimen.titlebar_height) + statusBarHeight);
            if (child != null) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.getChildViewHolder(child);
                if (viewHolder != null) {
                    int viewType = viewHolder.getItemViewType();
                    switch (viewType) {
                        case 12:
                        case 13:
                        case 14:
                            setSelectedStyle(mTvProduct);
                            setNormalStyle(mTvRec);
                            setNormalStyle(mTvDetail);
                            // Title fading runs again only while the product rows are under the
                            // title bar.
                            titleAlphaEnabled = true;
                            break;
                        case 15:
                        case 16:
                            setSelectedStyle(mTvDetail);
                            setNormalStyle(mTvRec);
                            setNormalStyle(mTvProduct);
                            titleAlphaEnabled = false;
                            break;
                        case 6:
                        case 30:
                            setSelectedStyle(mTvRec);
                            setNormalStyle(mTvDetail);
                            setNormalStyle(mTvProduct);
                            titleAlphaEnabled = false;
                            break;
                    }
                }
            }
        }
    }

    void setNormalStyle(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        view.setTypeface(Typeface.DEFAULT);
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    void setSelectedStyle(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        // The selected tab shows a bottom indicator drawable; the normal style clears all compound
        // drawables.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_bottom_indicator);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // If arguments exist but lack productId, Bundle.getLong returns 0, so productId
            // becomes 0 instead of staying -1.
            productId = args.getLong("productId");
            productOrigin = args.getInt("product_origin", 0);
            String tempState = args.getString("state");
            // An empty or missing state keeps the default empty string, so presenter calls never
            // get null.
            if (!TextUtils.isEmpty(tempState)) {
                state = tempState;
            }
        }
    }

    @Override
    public void onLoadSuccess(ProductDetail detail) {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            productDetail = detail;
            // Other screens are told which product id is shown; 0 is posted when the detail is
            // null.
            EventBus.getDefault().post(new ValueHolder(detail == null ? 0L : detail.getProductId()));
            if (detail != null) {
                // collected is set from the server flag and then inverted by toggleCollect, which
                // also sets the icon, so the field ends as the opposite of getIsCol.
                collected = detail.getIsCol();
                toggleCollect();
                videoHelper.setProductId(productDetail.getProductId());
            }
            if (productDetail != null) {
                String formatCommision = productDetail.getCommission();
                double commision = CommonUtils.parseDoubleSafe(formatCommision);
                // The share earnings label is shown only for a commission that parses above zero;
                // the text shown is the raw commission string.
                if (commision > 0) {
                    mTvShareEarning.setVisibility(View.VISIBLE);
                    mTvShareEarning.setText(getString(R.string.share_earnings_holder, formatCommision));
                }
            }
            bindDetail(detail);
            if (detail != null && mTvBuy != null) {
                double couponAmount = CommonUtils.parseDoubleSafe(detail.getCouponAmount());
                // The buy label depends on whether the coupon amount parses above zero.
                mTvBuy.setText(couponAmount > 0 ? R.string.coupon_buy : R.string.buy_immediately);
            }
        }
    }

    @Override
    public void onLoadFailed(Exception e) {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            // The exception message is shown when there is one, and the error view always replaces
            // the content.
            if (e != null) {
                CommonUtils.showToast(context, e.getMessage());
            }
            showErrorView();
        }

    }

    @Override
    public void onTkUrlSuccess(int operationType, ProductDetail detail) {
        // Cleared first, so a later onResume can dismiss the dialog even on the buy path, which
        // does not dismiss it here.
        waitingShare = false;
        if (operationType == 0) {
            dismissLoading();
            if (shareDetail != detail) {
                shareDetail = detail;
            }
            // Before the share screen opens, fields are copied between the loaded detail and the
            // share result by copyProductFields.
            CommonUtils.copyProductFields(productDetail, detail);
            Intent intent = new Intent();
            intent.putExtra("productId", productId);
            intent.putExtra("c_id", -1011);
            intent.putExtra("md", 80005);
            ShareDetailActivity.launchWithIntent(context, intent, detail);
        } else if (operationType == 2) {
            if (linkDetail != detail) {
                linkDetail = detail;
            }
            // When the link result has neither a coupon URL nor a product URL, both are taken from
            // the loaded detail before the product is opened.
            if (TextUtils.isEmpty(detail.getCouponUrl())
                    && TextUtils.isEmpty(detail.getProductUrl())) {
                detail.setCouponUrl(productDetail.getCouponUrl());
                detail.setProductUrl(productDetail.getProductUrl());
            }
            TradeHelper.showProductDetail(getActivity(), detail, String.valueOf(productId));
        }
    }

    @Override
    public void onTkUrlFailed(int operationType, Exception e) {
        // Both operation types end the same way: dialog closed, pending flag cleared and a fixed
        // retry message shown.
        dismissLoading();
        waitingShare = false;
        CommonUtils.showToast(context, "生成商品链接失败，请重试");
    }

    @Override
    public void onCollectSuccess(CollectBean bean) {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            // The button is enabled again after any response, including one whose result flag is
            // false.
            mCollect.setEnabled(true);
            if (bean != null && bean.data != null && bean.data.result) {
                // collected holds its value from before the toggle. When it is true, an
                // EnabledHolder event is posted and a collected toast is shown; toggleCollect then
                // flips it and swaps the icon.
                if (collected) {
                    EventBus.getDefault().post(new EnabledHolder());
                }
                if (collected) {
                    CommonUtils.showToast(context, "已收藏");
                }
                toggleCollect();
            }
        }

    }

    @Override
    public void onCollectFailed(ApiError e) {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            // A failed request leaves collected and the icon unchanged and only enables the button
            // again.
            mCollect.setEnabled(true);
            if (e != null) {
                CommonUtils.showToast(context, e.getMessage());
            }
        }

    }

    private void toggleCollect() {
        // Flipping and setting the icon are done together so they stay in step; each call inverts
        // the state once.
        collected = !collected;
        mCollect.setImageResource(collected ? R.drawable.icon_collect_white : R.drawable.icon_collected);
    }

    /**
     * 推荐列表
     */
    @Override
    public void onRecommendLoaded(List<ProductBean> beans) {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
            if (beans == null) {
                return;
            }
            bindRecommend(beans);
        }
    }

    void bindRecommend(List<ProductBean> beans) {
        // A null or empty list leaves both recommendation slots unset.
        if (beans == null || beans.size() == 0) {
            return;
        }
        List<ProductBean> subBeans;
        // More than 10 products means the short strip in slot 2 shows only the first 10 and the
        // recommend tab appears. Example: 14 products give a strip of 10 and a grid of 14. subList
        // is a view of beans, not a copy.
        if (beans.size() > 10) {
            subBeans = beans.subList(0, 10);
            mTvRec.setVisibility(View.VISIBLE);
        } else {
            subBeans = beans;
        }
        ArrayList<MultiItemEntity> rec = new ArrayList<>();
        ProductListTitle title1 = new ProductListTitle(1);
        rec.add(title1);
        HorizontalListBean listBean = new HorizontalListBean(subBeans);
        rec.add(listBean);
        sections[2] = new Recommed(rec);

        ArrayList<MultiItemEntity> rec1 = new ArrayList<>();
        ProductListTitle title2 = new ProductListTitle(2);
        // View type 30 is what scrollToTab and updateTitleTabs look for to find the full
        // recommendation grid.
        title2.setViewType(30);
        rec1.add(title2);
        rec1.addAll(beans);
        sections[4] = new Recommed(rec1);
        // When the detail has not been bound yet, items is empty and the slots wait for
        // bindDetail's rebuild, so recommendations never show before the detail.
        if (items.size() != 0) {
            rebuildItems();
        }
    }

    /**
     * 重新构造列表
     */
    private void rebuildItems() {
        if (getActivity() != null) {
            if (getActivity().isFinishing()) {
                return;
            }
        }
        // Slots are flattened in index order. Recommed and PicDetail add all their rows, a plain
        // MultiItemEntity adds itself, and empty slots or the banner list in slot 5 add nothing.
        items.clear();
        for (Object o : sections) {
            if (o != null) {
                if (o instanceof Recommed) {
                    items.addAll(((Recommed) o).mRecommends);
                } else if (o instanceof PicDetail) {
                    items.addAll(((PicDetail) o).mPicDetails);
                } else {
                    if (o instanceof MultiItemEntity) {
                        items.add(((MultiItemEntity) o));
                    }
                }
            }
        }
        showData(items, false, false);
        // Visible positions are reported again because the list content has changed.
        CommonUtils.reportViewPositionDelayed(mRecyclerView, true);
    }

    @Override
    public void requestData(boolean refresh, int page, boolean loadMore) {
        // A refresh reloads only the product detail; recommendations are not requested again.
        if (productId != -1 && presenter != null) {
            presenter.loadProduct(context, productId, productOrigin, state);
        }
    }

    private void releaseResources() {
        EventBus.getDefault().unregister(this);
        if (mRecyclerView != null && recyclerScrollListener != null) {
            mRecyclerView.removeOnScrollListener(recyclerScrollListener);
            // Nested scrolling is turned off on the list and, from Lollipop on, on the app bar, so
            // the layout no longer links their scrolling while the screen closes.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        if (mAppBar != null && appBarOffsetListener != null) {
            mAppBar.removeOnOffsetChangedListener(appBarOffsetListener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAppBar.setNestedScrollingEnabled(false);
            }
        }
        if (mRecyclerView != null) {
            ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
            // The scroll behaviour is removed and the top margin is set to the screen width minus
            // the current collapse. Example: width 1080 and offset -300 give a top margin of 780
            // pixels.
            if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) layoutParams).setBehavior(null);
                if (appBarOffsetListener != null) {
                    ((CoordinatorLayout.LayoutParams) layoutParams).topMargin = getResources().getDisplayMetrics().widthPixels - Math.abs(lastVerticalOffset);
                }
            }
        }
        if (mViewPager != null) {
            // Banner media, the web view and the coin helper are each released once here.
            mViewPager.releaseMedia();
        }
        destroyWebView();
        if (videoHelper != null) {
            videoHelper.onDestroy();
        }
        // The scan receiver is unregistered here and in onDestroy; this runs only from onPause
        // while the activity is finishing.
        if (scanReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(scanReceiver);
        }
    }

    void dismissLoading() {
        if (loadingDialog != null) {
            // Safe to call before any dialog exists; it only dismisses a dialog that
            // showLoadingDialog has created.
            loadingDialog.dismiss();
        }
    }
}
