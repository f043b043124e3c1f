/*
 * Connects SearchProductActivity's layout to the activity. The constructor looks up each view by
 * id and stores it in the activity's fields. It sends clicks on the intro text, the clear icon,
 * the back button and the search text to the single onViewClick method, which must tell them apart
 * by the clicked view. The four clickable views are also kept here so unbind can detach their
 * listeners. The constructor runs once after the layout is inflated; unbind may then run once, and
 * a second call throws IllegalStateException.
 */
package cn.lannenia.coupon.main.product.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.AutoWrapView;

public class SearchProductActivity_ViewBinding implements Unbinder {
    private SearchProductActivity target;

    /**
     * These four are kept only so unbind can remove the listeners; backView and searchView have no
     * matching field on the activity at all.
     */
    private View introView;
    private View clearView;
    private View backView;
    private View searchView;

    public SearchProductActivity_ViewBinding(final SearchProductActivity target, View view) {
        this.target = target;

        // Each findRequired lookup throws IllegalStateException when the id is missing from the
        // layout, with the quoted description in its message, so every one of these views must
        // exist in it.
        target.mScrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'mScrollView'", ETScrollView.class);
        View introView = Utils.findRequiredView(view, R.id.tv_intro, "field 'tvIntro' and method 'onViewClick'");
        target.tvIntro = Utils.castView(introView, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        this.introView = introView;
        // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
        // main thread has run the re-enable step it posts, so two taps in quick succession reach
        // onViewClick once.
        introView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mEditText = Utils.findRequiredViewAsType(view, R.id.edit_search, "field 'mEditText'", EditText.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(view, R.id.layout_title, "field 'mTitleLayout'", RelativeLayout.class);
        View clearView = Utils.findRequiredView(view, R.id.iv_clear, "field 'mIvClear' and method 'onViewClick'");
        target.mIvClear = Utils.castView(clearView, R.id.iv_clear, "field 'mIvClear'", ImageView.class);
        this.clearView = clearView;
        clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mHotWordLayout = Utils.findRequiredViewAsType(view, R.id.layout_all_search, "field 'mHotWordLayout'", LinearLayout.class);
        target.mRecyclerSearchRelated = Utils.findRequiredViewAsType(view, R.id.recycler_search_related, "field 'mRecyclerSearchRelated'", RecyclerView.class);
        target.line2 = Utils.findRequiredView(view, R.id.line2, "field 'line2'");
        target.mLoadingView = Utils.findRequiredViewAsType(view, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        target.autoSearch = Utils.findRequiredViewAsType(view, R.id.auto_search, "field 'autoSearch'", AutoWrapView.class);
        target.autoSearchHistory = Utils.findRequiredViewAsType(view, R.id.auto_search_history, "field 'autoSearchHistory'", AutoWrapView.class);

        // The back button is bound only for its click; the activity has no field for it.
        View backView = Utils.findRequiredView(view, R.id.btn_back, "method 'onViewClick'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View searchView = Utils.findRequiredView(view, R.id.tv_search, "method 'onViewClick'");
        this.searchView = searchView;
        searchView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field first makes a repeated unbind fail at
        // the check above instead of touching the activity again.
        SearchProductActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mScrollView = null;
        target.tvIntro = null;
        target.mEditText = null;
        target.mTitleLayout = null;
        target.mIvClear = null;
        target.mHotWordLayout = null;
        target.mRecyclerSearchRelated = null;
        target.line2 = null;
        target.mLoadingView = null;
        target.autoSearch = null;
        target.autoSearchHistory = null;

        // Each listener captures target, so removing them drops the views' references back to the
        // activity.
        this.introView.setOnClickListener(null);
        this.introView = null;
        this.clearView.setOnClickListener(null);
        this.clearView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.searchView.setOnClickListener(null);
        this.searchView = null;
    }
}
