/*
 * Binds MasterHelpMatchActivity's views from the given root. The constructor looks up each
 * required view, stores it in the activity's fields, and wires tv_begin to clickBegin and btn_back
 * to clickBack. unbind reverses all of it.
 */
package cn.lannenia.coupon.main.message;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class MasterHelpMatchActivity_ViewBinding implements Unbinder {
  private MasterHelpMatchActivity target;

  /**
   * Kept only so unbind can detach the click listener. The activity also holds this same view as
   * tv_begin.
   */
  private View viewTvBegin;

  private View viewBtnBack;

  public MasterHelpMatchActivity_ViewBinding(final MasterHelpMatchActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // tv_begin is both a field and a click target. It is found once as a plain View and then cast,
    // and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.tv_begin, "field 'tv_begin' and method 'clickBegin'");
    target.tv_begin = Utils.castView(view, R.id.tv_begin, "field 'tv_begin'", TextView.class);
    viewTvBegin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBegin();
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  public void unbind() {
    MasterHelpMatchActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.recyclerView = null;
    target.tv_begin = null;
    target.loadingView = null;

    viewTvBegin.setOnClickListener(null);
    viewTvBegin = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
