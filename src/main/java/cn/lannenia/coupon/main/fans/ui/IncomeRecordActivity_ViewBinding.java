/*
 * Connects IncomeRecordActivity's annotated fields and click methods to its layout. The
 * constructor finds each view by id in source, checks its type and stores it in the activity's
 * field. For the seven clickable views it also keeps the view and installs a debouncing listener
 * that calls clickFinish or onViewClicked. unbind undoes this: it clears every field, removes each
 * installed listener and refuses a second call.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;

public class IncomeRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value is how unbind detects that it has
   * already run.
   */
  private IncomeRecordActivity target;

  /**
   * Only views that received a click listener are kept here, so unbind can detach those listeners.
   * Other views are stored only on the target.
   */
  private View btnBackView;
  private View tvMoreView;
  private View tvIncomeTotalTitleView;
  private View tvIncomeIntroRightView;
  private View tvIncomeCurrentMonthDescView;
  private View tvIncomeLastMonthDescView;
  private View tvIncomeLastMonthYuguDescView;

  public IncomeRecordActivity_ViewBinding(IncomeRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The description string names both
    // the field and the click method, so the error points to whichever annotation needs that view.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickFinish'");
    // castView fails with the field description if the found view is not an ETIconButtonTextView,
    // so a layout change of type shows up at bind time.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ETIconButtonTextView.class);
    btnBackView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before its re-enable post has
    // run. A quick double tap therefore calls clickFinish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFinish();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, and onViewClicked's switch picks its action by that
        // view's id. All six clickable labels share this one method.
        target.onViewClicked(p0);
      }
    });
    // rlTitleRoot is declared as a plain View, so no cast or type check is needed.
    target.rlTitleRoot = Utils.findRequiredView(source, R.id.rl_root, "field 'rlTitleRoot'");
    view = Utils.findRequiredView(source, R.id.tv_income_total_title, "field 'tvIncomeTotalTitle' and method 'onViewClicked'");
    target.tvIncomeTotalTitle = Utils.castView(view, R.id.tv_income_total_title, "field 'tvIncomeTotalTitle'", TextView.class);
    tvIncomeTotalTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_income_intro_right, "field 'tvIncomeIntroRight' and method 'onViewClicked'");
    target.tvIncomeIntroRight = Utils.castView(view, R.id.tv_income_intro_right, "field 'tvIncomeIntroRight'", TextView.class);
    tvIncomeIntroRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers use the single lookup-and-cast call, because no reference to
    // them is needed later.
    target.tvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tvIncomeTotal'", TextView.class);
    target.tvMyBalance = Utils.findRequiredViewAsType(source, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    target.tvIncomeCurrentMonth = Utils.findRequiredViewAsType(source, R.id.tv_income_current_month, "field 'tvIncomeCurrentMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_income_current_month_desc, "field 'tvIncomeCurrentMonthDesc' and method 'onViewClicked'");
    target.tvIncomeCurrentMonthDesc = Utils.castView(view, R.id.tv_income_current_month_desc, "field 'tvIncomeCurrentMonthDesc'", TextView.class);
    tvIncomeCurrentMonthDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutCurrentMonth = Utils.findRequiredViewAsType(source, R.id.layout_current_month, "field 'layoutCurrentMonth'", LinearLayout.class);
    target.tvIncomeLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_income_last_month, "field 'tvIncomeLastMonth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_income_last_month_desc, "field 'tvIncomeLastMonthDesc' and method 'onViewClicked'");
    target.tvIncomeLastMonthDesc = Utils.castView(view, R.id.tv_income_last_month_desc, "field 'tvIncomeLastMonthDesc'", TextView.class);
    tvIncomeLastMonthDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutLastMonth = Utils.findRequiredViewAsType(source, R.id.layout_last_month, "field 'layoutLastMonth'", LinearLayout.class);
    target.tvIncomeLastMonthYugu = Utils.findRequiredViewAsType(source, R.id.tv_income_last_month_yugu, "field 'tvIncomeLastMonthYugu'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_income_last_month_yugu_desc, "field 'tvIncomeLastMonthYuguDesc' and method 'onViewClicked'");
    target.tvIncomeLastMonthYuguDesc = Utils.castView(view, R.id.tv_income_last_month_yugu_desc, "field 'tvIncomeLastMonthYuguDesc'", TextView.class);
    tvIncomeLastMonthYuguDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutLastMonthYugu = Utils.findRequiredViewAsType(source, R.id.layout_last_month_yugu, "field 'layoutLastMonthYugu'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ETScrollView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    // Any missing or wrongly typed view throws before this point, so a constructed binding has
    // every annotated field set.
    target.mSpringView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'mSpringView'", SpringView.class);
  }

  @Override
  public void unbind() {
    IncomeRecordActivity target = this.target;
    // A second unbind fails here instead of dereferencing fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any field, so any later unbind call hits the guard above.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvMore = null;
    target.rlTitleRoot = null;
    target.tvIncomeTotalTitle = null;
    target.tvIncomeIntroRight = null;
    target.tvIncomeTotal = null;
    target.tvMyBalance = null;
    target.tvIncomeCurrentMonth = null;
    target.tvIncomeCurrentMonthDesc = null;
    target.layoutCurrentMonth = null;
    target.tvIncomeLastMonth = null;
    target.tvIncomeLastMonthDesc = null;
    target.layoutLastMonth = null;
    target.tvIncomeLastMonthYugu = null;
    target.tvIncomeLastMonthYuguDesc = null;
    target.layoutLastMonthYugu = null;
    target.mScrollView = null;
    target.mLoadingView = null;
    target.mSpringView = null;

    // Each anonymous listener captured the activity, so detaching them keeps the views from
    // holding the activity after unbinding.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    tvIncomeTotalTitleView.setOnClickListener(null);
    tvIncomeTotalTitleView = null;
    tvIncomeIntroRightView.setOnClickListener(null);
    tvIncomeIntroRightView = null;
    tvIncomeCurrentMonthDescView.setOnClickListener(null);
    tvIncomeCurrentMonthDescView = null;
    tvIncomeLastMonthDescView.setOnClickListener(null);
    tvIncomeLastMonthDescView = null;
    tvIncomeLastMonthYuguDescView.setOnClickListener(null);
    tvIncomeLastMonthYuguDescView = null;
  }
}
