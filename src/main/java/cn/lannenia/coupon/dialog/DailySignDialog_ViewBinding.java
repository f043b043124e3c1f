/*
 * Binds views from a DailySignDialog's inflated layout into the dialog's fields, and sends clicks
 * on four of them to its onViewClicked method. The constructor looks up each view by resource id,
 * casting it where the field needs a specific type. It keeps references to the four clickable
 * views so that unbind can detach their listeners later. unbind clears the target, nulls every
 * bound field and removes those listeners; calling it a second time throws IllegalStateException.
 */
package cn.lannenia.coupon.dialog;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

public class DailySignDialog_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings are already cleared, which is what unbind's guard
   * checks.
   */
  private DailySignDialog target;

  /**
   * Kept only so unbind can remove the click listener from the picture view; the same applies to
   * the other three view references below.
   */
  private View picViewId;
  private View closeIvId;
  private View shareBtnId;
  private View saveTvId;

  public DailySignDialog_ViewBinding(final DailySignDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source. The description string names the
    // field and the method, so that failure points at the binding that broke.
    view = Utils.findRequiredView(source, R.id.iv_pic, "field 'mIvPic' and method 'onViewClicked'");
    // The one view object both fills the typed field and receives the click listener below.
    target.mIvPic = Utils.castView(view, R.id.iv_pic, "field 'mIvPic'", ETNetImageView.class);
    picViewId = view;
    // The debouncing listener suppresses rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call the same handler, so the handler has to tell them apart by
        // p0's id.
        target.onViewClicked(p0);
      }
    });

    // Bound as a plain View, so no cast or type check is done.
    target.mViewBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'mViewBottom'");

    // These views have no click handlers, so findRequiredViewAsType looks each one up and casts it
    // in a single step.
    target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'mTvMonth'", TextView.class);
    target.mTvDay = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'mTvDay'", TextView.class);
    target.mTvTopContent = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'mTvTopContent'", TextView.class);

    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeIvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.button_share, "field 'mButtonShare' and method 'onViewClicked'");
    target.mButtonShare = Utils.castView(view, R.id.button_share, "field 'mButtonShare'", FrameLayout.class);
    shareBtnId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_save_pic, "field 'mTvSavePic' and method 'onViewClicked'");
    target.mTvSavePic = Utils.castView(view, R.id.tv_save_pic, "field 'mTvSavePic'", TextView.class);
    saveTvId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mQrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'mQrCode'", ETNetImageView.class);

    target.mTvShareContent = Utils.findRequiredViewAsType(source, R.id.tv_share_content, "field 'mTvShareContent'", TextView.class);
    target.mTvMyCode = Utils.findRequiredViewAsType(source, R.id.tv_my_code, "field 'mTvMyCode'", TextView.class);
    target.mCsContainer = Utils.findRequiredViewAsType(source, R.id.cs_container, "field 'mCsContainer'", ConstraintLayout.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'mTvCode'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", FrameLayout.class);
    target.mTopImageView = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mTopImageView'", ImageView.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'mTvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below still
    // reaches the dialog.
    DailySignDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call stops at the guard above.
    this.target = null;

    target.mIvPic = null;
    target.mViewBottom = null;
    target.mTvMonth = null;
    target.mTvDay = null;
    target.mTvTopContent = null;
    target.mIvClose = null;
    target.mButtonShare = null;
    target.mTvSavePic = null;
    target.mTvContent = null;
    target.mQrCode = null;
    target.mTvShareContent = null;
    target.mTvMyCode = null;
    target.mCsContainer = null;
    target.mTvCode = null;
    target.mRootView = null;
    target.mTopImageView = null;
    target.mTvDetail = null;
    // The anonymous listeners capture target. Removing them means views that outlive the dialog no
    // longer reach it.
    picViewId.setOnClickListener(null);
    picViewId = null;
    closeIvId.setOnClickListener(null);
    closeIvId = null;
    shareBtnId.setOnClickListener(null);
    shareBtnId = null;
    saveTvId.setOnClickListener(null);
    saveTvId = null;
  }
}
