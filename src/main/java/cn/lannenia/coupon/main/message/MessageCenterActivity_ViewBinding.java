/*
 * Binds MessageCenterActivity's views from the given root. tv_title, tv_more, rl_edit and line go
 * into the activity's fields. Five views get debouncing click listeners that call moreClick, back,
 * selectAll, delete and setHasRead. unbind clears the fields, removes each listener and drops the
 * saved views.
 */
package cn.lannenia.coupon.main.message;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  /**
   * These five views are kept so unbind can remove their listeners. Only tv_more is also an
   * activity field.
   */
  private View viewBtnBack;

  private View viewTvMore;

  private View viewTvAll;

  private View viewTvDelete;

  private View viewTvSetRead;

  public MessageCenterActivity_ViewBinding(final MessageCenterActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // tv_more is found once as a View, then saved for its listener and cast for the field, so one
    // lookup serves both uses.
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'moreClick'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreClick();
      }
    });
    target.rl_edit = Utils.findRequiredViewAsType(source, R.id.rl_edit, "field 'rl_edit'", RelativeLayout.class);
    // line is declared as a plain View in the activity, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // btn_back, tv_all, tv_delete and tv_set_read are found only to attach listeners. A missing id
    // makes findRequiredView throw, with the method name in the message.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'selectAll'");
    viewTvAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'delete'");
    viewTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_read, "method 'setHasRead'");
    viewTvSetRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHasRead();
      }
    });
  }

  @Override
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Throws on a second call, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_more = null;
    target.rl_edit = null;
    target.line = null;

    // Listeners are removed before the saved views are dropped, so the views no longer point back
    // at the activity.
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewTvAll.setOnClickListener(null);
    viewTvAll = null;
    viewTvDelete.setOnClickListener(null);
    viewTvDelete = null;
    viewTvSetRead.setOnClickListener(null);
    viewTvSetRead = null;
  }
}
