/*
 * Connects HistoryReportActivity to its layout. The constructor looks up the title, time title and
 * content views by id and stores them in the activity's fields. It wires the back button to
 * onViewClicked and the date icon to clickSelectDate through debouncing click listeners. unbind
 * reverses this by clearing the fields and the listeners, and it can run only once.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class HistoryReportActivity_ViewBinding implements Unbinder {
    private HistoryReportActivity target;

    /**
     * Kept so that unbind can remove the listeners set on these views.
     */
    private View viewBack;
    private View viewSelectDate;

    public HistoryReportActivity_ViewBinding(final HistoryReportActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title,"field 'tvTimeTitle'",TextView.class);
        target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_select_date, "method 'clickSelectDate'");
        viewSelectDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSelectDate();
            }
        });
    }

    @Override
    public void unbind() {
        HistoryReportActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvTimeTitle = null;
        target.contentView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSelectDate.setOnClickListener(null);
        viewSelectDate = null;

    }
}
