/*
 * Shows one daily or monthly income report for a date the user picks. onCreate reads the report
 * type from the intent, sets the date to today, builds the presenter and the shared IncomeLayout
 * card, and then requests the report. The presenter answers through showIncomeReport or showError,
 * which move the LoadingController between the loading, content, empty and error states. year,
 * month, day and dateStr hold the selected date and are shared by the picker, isDateValid,
 * loadReport and both title methods. A date picked in the dialog is checked against the last four
 * months before the report is reloaded.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.main.fans.IncomeReport;
import cn.lannenia.coupon.model.bean.fans.IncomeReportBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.LoadingController;
import cn.lannenia.coupon.view.DateTimePickerDialog;

import java.util.Calendar;
import java.util.List;

public class HistoryReportActivity extends BaseActivity implements IncomeReport.IncomeReportView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.content)
    View contentView;
    /**
     * Report type from the "type" extra: 1 means daily and 2 monthly. The default of 1 also
     * applies when the extra is missing.
     */
    private int reportType = 1;

    IncomeReport.IncomeReportPresenter presenter;
    IncomeLayout incomeLayout;
    private LoadingController stateHelper;

    /**
     * Selected date. month is 1-based, both as set by setDateToToday and as read back from the
     * picker.
     */
    private int year;
    private int month;
    private int day;

    private IncomeReportBean reportBean;

    /**
     * Date sent to the presenter, as "yyyyMMdd" for daily and "yyyyMM" for monthly reports. It is
     * changed only by setDateToToday and by a successful isDateValid.
     */
    private String dateStr;

    @OnClick
    public void onViewClicked() {
        finish();
    }

    /**
     * Opens the history screen. The type goes into the "type" extra, which onCreate reads with a
     * default of 1.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, HistoryReportActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_report);
        stateHelper = new LoadingController(this);
        // Must be read before setDateToToday, which picks the date pattern from reportType.
        reportType = getIntent().getIntExtra("type", 1);
        // Sets dateStr and year/month/day to today. loadReport and updateTimeTitle below read
        // them, so this must run first.
        setDateToToday();
        stateHelper.setClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadReport();
            }
        });
        // The presenter must exist before loadReport runs below or the retry listener fires.
        presenter = new IncomeReport.IncomeReportPresenter(activity, this);
        tvTitle.setText(reportType == 1 ? "历史日报" : "历史月报");
        incomeLayout = new IncomeLayout(activity, findViewById(R.id.layout_income_card));
        incomeLayout.setReportType(reportType);
        // With the history row hidden, the card on this screen cannot start another
        // HistoryReportActivity.
        incomeLayout.setHistoryVisible(false);
        loadReport();
        updateTimeTitle();
    }

    private void loadReport() {
        stateHelper.showLoading();
        // The same dateStr is passed as both range bounds, so a single day or month is requested.
        presenter.loadIncomeReport(1, dateStr, dateStr, reportType);
    }

    public void setDateToToday() {
        Calendar calendar = Calendar.getInstance();
        dateStr = CommonUtils.formatDate(calendar.getTimeInMillis(), reportType == 1 ? "yyyyMMdd" : "yyyyMM");

        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so one is added to keep month 1-based like the picker.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    // Accepts only dates between four months ago and now; on success stores the formatted date.
    private boolean isDateValid() {
        Calendar currentCalendar = Calendar.getInstance();
        long currentTs = currentCalendar.getTimeInMillis();

        int selectedDay = day;
        if (reportType == 2) {
            currentCalendar.set(Calendar.DATE, 1);
            selectedDay = 1;
        }

        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(year, month - 1, selectedDay, 0, 0, 0);
        long selectedTs = selectCalendar.getTimeInMillis();
        // currentTs was read before the day was reset to the 1st, so the future check compares
        // against the present moment. For example, picking the current month gives its 1st at
        // 00:00, which is not later than now, so it passes.
        if (selectedTs > currentTs) {
            return false;
        }
        // The lower bound is four months before now in daily mode, and four months before the 1st
        // of this month in monthly mode. Daily example: at 10:00 on day 15, the bound is day 15
        // four months back at 10:00. A pick of that day (00:00) is rejected and day 16 is
        // accepted.
        currentCalendar.add(Calendar.MONTH, -4);
        if (selectedTs < currentCalendar.getTimeInMillis()) {
            return false;
        }
        dateStr = CommonUtils.formatDate(selectedTs, reportType == 2 ? "yyyyMM" : "yyyyMMdd");
        return true;
    }

    private void updateTitle() {
        if (reportBean == null) {
            return;
        }
        // Called only from showIncomeReport. It fills the card, then replaces the title set by
        // updateTimeTitle with the date or month carried by the bean.
        incomeLayout.bindReport(reportBean);
        String title;
        if (reportType == 1) {
            title = String.format("%s 日报", reportBean.getDate());
        } else {
            title = String.format("%s 月报", reportBean.getMonth());
        }
        tvTimeTitle.setText(title);
    }

    private void updateTimeTitle()
    {
        // Only the date fields are set. In monthly mode the 1st is used, as in isDateValid, and the
        // pattern ignores the day.
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(Calendar.YEAR, year);
        selectCalendar.set(Calendar.MONTH, month - 1);
        selectCalendar.set(Calendar.DAY_OF_MONTH, reportType == 2 ? 1 : day);

        String timeTitle = CommonUtils.formatDate(selectCalendar.getTimeInMillis(),reportType == 1?"MM月dd日 日报":"yyyy年MM月 月报");
        tvTimeTitle.setText(timeTitle);
    }

    @Override
    public void showError(Exception e) {
        // Presenter errors go to the same error state and the exception is not inspected. The
        // retry listener set in onCreate calls loadReport again.
        onLoadError(e);
    }

    @Override
    public void onLoadError(Throwable e) {
        stateHelper.showError();
    }

    @Override
    public void showIncomeReport(List<IncomeReportBean> list) {
        // Only the first entry is shown. An empty list switches to the empty state.
        if (list.size() > 0) {
            reportBean = list.get(0);
            updateTitle();
            onPageShow();
        } else {
            stateHelper.showEmpty();
        }
    }

    @Override
    public void onPageHide() {
        // Returns to the loading state. onPageShow reveals the content once a report has been
        // bound.
        stateHelper.showLoading();
    }

    @Override
    public void onPageShow() {
        stateHelper.showContent();
    }

    @OnClick
    public void clickSelectDate()
    {
        // The picker opens on the current year, month and day fields. The day column is hidden for
        // monthly reports.
        final DateTimePickerDialog dialog = new DateTimePickerDialog(activity, true, year, month, day, 0);
        dialog.setHourVisible(false);
        dialog.setLunarBarVisible(false);
        if(reportType==2)
        {
            dialog.setDayVisible(false);
        }

        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked values are stored before validation because isDateValid reads these
                // fields. When they are rejected the dialog stays open, and dateStr and the title
                // are left unchanged.
                year = dialog.year;
                month = dialog.month;
                day = dialog.day;
                if(isDateValid()){
                    dialog.dismiss();
                    loadReport();
                    updateTimeTitle();
                }else{
                    String typeTitle = reportType==1?"历史日报":"历史月报";
                    CommonUtils.showToast(activity,String.format("只能查看最近四个月的%s",typeTitle));
                }
            }
        });
        dialog.show();
    }
}
