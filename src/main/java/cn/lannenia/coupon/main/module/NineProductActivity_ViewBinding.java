/*
 * Connects the views of NineProductActivity to its annotated fields by id and links the back
 * button to clickBack. The constructor looks up each view with the Butterknife Utils helpers,
 * which require the view to be present and of the stated type. unbind clears every field and
 * removes the back listener, and a second unbind throws IllegalStateException.
 */
package cn.lannenia.coupon.main.module;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.SearchTextView;

public class NineProductActivity_ViewBinding implements Unbinder {
  private NineProductActivity target;

  /**
   * Kept so that unbind can remove the click listener from the back view after the other fields
   * are cleared.
   */
  private View backView;

  public NineProductActivity_ViewBinding(final NineProductActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field in its description string, so a missing or wrongly typed view is
    // reported against that field.
    target.mCollapBar = Utils.findRequiredViewAsType(source, R.id.collap_bar, "field 'mCollapBar'", CollapsingToolbarLayout.class);
    target.mScrollingHeader = Utils.findRequiredViewAsType(source, R.id.scrolling_header, "field 'mScrollingHeader'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", SearchTextView.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coor_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mFlSearch = Utils.findRequiredView(source, R.id.fl_search, "field 'mFlSearch'");
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SpringView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    // The back view is only used for its click, so it is stored here and not on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    // The debouncing listener forwards taps to clickBack, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    NineProductActivity target = this.target;
    // target is set to null right after this check, so a second unbind reaches this line with null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapBar = null;
    target.mScrollingHeader = null;
    target.tvTitle = null;
    target.mEditSearch = null;
    target.mCoordinatorLayout = null;
    target.mFlSearch = null;
    target.mPullRefresh = null;
    target.recyclerView = null;
    target.mLoadingView = null;

    // The listener is removed so the view no longer holds the click handler, which refers to the
    // activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
