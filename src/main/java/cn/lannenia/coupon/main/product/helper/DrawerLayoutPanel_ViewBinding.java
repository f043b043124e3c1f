/*
 * Connects DrawerLayoutPanel to its views for ButterKnife. The constructor looks up each required
 * view in the source hierarchy, assigns the panel's fields, and sends clicks on the coupon, reset
 * and confirm views to clickView. unbind undoes this once, clearing the fields and listeners so
 * the panel no longer reaches the views.
 */
package cn.lannenia.coupon.main.product.helper;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class DrawerLayoutPanel_ViewBinding implements Unbinder {
  private DrawerLayoutPanel target;

  private View tvHasCouponView;

  /**
   * Each lookup throws if the id is missing or the view has the wrong type, and the quoted field
   * or method name appears in that error.
   */
  public DrawerLayoutPanel_ViewBinding(final DrawerLayoutPanel target, View source) {
    this.target = target;

    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_category, "field 'mRecyclerView'", RecyclerView.class);
    target.mEtMinPrice = Utils.findRequiredViewAsType(source, R.id.et_min_price, "field 'mEtMinPrice'", EditText.class);
    target.mEtMaxPrice = Utils.findRequiredViewAsType(source, R.id.et_max_price, "field 'mEtMaxPrice'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_has_coupon, "field 'mTvHasCoupon' and method 'clickView'");
    target.mTvHasCoupon = Utils.castView(view, R.id.tv_has_coupon, "field 'mTvHasCoupon'", TextView.class);
    tvHasCouponView = view;
    // DebouncingOnClickListener drops a second click arriving right after the first, so a quick
    // double tap calls clickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "method 'clickView'");
    // The reset and confirm views only need listeners, so they are kept here just so unbind can
    // remove them.
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickView'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrawerLayoutPanel target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawerLayout = null;
    target.mRecyclerView = null;
    target.mEtMinPrice = null;
    target.mEtMaxPrice = null;
    target.mTvHasCoupon = null;

    // Listeners are removed so the views stop holding the panel through them.
    tvHasCouponView.setOnClickListener(null);
    tvHasCouponView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    okView.setOnClickListener(null);
    okView = null;
  }

  private View resetView;
  private View okView;
}
