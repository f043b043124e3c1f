/*
 * Binds IncomeLayout's fields to views inside the card. The constructor finds each of the nine
 * views by id and casts five of them to their declared widget types, and unbind sets them all back
 * to null. No click listeners are set here, because IncomeLayout attaches its own in its
 * constructor.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class IncomeLayout_ViewBinding implements Unbinder {
    private IncomeLayout target;

    public IncomeLayout_ViewBinding(IncomeLayout target, View source) {
        this.target = target;

        // The required lookups fail when an id is missing from the source view, so the card layout
        // must contain all nine ids.
        target.ivMark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'ivMark'", ImageView.class);
        target.tvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'tvIncomeTitle'", TextView.class);
        target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
        target.tvHistoryReport = Utils.findRequiredViewAsType(source, R.id.tv_history_report, "field 'tvHistoryReport'", TextView.class);
        target.mllHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mllHistory'", LinearLayout.class);
        target.todayLayout1 = Utils.findRequiredView(source, R.id.today_layout_1, "field 'todayLayout1'");
        target.todayLayout2 = Utils.findRequiredView(source, R.id.today_layout_2, "field 'todayLayout2'");
        target.todayLayout3 = Utils.findRequiredView(source, R.id.today_layout_3, "field 'todayLayout3'");
        target.todayLayout4 = Utils.findRequiredView(source, R.id.today_layout_4, "field 'todayLayout4'");
    }

    @Override
    public void unbind() {
        IncomeLayout target = this.target;
        // unbind works only once; a second call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivMark = null;
        target.tvIncomeTitle = null;
        target.tvIncome = null;
        target.tvHistoryReport = null;
        target.mllHistory = null;
        target.todayLayout1 = null;
        target.todayLayout2 = null;
        target.todayLayout3 = null;
        target.todayLayout4 = null;

    }
}
