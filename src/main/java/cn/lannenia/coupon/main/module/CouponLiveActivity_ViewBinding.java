/*
 * Binds the views of CouponLiveActivity's layout into its fields and routes back-button clicks to
 * ClickFinish. The constructor looks up each view by id in the given source view with a type
 * check, and keeps the back button so its listener can be removed later. unbind nulls every bound
 * field and that listener, and may run only once per binding.
 */
package cn.lannenia.coupon.main.module;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class CouponLiveActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target makes a second unbind throw.
   */
  private CouponLiveActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View btnBackView;

  public CouponLiveActivity_ViewBinding(final CouponLiveActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is missing or the view has
    // another type.
    target.mCollToolbar = Utils.findRequiredViewAsType(source, R.id.collap_bar, "field 'mCollToolbar'", CollapsingToolbarLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mImageView'", ETNetImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolbar'", Toolbar.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    target.mCsTitle = Utils.findRequiredViewAsType(source, R.id.cs_title, "field 'mCsTitle'", ConstraintLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", TabPageIndicator.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // One lookup serves both the mBtnBack field and the ClickFinish handler.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'ClickFinish'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ETIconButtonTextView.class);
    btnBackView = view;
    // Butterknife's debouncing listener drops a click that follows another too closely, so a fast
    // double tap does not call ClickFinish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ClickFinish(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CouponLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call reaches the guard above and throws.
    this.target = null;

    target.mCollToolbar = null;
    target.mAppBarLayout = null;
    target.mImageView = null;
    target.mViewPager = null;
    target.mToolbar = null;
    target.ivBg = null;
    target.mLoadingView = null;
    target.mCsTitle = null;
    target.mIndicator = null;
    target.mTvTitle = null;
    target.mBtnBack = null;

    // Removes the listener that refers to the activity, then drops the view reference.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
