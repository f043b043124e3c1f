/*
 * Binds the activity's view fields to views found by id under a given root, and routes clicks on
 * the close icon, share, buy and back views to onViewClicked. Each required lookup fails when the
 * view is missing or has the wrong type, and its quoted description names the field or method. The
 * four clicked views are kept so unbind can remove their listeners. unbind clears the activity's
 * fields and works once; a second call throws.
 */
package cn.lannenia.coupon.main.webview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETWebView;

public class TaoBaoWebViewActivity_ViewBinding implements Unbinder {
  private TaoBaoWebViewActivity target;

  private View viewRightIcon;

  private View viewShare;

  private View viewBuy;

  private View viewBack;

  /**
   * DebouncingOnClickListener filters rapid repeated clicks, so a double tap reaches onViewClicked
   * only once.
   */
  public TaoBaoWebViewActivity_ViewBinding(final TaoBaoWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTopTips = Utils.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'mTopTips'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ETWebView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_right_icon, "field 'mIvRightIcon' and method 'onViewClicked'");
    // The view already found is cast and type-checked for the field, so one lookup serves both the
    // field and the listener.
    target.mIvRightIcon = Utils.castView(view, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onViewClicked'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'mTvBuy' and method 'onViewClicked'");
    target.mTvBuy = Utils.castView(view, R.id.tv_buy, "field 'mTvBuy'", TextView.class);
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'mBottom'", LinearLayout.class);
    target.mTvDetail = Utils.findRequiredViewAsType(source, R.id.tv_get_detail, "field 'mTvDetail'", TextView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", ViewGroup.class);
    target.mViewStubOauth = Utils.findRequiredViewAsType(source, R.id.view_stub_oauth, "field 'mViewStubOauth'", ViewStub.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    // This field is a plain View, so it is only looked up and not cast.
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mStatusIndicator = Utils.findRequiredViewAsType(source, R.id.status_indicator, "field 'mStatusIndicator'", ViewGroup.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvError'", TextView.class);
    // The back button has no field; it is only given a listener and kept in viewBack so unbind can
    // remove it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaoBaoWebViewActivity target = this.target;
    // target is nulled right after this check, so any later call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTips = null;
    target.mWebView = null;
    target.mTvTitle = null;
    target.mIvRightIcon = null;
    target.mTvShare = null;
    target.mTvBuy = null;
    target.mBottom = null;
    target.mTvDetail = null;
    target.mRootView = null;
    target.mViewStubOauth = null;
    target.mProgressBar = null;
    target.mStatusBar = null;
    target.mStatusIndicator = null;
    target.mTvError = null;

    // Removing the listeners matters because each anonymous listener refers to the activity
    // through target.
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
