/*
 * Binds ShareGalleryActivity's pager, channel grid, title and pager parent by id, each of which
 * must exist in the source view, and routes back-button clicks through a debouncing listener to
 * click. unbind clears those fields and the listener, and it can run only once; a second call
 * throws IllegalStateException.
 */
package cn.lannenia.coupon.main.mytask;

import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ShareGalleryActivity_ViewBinding implements Unbinder {
  private ShareGalleryActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View backButton;

  public ShareGalleryActivity_ViewBinding(final ShareGalleryActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.share_gallery_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mCsLayout = Utils.findRequiredViewAsType(source, R.id.viewpager_parent, "field 'mCsLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'click'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ShareGalleryActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mRecyclerView = null;
    target.mTvTitle = null;
    target.mCsLayout = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
