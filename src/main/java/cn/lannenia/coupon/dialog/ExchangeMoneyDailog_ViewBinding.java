/*
 * Binds ExchangeMoneyDailog's two text views and routes the cancel and OK clicks to clickCancel
 * and clickOk. unbind may be called once. It nulls the fields and detaches both listeners, and a
 * second call throws IllegalStateException.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ExchangeMoneyDailog_ViewBinding implements Unbinder {
  private ExchangeMoneyDailog target;

  /**
   * Both button views are kept only so unbind can remove their listeners; neither is a dialog
   * field.
   */
  private View cancelTvId;
  private View okTvId;

  public ExchangeMoneyDailog_ViewBinding(final ExchangeMoneyDailog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tvContent1'", TextView.class);

    // The cancel view is bound for its click only, so there is no cast.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    cancelTvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'clickOk'");
    okTvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOk(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeMoneyDailog target = this.target;
    // Guards against a second unbind; the target is cleared just after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent1 = null;
    // Removing the listeners drops their captured reference to the dialog.
    cancelTvId.setOnClickListener(null);
    cancelTvId = null;
    okTvId.setOnClickListener(null);
    okTvId = null;
  }
}
