/*
 * Attaches the seven share-card views found under a source view to the fields of a ShareContent
 * holder, and later detaches them. Each lookup through Utils.findRequiredViewAsType checks both
 * that the id is present and that the view has the expected type. A layout lacking one of these
 * ids therefore fails while this object is being built, not when the field is first used. After
 * unbind the holder's view fields are null.
 */
package cn.lannenia.coupon.main.detail.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ShareDetailActivity$ShareContent_ViewBinding implements Unbinder {
  private ShareDetailActivity.ShareContent target;

  public ShareDetailActivity$ShareContent_ViewBinding(ShareDetailActivity.ShareContent target,
      View source) {
    this.target = target;

    target.mTopImage = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mTopImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_final_price, "field 'mTvFinalPrice'", TextView.class);
    target.mTvOriginal = Utils.findRequiredViewAsType(source, R.id.tv_original, "field 'mTvOriginal'", TextView.class);
    target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    target.mIvQr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'mIvQr'", ImageView.class);
    target.mSvShot = Utils.findRequiredViewAsType(source, R.id.sv_shot, "field 'mSvShot'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ShareDetailActivity.ShareContent target = this.target;
    // Reading target into a local and then nulling the field makes unbinding one-shot: a second
    // call finds null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopImage = null;
    target.mTvTitle = null;
    target.mTvFinalPrice = null;
    target.mTvOriginal = null;
    target.mTvCoupon = null;
    target.mIvQr = null;
    target.mSvShot = null;
  }
}
