/*
 * Connects UpdateDialog's annotated fields to views in its inflated layout. The constructor looks
 * up each required view by id, casts it and assigns it to the dialog. Three of the views also
 * forward clicks to onViewClicked. unbind undoes all of this once. UpdateDialog calls it from
 * onDestroyView, so the fields are null after the view is destroyed.
 */
package cn.lannenia.coupon.update;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class UpdateDialog_ViewBinding implements Unbinder {
  private UpdateDialog target;

  /**
   * Kept so unbind can remove the click listener, since the dialog field itself is nulled first.
   */
  private View textUpdateView;

  private View imageCloseView;

  private View textIgnoreView;

  @UiThread
  public UpdateDialog_ViewBinding(final UpdateDialog target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextUpdateTips = Utils.findRequiredViewAsType(source, R.id.text_update_tips, "field 'mTextUpdateTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_update, "field 'mTextUpdate' and method 'onViewClicked'");
    target.mTextUpdate = Utils.castView(view, R.id.text_update, "field 'mTextUpdate'", TextView.class);
    textUpdateView = view;
    // The debouncing listener filters rapid repeat clicks, so a double tap cannot start two
    // downloads or two dismissals.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mTvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'mTvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.image_close, "field 'mIvClose' and method 'onViewClicked'");
    target.mIvClose = Utils.castView(view, R.id.image_close, "field 'mIvClose'", ImageView.class);
    imageCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_ignore, "field 'mViewIgonre' and method 'onViewClicked'");
    // Assigned without a cast, because the field is a plain View.
    target.mViewIgonre = view;
    textIgnoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mProgressView = Utils.findRequiredView(source, R.id.cs_progress, "field 'mProgressView'");
    target.mTvVerName = Utils.findRequiredViewAsType(source, R.id.tv_ver_name, "field 'mTvVerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialog target = this.target;
    // A second call fails fast, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextUpdateTips = null;
    target.mTextUpdate = null;
    target.mProgress = null;
    target.mTvProgress = null;
    target.mIvClose = null;
    target.mViewIgonre = null;
    target.mProgressView = null;
    target.mTvVerName = null;

    // Clearing the listeners removes their references to the dialog.
    textUpdateView.setOnClickListener(null);
    textUpdateView = null;
    imageCloseView.setOnClickListener(null);
    imageCloseView = null;
    textIgnoreView.setOnClickListener(null);
    textIgnoreView = null;
  }
}
