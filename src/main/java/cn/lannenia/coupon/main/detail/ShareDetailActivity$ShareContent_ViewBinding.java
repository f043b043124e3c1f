/*
 * Connects a ShareContent holder to the views of an inflated layout and later releases them. The
 * constructor finds each required view by id under the given view and stores it in the matching
 * field; Utils fails with the quoted field name if a view is missing or has the wrong type. unbind
 * nulls every field and the holder reference.
 */
package cn.lannenia.coupon.main.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ShareDetailActivity$ShareContent_ViewBinding implements Unbinder {
  private ShareDetailActivity.ShareContent shareContent;

  public ShareDetailActivity$ShareContent_ViewBinding(ShareDetailActivity.ShareContent shareContent,
      View view) {
    this.shareContent = shareContent;
    shareContent.mTopImage = Utils.findRequiredViewAsType(view,R.id.top_image, "field 'mTopImage'", ImageView.class);
    shareContent.mTvTitle = Utils.findRequiredViewAsType(view,R.id.tv_title, "field 'mTvTitle'", TextView.class);
    shareContent.mTvFinalPrice = Utils.findRequiredViewAsType(view,R.id.tv_final_price, "field 'mTvFinalPrice'", TextView.class);
    shareContent.mTvOriginal = Utils.findRequiredViewAsType(view,R.id.tv_original, "field 'mTvOriginal'", TextView.class);
    shareContent.mTvCoupon = Utils.findRequiredViewAsType(view,R.id.tv_coupon, "field 'mTvCoupon'", TextView.class);
    shareContent.mIvQr = Utils.findRequiredViewAsType(view,R.id.iv_qr, "field 'mIvQr'", ImageView.class);
    shareContent.mSvShot = Utils.findRequiredViewAsType(view,R.id.sv_shot, "field 'mSvShot'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ShareDetailActivity.ShareContent shareContent = this.shareContent;
    if (shareContent == null) {
      // unbind works once per binding because the holder reference is cleared right after this
      // check, so a second call throws instead of touching a released holder.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.shareContent = null;

    shareContent.mTopImage = null;
    shareContent.mTvTitle = null;
    shareContent.mTvFinalPrice = null;
    shareContent.mTvOriginal = null;
    shareContent.mTvCoupon = null;
    shareContent.mIvQr = null;
    shareContent.mSvShot = null;
  }
}
