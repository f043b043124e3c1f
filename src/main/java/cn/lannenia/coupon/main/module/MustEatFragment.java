/*
 * Shows the daily must-eat page as a two-column grid under a title bar. The grid holds recommended
 * topic modules, a titled strip of top products and a paged product list. ModulePresenter loads
 * the page with key "bc" and calls back onModuleLoaded, where buildItems rebuilds the shared items
 * list that both the adapter and the span lookup read. The material id of the first recommended
 * API is kept, so later load-more requests fetch further product pages that arrive through
 * onProductsLoaded. Item view types decide each item's span width and whether the item decoration
 * gives it a 10dp separator band.
 */
package cn.lannenia.coupon.main.module;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.module.adapter.ModuleProductAdapter;
import cn.lannenia.coupon.main.module.callback.ModuleCallback;
import cn.lannenia.coupon.main.module.presenter.ModulePresenter;
import cn.lannenia.coupon.main.product.ui.ProductListActivity;
import cn.lannenia.coupon.model.bean.detail.HorizontalListBean;
import cn.lannenia.coupon.model.bean.module.ModuleResultBean;
import cn.lannenia.coupon.model.bean.module.ModuleTitleBean;
import cn.lannenia.coupon.model.bean.module.RcmdDataBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日必吃列表页面
 */

