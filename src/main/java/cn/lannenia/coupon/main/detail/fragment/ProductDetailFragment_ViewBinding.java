/*
 * Binds the views of a ProductDetailFragment layout onto the fragment's fields, after the parent
 * ListFragment_ViewBinding has done its own binding. Clicks on seven of those views are routed to
 * the fragment's onViewClicked through DebouncingOnClickListener, which drops rapid repeat clicks.
 * Each clickable view is also kept in a private field, so unbind can detach its listener later.
 * unbind clears every fragment field, removes the listeners and then lets the parent unbind. A
 * second call to unbind throws, because target is already null.
 */
package cn.lannenia.coupon.main.detail.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.ListFragment_ViewBinding;
import cn.lannenia.coupon.main.detail.view.VideoViewPager;

public class ProductDetailFragment_ViewBinding extends ListFragment_ViewBinding {
    /**
     * Non-null while bound; unbind uses null as its already-cleared marker.
     */
    private ProductDetailFragment target;

    /**
     * The seven clickable views are kept only so unbind can clear their listeners.
     */
    private View tvProductView;
    private View tvDetailView;
    private View tvRecView;
    private View backView;
    private View collectView;
    private View buyView;
    private View shareView;

    public ProductDetailFragment_ViewBinding(final ProductDetailFragment target, View source) {
        // The parent binding runs first, so the fields it handles are set before these.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or has a different
        // type; the quoted text names the field in that error message.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.video_view_pager, "field 'mViewPager'", VideoViewPager.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mStatusBar = Utils.findRequiredView(source, R.id.view_bar, "field 'mStatusBar'");
        View view;
        // For clickable fields the raw view is found first and then cast for the typed field, so
        // the same View instance gets both the field and the listener.
        view = Utils.findRequiredView(source, R.id.tv_product, "field 'mTvProduct' and method 'onViewClicked'");
        target.mTvProduct = Utils.castView(view, R.id.tv_product, "field 'mTvProduct'", TextView.class);
        tvProductView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every click handler forwards to the same onViewClicked, which has to tell the
                // views apart by the View it receives.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail' and method 'onViewClicked'");
        target.mTvDetail = Utils.castView(view, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
        tvDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_rec, "field 'mTvRec' and method 'onViewClicked'");
        target.mTvRec = Utils.castView(view, R.id.tv_rec, "field 'mTvRec'", TextView.class);
        tvRecView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTitleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'mTitleRoot'", ViewGroup.class);
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coor_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        view = Utils.findRequiredView(source, R.id.view_back, "field 'mBack' and method 'onViewClicked'");
        // mBack and mViewShare are plain View fields, so no cast is needed.
        target.mBack = view;
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_collect, "field 'mCollect' and method 'onViewClicked'");
        target.mCollect = Utils.castView(view, R.id.view_collect, "field 'mCollect'", ImageView.class);
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onViewClicked'");
        target.mTvBuy = Utils.castView(view, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
        buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mTvShareEarning and mLayoutCoin are bound without click listeners, so unbind only nulls
        // them.
        target.mTvShareEarning = Utils.findRequiredViewAsType(source, R.id.tv_share_earnings, "field 'mTvShareEarning'", TextView.class);
        view = Utils.findRequiredView(source, R.id.share_area, "field 'mViewShare' and method 'onViewClicked'");
        target.mViewShare = view;
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLayoutCoin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'mLayoutCoin'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ProductDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so any repeated unbind fails the guard above.
        this.target = null;


        target.mViewPager = null;
        target.mAppBar = null;
        target.mStatusBar = null;
        target.mTvProduct = null;
        target.mTvDetail = null;
        target.mTvRec = null;
        target.mTitleRoot = null;
        target.mCoordinatorLayout = null;
        target.mBack = null;
        target.mCollect = null;
        target.mTvBuy = null;
        target.mTvShareEarning = null;
        target.mViewShare = null;
        target.mLayoutCoin = null;

        // Removing the listeners stops these views from holding the anonymous listeners, which
        // reference target.
        tvProductView.setOnClickListener(null);
        tvProductView = null;
        tvDetailView.setOnClickListener(null);
        tvDetailView = null;
        tvRecView.setOnClickListener(null);
        tvRecView = null;
        backView.setOnClickListener(null);
        backView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        buyView.setOnClickListener(null);
        buyView = null;
        shareView.setOnClickListener(null);
        shareView = null;

        // The parent unbinds last, the reverse of the order used in construction.
        super.unbind();
    }
}
