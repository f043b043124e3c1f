/*
 * Drives the income card used by the report screens. It binds the card's views, wraps the four
 * stat rows in TitleValueHolder items, and fills them from an IncomeReportBean in bindReport. One
 * click listener serves every tappable view. The history row opens HistoryReportActivity with the
 * current reportType, and any other tap shows an IncomeTips tip whose id depends on both the
 * tapped view and the report type. setReportType switches the mark image and the history label,
 * and it must be called to get the monthly tip ids.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.TitleValueHolder;
import cn.lannenia.coupon.main.fans.IncomeTips;
import cn.lannenia.coupon.model.bean.fans.IncomeReportBean;
import cn.lannenia.coupon.util.CommonUtils;

public class IncomeLayout {
    /**
     * 1 means daily. Any other value is treated as monthly by setReportType and by the click
     * listener.
     */
    public int reportType = 1;

    @BindView(R.id.iv_mark)
    ImageView ivMark;
    @BindView(R.id.tv_income_title)
    TextView tvIncomeTitle;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_history_report)
    TextView tvHistoryReport;
    @BindView(R.id.ll_history)
    LinearLayout mllHistory;

    @BindView(R.id.today_layout_1)
    View todayLayout1;
    @BindView(R.id.today_layout_2)
    View todayLayout2;
    @BindView(R.id.today_layout_3)
    View todayLayout3;
    @BindView(R.id.today_layout_4)
    View todayLayout4;

    TitleValueHolder paymentItem;
    TitleValueHolder fansPaymentItem;
    TitleValueHolder estimatedIncomeItem;
    TitleValueHolder fansRebateItem;

    private Activity activity;

    public IncomeLayout(Activity activity, View view) {
        // Binding comes first because the lines right after it dereference the bound views.
        ButterKnife.bind(this, view);
        this.activity = activity;
        // clickListener is set by a field initializer, so it is already assigned when these lines
        // run, even though it is declared below the constructor.
        paymentItem = new TitleValueHolder(todayLayout1, "付款笔数", clickListener);
        fansPaymentItem = new TitleValueHolder(todayLayout2, "粉丝付款笔数", clickListener);
        estimatedIncomeItem = new TitleValueHolder(todayLayout3, "预估收益", clickListener);
        fansRebateItem = new TitleValueHolder(todayLayout4, "预估粉丝返佣", clickListener);
        tvIncomeTitle.setOnClickListener(clickListener);
        mllHistory.setOnClickListener(clickListener);
    }

    /**
     * The listener reads reportType at click time, so a later setReportType changes which tip ids
     * are used.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mllHistory) {
                openHistoryReport();
                return;
            }

            // Tip id for the tapped title; daily and monthly reports use separate ids
            int type = -1;
            if (reportType == 1) {
                if (v == tvIncomeTitle) {
                    type = 5;
                }

                if (v == paymentItem.titleView) {
                    type = 6;
                }

                if (v == fansPaymentItem.titleView) {
                    type = 8;
                }

                if (v == estimatedIncomeItem.titleView) {
                    type = 7;
                }

                if (v == fansRebateItem.titleView) {
                    type = 9;
                }
            } else {
                if (v == tvIncomeTitle) {
                    type = 10;
                }

                if (v == paymentItem.titleView) {
                    type = 11;
                }

                if (v == fansPaymentItem.titleView) {
                    type = 13;
                }

                if (v == estimatedIncomeItem.titleView) {
                    type = 12;
                }

                if (v == fansRebateItem.titleView) {
                    type = 14;
                }
            }
            // If the tapped view matches none of the checks, type stays -1 and is still passed on.
            IncomeTips.showTip(activity, type);
        }
    };

    private void openHistoryReport() {
        // reportType decides whether the history screen shows daily or monthly reports.
        HistoryReportActivity.start(activity, reportType);
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
        if (reportType == 1) {
            ivMark.setBackgroundResource(R.drawable.img_today_report);
            tvHistoryReport.setText("历史日报");
        } else {
            ivMark.setBackgroundResource(R.drawable.img_month_report);
            tvHistoryReport.setText("历史月报");
        }
    }

    public void bindReport(IncomeReportBean bean) {
        if (bean == null) {
            return;
        }
        // Fills the two counts and the three amounts. A null bean returns early and leaves the
        // previous values on screen.
        paymentItem.valueView.setText(String.valueOf(bean.getSelf_num()));
        fansPaymentItem.valueView.setText(String.valueOf(bean.getFriend_num()));

        String selfMoney = activity.getString(R.string.price_empty_holder, bean.getSelf_money());
        // Each amount is formatted with price_empty_holder and passed to setTextSizeSpan over the
        // range 0 to 2. The items use size 12 and the total uses 15.
        estimatedIncomeItem.valueView.setText(CommonUtils.setTextSizeSpan(selfMoney, 0, 2, 12));

        String friendMoney = activity.getString(R.string.price_empty_holder, bean.getFriend_money());
        fansRebateItem.valueView.setText(CommonUtils.setTextSizeSpan(friendMoney, 0, 2, 12));

        String income = activity.getString(R.string.price_empty_holder, bean.getCount());
        tvIncome.setText(CommonUtils.setTextSizeSpan(income, 0, 2, 15));
    }

    public void setHistoryVisible(boolean visible) {
        // GONE removes the row from the layout instead of only hiding it.
        mllHistory.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