public class MustEatFragment extends ListFragment implements ModuleCallback {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.status_bar)
    View mStatusBar;

    /**
     * Created in onCreate, so it exists before onViewCreated starts the first load.
     */
    private ModulePresenter presenter;
    /**
     * This one list is shared by the adapter and the span lookup. buildItems clears and refills it
     * in place, so both always see the same positions.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    /**
     * -1 means no material id has been read yet; load-more requests are skipped until buildItems
     * stores one.
     */
    private long materialId = -1L;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ModulePresenter(attachedContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_recycler;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On KitKat and later the spacer takes the real status bar height so the title row sits
        // below it. Older versions keep the layout's own height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = mStatusBar.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight(attachedContext);
        }
        // Placeholder title shown while loading; buildItems replaces it with the recommendation's
        // title when one arrives.
        mTvTitle.setText("每日必吃");
        showLoading();
        presenter.loadPages("bc", this);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Positions are reported only once scrolling settles, not on every scrolled
                    // frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        CommonUtils.reportViewPositionDelayed(mRecyclerView, false);
                    }
                }
            });
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            // Reused for every child on every draw instead of allocating inside onDraw.
            private final Rect bounds = new Rect();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private int dividerColor = ContextCompat.getColor(attachedContext, R.color.color_EAEAEA);

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(canvas, parent, state);
                RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                canvas.save();
                // The cast holds because createLayoutManager returns a GridLayoutManager; any
                // other manager would throw here.
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                final int childCount = parent.getChildCount();
                // 在这些模块的顶部绘制10dp高的分隔色块
                for (int i = 0; i < childCount; ++i) {
                    View child = parent.getChildAt(i);
                    RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
                    if (holder == null) {
                        continue;
                    }
                    // position receives the child's view type, which is compared against the same
                    // types that getItemOffsets reserves space for.
                    int position = gridLayoutManager.getItemViewType(holder.itemView);
                    if (position == 9 || position == 19 ||
                            position == 20 || position == 21
                            || position == 22 || position == 23 || position == 24) {
                        paint.setColor(dividerColor);
                        parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
                        // Adding the translation keeps the band on an item that is being animated.
                        // Setting bottom from top makes the band cover exactly the 10dp gap
                        // reserved above the item. Example: a top of 300 with translationY 12.4
                        // gives a band starting at 312.
                        bounds.top = bounds.top + Math.round(child.getTranslationY());
                        bounds.bottom = bounds.top + CommonUtils.dipToPx(attachedContext, 10.0F);
                        canvas.drawRect(bounds, paint);
                    }
                }
                canvas.restore();
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder == null) {
                    return;
                }
                int type = holder.getItemViewType();
                // Type 9 always gets the 10dp top gap. Module types 19 to 24 get it only when they
                // are not at layout position 0, so a module at the very top starts flush.
                if (type == 9 || ((type == 19 ||
                        type == 20 || type == 21
                        || type == 22 || type == 23 || type == 24) && (holder.getLayoutPosition() != 0))) {
                    outRect.top = CommonUtils.dipToPx(attachedContext, 10.0F);
                }
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The grid has two spans per row: full-width items take both and half-width items take
        // one.
        GridLayoutManager layoutManager = new GridLayoutManager(attachedContext, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions beyond the items list get full width instead of indexing out of range.
                if (position > items.size() - 1) {
                    return 2;
                }
                MultiItemEntity multiItemEntity = items.get(position);
                int itemType = multiItemEntity.getItemType();
                // Types 6, 23 and 24 take one span each, so two of them share a row. For example,
                // a type 23 module followed by a type 24 module sits side by side.
                if (itemType == 6 || itemType == 23) {
                    return 1;
                } else if (itemType == 24) {
                    return 1;
                } else {
                    return 2;
                }
            }
        });
        return layoutManager;
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new ModuleProductAdapter(items, 3);
    }

    @Override
    public void requestData(boolean isLoadMore, int page, boolean isRefresh) {
        // A refresh reloads the whole page, which rebuilds items and rereads the material id.
        if (isRefresh) {
            presenter.loadPages("bc", this);
        } else {
            // Load-more uses the inherited pageIndex field rather than the page argument. It does
            // nothing until a material id has been found.
            if (isLoadMore && materialId != -1) {
                presenter.loadProductsByMaterial(materialId, pageIndex, this);
            }
        }
    }

    @Override
    public void onModuleLoaded(ModuleResultBean moduleResultBean) {
        hideLoadingViews();
        buildItems(moduleResultBean);
        CommonUtils.reportViewPositionDelayed(mRecyclerView, true);
    }

    private void buildItems(ModuleResultBean result) {
        // A null result leaves the current items and view untouched.
        if (result == null) {
            return;
        }
        items.clear();
        RcmdDataBean recommend = result.getRcmd();
        if (recommend != null) {
            if (mTvTitle != null) {
                mTvTitle.setText(recommend.getTitle());
            }
            List<RcmdDataBean.ApisBean> apis = recommend.getApis();
            if (apis != null && apis.size() != 0) {
                // Only the first API's material id is used for paging.
                this.materialId = apis.get(0).getMaterialId();
            }
            List<RcmdDataBean.ModulesBean> modules = recommend.getModules();
            if (modules != null && modules.size() > 0) {
                for (int i = 0; i < modules.size(); i++) {
                    RcmdDataBean.ModulesBean moduleBean = modules.get(i);
                    if (moduleBean == null) {
                        continue;
                    }
                    // Null modules and modules without topics are skipped. So is any module whose
                    // style and topic count match no case below, because its type stays -1.
                    if (moduleBean.getTopics() == null || moduleBean.getTopics().size() <= 0) {
                        continue;
                    }
                    int style = moduleBean.getStyle();
                    int size = moduleBean.getTopics().size();
                    int type = -1;
                    if (style == 1) {
                        // 类型1 2个，且下一个模块也是类型1
                        if (size == 2 && !items.isEmpty() && items.get(items.size() - 1).getItemType() == 23) {
                            type = 24;
                        } else if (size == 2 && i + 1 <= modules.size() - 1 && modules.get(i + 1).getStyle() == 1) {
                            type = 23;
                        }
                    } else if (style == 2) {
                        // 类型2 4个
                        if (size == 4) {
                            type = 22;
                        }
                    } else if (style == 3) {
                        // 类型3 4个
                        if (size == 4) {
                            type = 19;
                        }
                    } else if (style == 4) {
                        // 类型4 7个
                        if (size == 7) {
                            type = 20;
                        }
                    } else if (style == 5) {
                        // 类型5 6个
                        if (size == 6) {
                            type = 21;
                        }
                    }
                    if (type != -1) {
                        moduleBean.setViewType(type);
                        items.add(moduleBean);
                    }
                }
            }
        }
        // Stays true when there is no product list, so paging stays off for such pages.
        boolean noMore = true;
        List<ProductBean> topProducts = result.getTopProducts();
        if (topProducts != null && topProducts.size() > 0) {
            // The strip adds a title item followed by one item that wraps all the top products.
            ModuleTitleBean moduleTitleBean = new ModuleTitleBean();
            moduleTitleBean.title = "大家都在抢";
            items.add(moduleTitleBean);
            items.add(new HorizontalListBean(topProducts));
        }
        ProductListBean products = result.getProducts();
        if (products != null && products.getContent() != null && products.getContent().size() > 0) {
            // Example: totalPage 5 with pageIndex 1 leaves more pages to load, while totalPage 1
            // with pageIndex 1 marks the end.
            noMore = products.getTotalPage() <= products.getPageIndex();
            items.addAll(products.getContent());
        }
        // The second argument is false here, while onProductsLoaded passes true for each further
        // page.
        showData(items, false, !noMore);
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The item may be a module, a title or a strip; only product rows open the detail page.
        Object itemData = adapter.getItem(position);
        if (itemData instanceof ProductBean) {
            // attachedContext must be an Activity here, or the cast throws.
            ProductDetailActivity.start((Activity) attachedContext, (ProductBean) itemData);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        Object tag = view.getTag();
        if (tag instanceof RcmdDataBean.ModulesBean.TopicsBean) {
            // The clicked view may itself be the ad layout or may contain one tagged "et_ad".
            // Either way its click is reported and its args are forwarded.
            ETADLayout etAdLayout = view instanceof ETADLayout ? (ETADLayout) view : (ETADLayout) view.findViewWithTag("et_ad");
            // Stays empty when no ad layout is found, and the category list still opens.
            String args = "";
            if (etAdLayout != null) {
                etAdLayout.reportClick();
                args = etAdLayout.getArgs();
            }
            RcmdDataBean.ModulesBean.TopicsBean bean = (RcmdDataBean.ModulesBean.TopicsBean) tag;
            ProductListActivity.launchWithCategoryList(attachedContext, bean.getName(), bean.getProCatIds(), args);
        }
    }

    @Override
    public void onProductsLoaded(ProductListBean products) {
        if (products != null) {
            // Uses the same page comparison as buildItems to decide whether more pages remain.
            boolean hasNext = products.getTotalPage() > products.getPageIndex();
            showData(products.getContent(), true, hasNext);
        }
        // The report runs even when products is null.
        CommonUtils.reportViewPositionDelayed(mRecyclerView, true);
    }

    @Override
    public void onModuleLoadFailed() {
        showErrorView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The recycler view's CoordinatorLayout behavior is cleared only when the host activity is
        // finishing; ordinary pauses keep it.
        if (getActivity() != null&&getActivity().isFinishing()){
            if (mRecyclerView!=null) {
                ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) layoutParams;
                    params.setBehavior(null);
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        // hideLoading is routed to the inherited onRequestFailed handler.
        onRequestFailed();
    }
}
