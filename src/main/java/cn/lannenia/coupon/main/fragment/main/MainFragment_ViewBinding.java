/*
 * Wires the views of a MainFragment layout into the fragment's fields and routes clicks on seven
 * of those views to the fragment's handler methods. The constructor looks up each view by id under
 * the given root and keeps the clickable ones in private fields. A lookup fails if its id is
 * absent or if the view has the wrong type. unbind must be called once, after construction: it
 * nulls the fragment's view fields and detaches every click listener, and a second call throws.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.SearchTextView;

import com.airbnb.lottie.LottieAnimationView;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MainFragment target;

  /**
   * Each of the seven view fields below holds a clickable view only so unbind can clear its
   * listener. rl_msg, iv_msg_toast and iv_msg_close have no fragment field, so these fields are
   * the only references to them.
   */
  private View viewGuide;

  private View viewMatchMaster;

  private View viewCheckIn;

  private View viewLoginGuide;

  private View viewMsg;

  private View viewMsgToast;

  private View viewMsgClose;

  /**
   * source is the root searched by every lookup below, so it must already contain each id used
   * here.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field if the id is not found under source or the
    // view is not an AppBarLayout; each typed lookup below follows the same rule.
    target.mScrollingHeader = Utils.findRequiredViewAsType(source, R.id.scrolling_header, "field 'mScrollingHeader'", AppBarLayout.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'mEditSearch'", SearchTextView.class);
    target.mFlContant = Utils.findRequiredViewAsType(source, R.id.fl_contant, "field 'mFlContant'", LinearLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coor_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // Kept as a plain View, so no type check is made.
    target.mFlSearch = Utils.findRequiredView(source, R.id.fl_search, "field 'mFlSearch'");
    // Looked up untyped first because the same view serves both as a typed field and as a click
    // target; the description names both, so a missing-id error points at each use.
    view = Utils.findRequiredView(source, R.id.img_login_guide, "field 'mLoginGuide' and method 'login'");
    target.mLoginGuide = Utils.castView(view, R.id.img_login_guide, "field 'mLoginGuide'", ImageView.class);
    viewLoginGuide = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not call
    // login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_match_master, "field 'mMatchMaster' and method 'match'");
    target.mMatchMaster = Utils.castView(view, R.id.iv_match_master, "field 'mMatchMaster'", ImageView.class);
    viewMatchMaster = view;
    // Same pattern as the login guide: a typed field plus a debounced click that calls match.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.match();
      }
    });
    target.tvTreasureBox = Utils.findRequiredViewAsType(source, R.id.tv_treasure_box, "field 'tvTreasureBox'", TextView.class);
    target.etCoin = Utils.findRequiredViewAsType(source, R.id.et_coin, "field 'etCoin'", ETNetImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_check_in, "field 'llCheckIn' and method 'onViewClicked'");
    target.llCheckIn = Utils.castView(view, R.id.ll_check_in, "field 'llCheckIn'", LinearLayout.class);
    viewCheckIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on because onViewClicked is shared by five views bound here.
        target.onViewClicked(v);
      }
    });
    target.ivBoxGuide = Utils.findRequiredViewAsType(source, R.id.iv_box_guide, "field 'ivBoxGuide'", ImageView.class);
    target.mPullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'mPullRefresh'", SpringView.class);
    target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadingView'", LoadingView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    // Cast to ViewGroup, so any layout container with this id satisfies the type check.
    view = Utils.findRequiredView(source, R.id.cs_guide, "field 'mViewGroupGuide' and method 'onViewClicked'");
    target.mViewGroupGuide = Utils.castView(view, R.id.cs_guide, "field 'mViewGroupGuide'", ViewGroup.class);
    viewGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvButtonSearch = Utils.findRequiredViewAsType(source, R.id.tv_button_search, "field 'mTvButtonSearch'", TextView.class);
    target.mTvGuideContent = Utils.findRequiredViewAsType(source, R.id.tv_guide_content, "field 'mTvGuideContent'", TextView.class);
    target.img_main_msg = Utils.findRequiredViewAsType(source, R.id.img_main_msg, "field 'img_main_msg'", ImageView.class);
    target.animation_main_msg = Utils.findRequiredViewAsType(source, R.id.animation_main_msg, "field 'animation_main_msg'", LottieAnimationView.class);
    target.tv_main_unread = Utils.findRequiredViewAsType(source, R.id.tv_main_unread, "field 'tv_main_unread'", TextView.class);
    target.rl_msg_toast = Utils.findRequiredViewAsType(source, R.id.rl_msg_toast, "field 'rl_msg_toast'", RelativeLayout.class);
    // No fragment field exists for this view, so the description names only the handler and the
    // view is kept only in viewMsg.
    view = Utils.findRequiredView(source, R.id.rl_msg, "method 'onViewClicked'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg_toast, "method 'onViewClicked'");
    viewMsgToast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_msg_close, "method 'onViewClicked'");
    viewMsgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so this.target can be cleared before the fragment's fields are nulled.
    MainFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling these stops the fragment from holding on to views after unbinding.
    target.mScrollingHeader = null;
    target.mEditSearch = null;
    target.mFlContant = null;
    target.mCoordinatorLayout = null;
    target.mFlSearch = null;
    target.mLoginGuide = null;
    target.mMatchMaster = null;
    target.tvTreasureBox = null;
    target.etCoin = null;
    target.llCheckIn = null;
    target.ivBoxGuide = null;
    target.mPullRefresh = null;
    target.mStatusBar = null;
    target.mLoadingView = null;
    target.mTvTitle = null;
    target.mIvBg = null;
    target.mViewGroupGuide = null;
    target.mTvButtonSearch = null;
    target.mTvGuideContent = null;
    target.img_main_msg = null;
    target.animation_main_msg = null;
    target.tv_main_unread = null;
    target.rl_msg_toast = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures the fragment.
    viewLoginGuide.setOnClickListener(null);
    viewLoginGuide = null;
    viewMatchMaster.setOnClickListener(null);
    viewMatchMaster = null;
    viewCheckIn.setOnClickListener(null);
    viewCheckIn = null;
    viewGuide.setOnClickListener(null);
    viewGuide = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewMsgToast.setOnClickListener(null);
    viewMsgToast = null;
    viewMsgClose.setOnClickListener(null);
    viewMsgClose = null;
  }
}
