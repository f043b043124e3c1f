/*
 * Connects ShareDetailActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and routes taps on the share-pictures, copy and back views
 * to onViewClicked(View). unbind() nulls those fields and detaches the three listeners. It may run
 * only once per instance, because a second call finds target already null and throws.
 */
package cn.lannenia.coupon.main.detail.share;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class ShareDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. Null is the marker that the bindings were already
   * cleared.
   */
  private ShareDetailActivity target;

  /**
   * This and the next two view fields are kept only so unbind can remove their click listeners.
   */
  private View sharePicsView;

  private View copyTklView;

  private View backView;

  public ShareDetailActivity_ViewBinding(final ShareDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the quoted field if the id is missing
    // from the layout or the view has another type.
    target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
    target.mTvTKL = Utils.findRequiredViewAsType(source, R.id.tv_tkl_copy, "field 'mTvTKL'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_show_wlsq, "field 'mCheckBox'", CheckBox.class);
    target.mRcPics = Utils.findRequiredViewAsType(source, R.id.rc_pics, "field 'mRcPics'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mFlContain = Utils.findRequiredViewAsType(source, R.id.fl_contain, "field 'mFlContain'", FrameLayout.class);
    target.mIvShot = Utils.findRequiredViewAsType(source, R.id.iv_shot, "field 'mIvShot'", ImageView.class);
    target.mCbShot = Utils.findRequiredViewAsType(source, R.id.cb_shot, "field 'mCbShot'", CheckBox.class);
    target.mFlParent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'mFlParent'", FrameLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadingView'", LoadingView.class);
    // One lookup serves both the field cast below and the click binding, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_share_pics, "field 'mSharePicsButton' and method 'onViewClicked'");
    target.mSharePicsButton = Utils.castView(view, R.id.tv_share_pics, "field 'mSharePicsButton'", TextView.class);
    sharePicsView = view;
    // The debounced listener drops taps that arrive while an earlier tap is still being handled,
    // so a double tap does not share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets the single onViewClicked handler branch on the view's id
        // for all three buttons.
        target.onViewClicked(p0);
      }
    });
    target.mTvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'mTvCommission'", TextView.class);
    target.mTvCommissionHint = Utils.findRequiredViewAsType(source, R.id.tv_commission_hint, "field 'mTvCommissionHint'", TextView.class);
    // tv_copy_tkl is bound only for clicks and has no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.tv_copy_tkl, "method 'onViewClicked'");
    copyTklView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call hits the check above.
    this.target = null;

    target.mTvProductTitle = null;
    target.mTvTKL = null;
    target.mCheckBox = null;
    target.mRcPics = null;
    target.mTvTitle = null;
    target.mFlContain = null;
    target.mIvShot = null;
    target.mCbShot = null;
    target.mFlParent = null;
    target.mLoadingView = null;
    target.mSharePicsButton = null;
    target.mTvCommission = null;
    target.mTvCommissionHint = null;

    // The anonymous listeners capture the activity, so removing them keeps the views from holding
    // the destroyed activity.
    sharePicsView.setOnClickListener(null);
    sharePicsView = null;
    copyTklView.setOnClickListener(null);
    copyTklView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
