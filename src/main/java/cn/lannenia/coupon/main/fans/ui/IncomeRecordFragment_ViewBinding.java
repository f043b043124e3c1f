/*
 * Looks up views in a source view tree by resource id, casts them, and stores them in the fields
 * of an IncomeRecordFragment. Five of these views also send their clicks to the fragment's single
 * onViewClicked method through a debouncing listener. The constructor does all of the binding.
 * unbind then clears the fragment's fields and detaches the click listeners. A second unbind
 * throws IllegalStateException. The five clickable views are also kept in this object's own
 * fields, so unbind can remove their listeners after the fragment's references are gone.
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
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;

public class IncomeRecordFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set in the constructor and nulled by unbind, which treats
     * null as proof that unbind has already run.
     */
    private IncomeRecordFragment target;

    /**
     * These five clickable views are held here, apart from the fragment's fields, so unbind can
     * still reach them to remove their listeners.
     */
    private View tvIncomeTotalTitleView;
    private View tvIncomeIntroRightView;
    private View tvIncomeCurrentMonthDescView;
    private View tvIncomeLastMonthDescView;
    private View tvIncomeLastMonthYuguDescView;

    public IncomeRecordFragment_ViewBinding(final IncomeRecordFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source, and the description string
        // names the field and method in that error. castView then checks that the view is a
        // TextView.
        view = Utils.findRequiredView(source, R.id.tv_income_total_title, "field 'tvIncomeTotalTitle' and method 'onViewClicked'");
        target.tvIncomeTotalTitle = Utils.castView(view, R.id.tv_income_total_title, "field 'tvIncomeTotalTitle'", TextView.class);
        tvIncomeTotalTitleView = view;
        // The clicked view is passed through, so onViewClicked can tell the five clickable views
        // apart by id. DebouncingOnClickListener suppresses clicks that arrive in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_income_intro_right, "field 'tvIncomeIntroRight' and method 'onViewClicked'");
        target.tvIncomeIntroRight = Utils.castView(view, R.id.tv_income_intro_right, "field 'tvIncomeIntroRight'", TextView.class);
        tvIncomeIntroRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are looked up and type-checked in one call, and no
        // reference to them is kept here.
        target.tvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tvIncomeTotal'", TextView.class);
        target.mTvTodayEst = Utils.findRequiredViewAsType(source, R.id.tv_today_estimate, "field 'mTvTodayEst'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_income_current_month_desc, "field 'tvIncomeCurrentMonthDesc' and method 'onViewClicked'");
        target.tvIncomeCurrentMonthDesc = Utils.castView(view, R.id.tv_income_current_month_desc, "field 'tvIncomeCurrentMonthDesc'", TextView.class);
        tvIncomeCurrentMonthDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutCurrentMonth = Utils.findRequiredViewAsType(source, R.id.layout_current_month, "field 'layoutCurrentMonth'", LinearLayout.class);
        target.mTvMonthEst = Utils.findRequiredViewAsType(source, R.id.tv_month_estimate, "field 'mTvMonthEst'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_income_last_month_desc, "field 'tvIncomeLastMonthDesc' and method 'onViewClicked'");
        target.tvIncomeLastMonthDesc = Utils.castView(view, R.id.tv_income_last_month_desc, "field 'tvIncomeLastMonthDesc'", TextView.class);
        tvIncomeLastMonthDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutLastMonth = Utils.findRequiredViewAsType(source, R.id.layout_last_month, "field 'layoutLastMonth'", LinearLayout.class);
        target.mTvIncomeLastMonth = Utils.findRequiredViewAsType(source, R.id.tv_income_last_month_settle, "field 'mTvIncomeLastMonth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_income_last_month_yugu_desc, "field 'tvIncomeLastMonthYuguDesc' and method 'onViewClicked'");
        target.tvIncomeLastMonthYuguDesc = Utils.castView(view, R.id.tv_income_last_month_yugu_desc, "field 'tvIncomeLastMonthYuguDesc'", TextView.class);
        tvIncomeLastMonthYuguDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.layoutLastMonthYugu = Utils.findRequiredViewAsType(source, R.id.layout_last_month_yugu, "field 'layoutLastMonthYugu'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ETScrollView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        target.mSpringView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'mSpringView'", SpringView.class);
        target.mTodayIncome = Utils.findRequiredViewAsType(source, R.id.today_income_layout, "field 'mTodayIncome'", LinearLayout.class);
        target.mMonthIncome = Utils.findRequiredViewAsType(source, R.id.month_income_layout, "field 'mMonthIncome'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Reading target into a local and nulling the field first makes any later unbind fail at
        // the null check instead of clearing things twice.
        IncomeRecordFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's references lets the view tree be released even while the fragment
        // itself stays alive.
        target.tvIncomeTotalTitle = null;
        target.tvIncomeIntroRight = null;
        target.tvIncomeTotal = null;
        target.mTvTodayEst = null;
        target.tvIncomeCurrentMonthDesc = null;
        target.layoutCurrentMonth = null;
        target.mTvMonthEst = null;
        target.tvIncomeLastMonthDesc = null;
        target.layoutLastMonth = null;
        target.mTvIncomeLastMonth = null;
        target.tvIncomeLastMonthYuguDesc = null;
        target.layoutLastMonthYugu = null;
        target.mScrollView = null;
        target.mLoadingView = null;
        target.mSpringView = null;
        target.mTodayIncome = null;
        target.mMonthIncome = null;

        // Each anonymous listener holds the fragment, so leaving them attached would keep the
        // fragment reachable from these views.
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
