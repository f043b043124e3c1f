/*
 * Looks up each view field of a ShareStep3View by resource id inside a given root view at
 * construction, and sets those fields back to null when unbind is called. The constructor fills
 * the fields and unbind clears them, so unbind can only be called once after construction.
 */
package cn.lannenia.coupon.main.detail.view;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ShareStep3View_ViewBinding implements Unbinder {
  private ShareStep3View target;

  /**
   * Butter Knife's required lookups throw when an id is absent from source, and the quoted string
   * names the field in that error, so the layout must contain all eight ids.
   */
  public ShareStep3View_ViewBinding(ShareStep3View target, View source) {
    this.target = target;

    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_show_wlsq, "field 'mCheckBox'", CheckBox.class);
    target.mCsTkl = Utils.findRequiredViewAsType(source, R.id.cs_tkl, "field 'mCsTkl'", ConstraintLayout.class);
    target.mTvTkl = Utils.findRequiredViewAsType(source, R.id.tv_tkl_copy, "field 'mTvTkl'", TextView.class);
    // Fetched with the untyped findRequiredView, so no class check is made for this view, unlike
    // the others.
    target.mTvComHint = Utils.findRequiredView(source, R.id.tv_commission_hint, "field 'mTvComHint'");
    target.mTvComm = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'mTvComm'", TextView.class);
    target.mTopTKL = Utils.findRequiredViewAsType(source, R.id.include_top, "field 'mTopTKL'", ViewGroup.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvTitle'", TextView.class);
  }

  /**
   * Clearing target first means a second call finds null and throws instead of silently clearing
   * fields twice.
   */
  @Override public void unbind() {
    ShareStep3View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
    target.mCheckBox = null;
    target.mCsTkl = null;
    target.mTvTkl = null;
    target.mTvComHint = null;
    target.mTvComm = null;
    target.mTopTKL = null;
    target.mTvTitle = null;
  }
}
