/*
 * Binds AllCategoryDialog's list field and close button to views inside a given root, and undoes
 * both in unbind. The constructor looks up each view and fails if an id is missing, and unbind may
 * run only once.
 */
package cn.lannenia.coupon.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class AllCategoryDialog_ViewBinding implements Unbinder {
  private AllCategoryDialog target;

  private View closeView;

  @UiThread
  public AllCategoryDialog_ViewBinding(final AllCategoryDialog target, View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, then calls onViewClicked, which dismisses the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCategoryDialog target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRvList = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
