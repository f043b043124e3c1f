/*
 * Binds CategoryFragment's view fields and click handlers from an inflated layout, and releases
 * them again. The constructor looks up each required view by id, casts it to its declared type and
 * stores it on the fragment. Two clickable views route taps to the fragment's onViewClicked.
 * unbind nulls those fields and detaches the listeners, and it can run once per binding.
 */
package cn.lannenia.coupon.main.category;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.SearchTextView;

import com.airbnb.lottie.LottieAnimationView;

public class CategoryFragment_ViewBinding implements Unbinder {
    /**
     * Kept so that unbind can clear the fragment's fields; it is null after unbind, which marks
     * the binding as cleared.
     */
    private CategoryFragment target;

    /**
     * Both click targets are kept so that unbind can remove their listeners.
     */
    private View viewCheckIn;

    private View viewMsg;

    public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw when an id is missing from source, and the description
        // string names the field in that error.
        target.csSearch = Utils.findRequiredViewAsType(source, R.id.cs_search, "field 'csSearch'", ConstraintLayout.class);
        target.etCoin = Utils.findRequiredViewAsType(source, R.id.et_coin, "field 'etCoin'", ETNetImageView.class);
        target.tvTreasureBox = Utils.findRequiredViewAsType(source, R.id.tv_treasure_box, "field 'tvTreasureBox'", TextView.class);
        // The status bar is bound as a plain View, with no type cast.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        target.mSearchTextView = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mSearchTextView'", SearchTextView.class);
        target.img_category_msg = Utils.findRequiredViewAsType(source, R.id.img_category_msg, "field 'img_category_msg'", ImageView.class);
        target.animation_category_msg = Utils.findRequiredViewAsType(source, R.id.animation_category_msg, "field 'animation_category_msg'", LottieAnimationView.class);
        target.tv_category_unread = Utils.findRequiredViewAsType(source, R.id.tv_category_unread, "field 'tv_category_unread'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_check_in, "method 'onViewClicked'");
        viewCheckIn = view;
        // DebouncingOnClickListener drops rapid repeat clicks; both ids share onViewClicked, which
        // has to tell them apart by the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_msg, "method 'onViewClicked'");
        viewMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CategoryFragment target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.csSearch = null;
        target.etCoin = null;
        target.tvTreasureBox = null;
        target.mStatusBar = null;
        target.mLoadingView = null;
        target.mSearchTextView = null;
        target.img_category_msg = null;
        target.animation_category_msg = null;
        target.tv_category_unread = null;

        // Clearing the listeners stops the views from holding the fragment through the anonymous
        // listeners.
        viewCheckIn.setOnClickListener(null);
        viewCheckIn = null;
        viewMsg.setOnClickListener(null);
        viewMsg = null;
    }
}
