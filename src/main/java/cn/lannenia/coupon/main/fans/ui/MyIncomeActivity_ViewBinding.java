/*
 * Wires MyIncomeActivity to its layout as ButterKnife.bind does. The constructor looks up each
 * required view in source and assigns it to the activity's field. For the seven clickable views it
 * also keeps the view here and attaches a debounced listener. The back button's listener calls
 * clickFinish, and the other six all call onViewClicked with the tapped view, which picks the
 * action by its id. unbind may run only once: it nulls every field it set, then detaches and drops
 * the seven listeners.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;

public class MyIncomeActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to detect a second call.
     */
    private MyIncomeActivity target;

    /**
     * One reference for each view that got a listener, kept so that unbind can remove the listener
     * after the activity's own fields are nulled.
     */
    private View btnBackView;
    private View tvMoreView;
    private View tvIncomeTotalTitleView;
    private View tvIncomeIntroRightView;
    private View tvIncomeCurrentMonthDescView;
    private View tvIncomeLastMonthDescView;
    private View tvIncomeLastMonthYuguDescView;

    /**
     * Every lookup is required: a view missing from source makes findRequiredView or
     * findRequiredViewAsType throw, naming the field or method given in the description string.
     */
    public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
        this.target = target;

        View view;
        // A view that is both a field and a click target is found as a plain View, cast with
        // castView and kept, so that one lookup serves the field, the listener and unbind.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'clickFinish'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ETIconButtonTextView.class);
        btnBackView = view;
        // ButterKnife's debouncing listener drops a tap that follows too closely on an earlier
        // one, then calls doClick.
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
        // Passes the tapped view on so that onViewClicked can switch on its id; the same form
        // repeats for the other five info views.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_root is used as a plain View, so no type check or cast is needed.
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
        // Display-only views get no listener and need no reference kept for unbind.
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
        // The layout rows are bound as LinearLayout; findRequiredViewAsType throws if the view has
        // another type.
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
        // mLoadingView is bound last; the activity's initView runs after binding and uses it for
        // the retry listener.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
    }

    @Override
    public void unbind() {
        MyIncomeActivity target = this.target;
        // A second unbind throws instead of clearing state that is already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields, so the guard above catches any later call.
        this.target = null;

        // Nulls every field the constructor set, so the activity holds no bound view after unbind.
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

        // Each listener is removed from its view before the reference is dropped. The anonymous
        // listeners hold target, so leaving them on the views would keep the activity reachable
        // through them.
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

        // The last of the seven; after this, the binding holds no views and no activity.
        tvIncomeLastMonthYuguDescView.setOnClickListener(null);
        tvIncomeLastMonthYuguDescView = null;
    }
}
