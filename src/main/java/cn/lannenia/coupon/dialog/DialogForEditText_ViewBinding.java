/*
 * Binds DialogForEditText's edit field, title and two buttons, and sends clicks from cancel, OK
 * and the close icon to its single onclick handler. unbind may be called once. It nulls the four
 * fields and detaches the three listeners, and a second call throws IllegalStateException.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class DialogForEditText_ViewBinding implements Unbinder {
  private DialogForEditText target;

  private View cancelTvId;
  private View okTvId;
  /**
   * Holds the close icon only so unbind can detach its listener; that icon has no field on the
   * dialog.
   */
  private View cancelClose;

  public DialogForEditText_ViewBinding(final DialogForEditText target, View source) {
    this.target = target;

    View view;
    // The edit field and title need no click handling, so they are only looked up and cast.
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEditText'", EditText.class);

    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onclick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelTvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onclick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okTvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

    // The close icon is bound for its click only, so no castView is done and no dialog field is
    // set.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onclick'");
    cancelClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogForEditText target = this.target;
    // Guards against a second unbind. The target is nulled next, so any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTvCancel = null;
    target.mTvOk = null;
    target.mTvTitle = null;
    // Detaching the listeners drops their captured reference to the dialog.
    cancelTvId.setOnClickListener(null);
    cancelTvId = null;
    okTvId.setOnClickListener(null);
    okTvId = null;
    cancelClose.setOnClickListener(null);
    cancelClose = null;
  }
}
