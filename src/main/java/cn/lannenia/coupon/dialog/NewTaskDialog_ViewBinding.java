/*
 * Connects NewTaskDialog's fields and click handler to views under a given root, and releases them
 * in unbind. The image and the action button are each both a field and a click source, while the
 * close icon is only a click source. All three call the same onViewClicked, which tells them apart
 * by view id. Any missing id fails the constructor with the quoted field or method name.
 */
package cn.lannenia.coupon.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class NewTaskDialog_ViewBinding implements Unbinder {
  private NewTaskDialog target;

  private View imgView;

  private View clickView;

  private View closeView;

  @UiThread
  public NewTaskDialog_ViewBinding(final NewTaskDialog target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    // One lookup serves both roles: the found view is cast to ImageView for the field and also
    // kept in imgView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.iv_img, "field 'mIvImg' and method 'onViewClicked'");
    target.mIvImg = Utils.castView(view, R.id.iv_img, "field 'mIvImg'", ImageView.class);
    imgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvImgHint = Utils.findRequiredViewAsType(source, R.id.tv_img_hint, "field 'mTvImgHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_click, "field 'mTvClick' and method 'onViewClicked'");
    target.mTvClick = Utils.castView(view, R.id.tv_click, "field 'mTvClick'", TextView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTaskDialog target = this.target;
    // Throws on a second call because the first sets target to null; listeners are removed before
    // the references are dropped.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTvTitle = null;
    target.mTvHint = null;
    target.mIvImg = null;
    target.mTvImgHint = null;
    target.mTvClick = null;

    imgView.setOnClickListener(null);
    imgView = null;
    clickView.setOnClickListener(null);
    clickView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
