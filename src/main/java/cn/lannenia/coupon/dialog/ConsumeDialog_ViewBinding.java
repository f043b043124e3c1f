/*
 * Assigns ConsumeDialog's five text fields from views found under a source root, routes the OK
 * button to clickOk, and reverses both in unbind. Each lookup fails with the quoted field or
 * method name in its message when the id is absent, so every id here must exist in the layout
 * ConsumeDialog sets before binding.
 */
package cn.lannenia.coupon.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ConsumeDialog_ViewBinding implements Unbinder {
  private ConsumeDialog target;

  private View okView;

  @UiThread
  public ConsumeDialog_ViewBinding(final ConsumeDialog target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvConsume = Utils.findRequiredViewAsType(source, R.id.tv_consume, "field 'tvConsume'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvSaveDate = Utils.findRequiredViewAsType(source, R.id.tv_save_date, "field 'tvSaveDate'", TextView.class);
    target.tvInterestDate = Utils.findRequiredViewAsType(source, R.id.tv_interest_date, "field 'tvInterestDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    okView = view;
    // Debouncing drops a second click that arrives before the first is handled, and the clicked
    // view is passed through to clickOk.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsumeDialog target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvName = null;
    target.tvConsume = null;
    target.tvSave = null;
    target.tvSaveDate = null;
    target.tvInterestDate = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
