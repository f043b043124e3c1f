/*
 * Binds DialogForWxAccountText's edit field and OK button, and sends OK and close-icon clicks to
 * its onclick handler. unbind may be called once. It clears both fields and detaches both
 * listeners, and a second call throws IllegalStateException.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class DialogForWxAccountText_ViewBinding implements Unbinder {
  private DialogForWxAccountText target;

  private View okTvId;
  /**
   * Kept only so unbind can remove the close icon's listener; the icon has no dialog field.
   */
  private View closeIvId;

  public DialogForWxAccountText_ViewBinding(final DialogForWxAccountText target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEditText'", EditText.class);

    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onclick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okTvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });

    // The close icon is bound for its click alone, so there is no cast and no field assignment.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onclick'");
    closeIvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DialogForWxAccountText target = this.target;
    // The target is nulled right after this guard, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditText = null;
    target.mTvOk = null;
    // Detaching the listeners drops their captured reference to the dialog.
    okTvId.setOnClickListener(null);
    okTvId = null;
    closeIvId.setOnClickListener(null);
    closeIvId = null;
  }
}
