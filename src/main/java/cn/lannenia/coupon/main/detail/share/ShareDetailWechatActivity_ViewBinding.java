/*
 * Connects ShareDetailWechatActivity to its layout. It fills the title and flipper fields and
 * sends back-button taps to the activity's argument-less onViewClicked(). unbind() may run once:
 * it nulls both fields and detaches the listener, and a second call throws.
 */
package cn.lannenia.coupon.main.detail.share;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ShareDetailWechatActivity_ViewBinding implements Unbinder {
  private ShareDetailWechatActivity target;

  private View backView;

  public ShareDetailWechatActivity_ViewBinding(final ShareDetailWechatActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'mViewFlipper'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target method takes no view argument, so the tapped view p0 is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShareDetailWechatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mViewFlipper = null;

    // Detaching removes the listener's captured reference to the activity from the back view.
    backView.setOnClickListener(null);
    backView = null;
  }
}
