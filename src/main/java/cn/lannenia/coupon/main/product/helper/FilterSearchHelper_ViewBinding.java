/*
 * Connects FilterSearchHelper to its views for ButterKnife. Required lookups fill all six fields.
 * The all, volume and price tabs get listeners that call onViewClick, and the filter layout's
 * listener calls bindFilterClick. unbind runs once, clearing the fields and removing the four
 * listeners.
 */
package cn.lannenia.coupon.main.product.helper;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class FilterSearchHelper_ViewBinding implements Unbinder {
  private FilterSearchHelper target;

  private View tvAllView;
  private View tvVolumeView;
  private View llPriceView;
  private View llFilterView;

  public FilterSearchHelper_ViewBinding(final FilterSearchHelper target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'mTvAll' and method 'onViewClick'");
    target.mTvAll = Utils.castView(view, R.id.tv_all, "field 'mTvAll'", TextView.class);
    tvAllView = view;
    // DebouncingOnClickListener drops a second click arriving right after the first, so a quick
    // double tap on the price tab flips the order only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_volume, "field 'mTvVolume' and method 'onViewClick'");
    target.mTvVolume = Utils.castView(view, R.id.tv_volume, "field 'mTvVolume'", TextView.class);
    tvVolumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_price and tv_filter get no listener here; they are only assigned to fields.
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_price, "field 'mLlPrice' and method 'onViewClick'");
    target.mLlPrice = Utils.castView(view, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
    llPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter, "field 'mLlFilter' and method 'bindFilterClick'");
    target.mLlFilter = Utils.castView(view, R.id.ll_filter, "field 'mLlFilter'", LinearLayout.class);
    llFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindFilterClick(p0);
      }
    });
    target.mTvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'mTvFilter'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterSearchHelper target = this.target;
    // A second call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAll = null;
    target.mTvVolume = null;
    target.mTvPrice = null;
    target.mLlPrice = null;
    target.mLlFilter = null;
    target.mTvFilter = null;

    // Removing the listeners stops the views from holding the helper through them.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvVolumeView.setOnClickListener(null);
    tvVolumeView = null;
    llPriceView.setOnClickListener(null);
    llPriceView = null;
    llFilterView.setOnClickListener(null);
    llFilterView = null;
  }
}
