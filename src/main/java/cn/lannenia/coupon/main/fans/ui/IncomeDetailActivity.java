/*
 * Shows income details in tabs, one IncomeDetailFragment per title, each told its income type
 * through a "type" bundle entry. The right-hand icon opens a month picker. When a month within the
 * last four months is confirmed, setDateRange stores startTime and endTime, and refreshFragments
 * pushes that range to each page the adapter returns. The picker dialog is built once and then
 * reused.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.config.AppConfig;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.DateTimePickerDialog;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

import java.util.Calendar;

public class IncomeDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    TabPageIndicator mTabPageIndicator;
    @BindView(R.id.iv_right_icon)
    ImageView ivIconRight;
    /**
     * Created on the first tap and kept, so later opens show the month picked last time.
     */
    private DateTimePickerDialog dateDialog = null;
    private TabPagerAdapter pagerAdapter;

    /**
     * Range sent to the fragments, in epoch milliseconds. It is set only by a successful
     * setDateRange.
     */
    private long startTime;
    private long endTime;

    @OnClick
    public void onClickFinish() {
        finish();
    }

    @OnClick
    public void onClickRight() {
        showDatePicker();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        tvTitle.setText(R.string.income_detail);
        ivIconRight.setVisibility(View.VISIBLE);
        ivIconRight.setImageResource(R.drawable.icon_income_select_date);
        mTabPageIndicator.setBackgroundColor(ActivityCompat.getColor(activity, R.color.white));
        initTabs();
    }

    private void initTabs() {
        FragmentTabs.Builder builder = new FragmentTabs.Builder(this);
        String[] titles = getResources().getStringArray(R.array.income_detail_title);
        String[] types = AppConfig.IncomeTypes.types;
        // Titles and types are paired by index. AppConfig.IncomeTypes.types needs at least as many
        // entries as the title array, or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("type", types[i]);
            builder.add(titles[i], IncomeDetailFragment.class, bundle);
        }
        FragmentTabs tabs = builder.build();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps every page attached, so the pager does
        // not destroy pages far from the current one.
        mViewPager.setOffscreenPageLimit(titles.length);
        mTabPageIndicator.setViewPager(mViewPager);
    }

    public void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        if (dateDialog == null) {
            dateDialog = new DateTimePickerDialog(activity, true, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0);
            dateDialog.setLunarBarVisible(false);
            dateDialog.setDayVisible(false);
            dateDialog.setHourVisible(false);
            dateDialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dateDialog.dismiss();
                }
            });
            dateDialog.setOkButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The day column is hidden, so the range always starts from the 1st of the
                    // picked month.
                    if (setDateRange(dateDialog.year, dateDialog.month, 1)) {
                        dateDialog.dismiss();
                        refreshFragments();
                    } else {
                        CommonUtils.showToast(activity, "只能查看最近四个月的收支明细");
                    }
                }
            });
        }
        dateDialog.show();
    }

    // The current month runs up to now; other months must lie within the last four months and cover the whole month.
    private boolean setDateRange(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);

        long startTime = toTimeMillis(year, month, day, true);
        // currentMonth is 0-based, so one is added before comparing with the picker's 1-based
        // month. For the current month, the range ends at the present moment rather than at the
        // month's last day.
        if (currentYear == year && (currentMonth + 1) == month) {
            this.startTime = startTime;
            this.endTime = System.currentTimeMillis();
        } else {
            long currentTs = System.currentTimeMillis();
            if (startTime > currentTs) {
                return false;
            }
            // The bound is exactly four months before now. Example, at mid-month: the month three
            // back starts after the bound and is accepted as its 1st at 00:00:00.000 through its
            // last day at 23:59:59.999. The month four back starts before the bound and is
            // rejected, as is any future month.
            calendar.add(Calendar.MONTH, -4);
            if (startTime < calendar.getTimeInMillis()) {
                return false;
            }
            this.startTime = toTimeMillis(year, month, 1, true);
            // daysInMonth(year, month) gives the last day, which toTimeMillis turns into
            // 23:59:59.999 of that day.
            this.endTime = toTimeMillis(year, month, CommonUtils.daysInMonth(year, month), false);
        }
        return true;
    }

    // Month is 1-based; start of day is 00:00:00, end of day is 23:59:59.
    public static long toTimeMillis(int year, int month, int day, boolean isStartTime) {
        Calendar calendar = Calendar.getInstance();
        // Example: toTimeMillis(y, 2, 28, false) sets Calendar month 1, the 28th, 23:59:59 and
        // then 999 ms. That is the last millisecond of that day in the default time zone.
        int second = isStartTime ? 0 : 59;
        // Milliseconds are set to 0 at the start of day and to 999 at the end of day.
        calendar.set(year, month - 1, day, isStartTime ? 0 : 23, second, second);
        calendar.set(Calendar.MILLISECOND, isStartTime ? 0 : 999);
        return calendar.getTimeInMillis();
    }

    private void refreshFragments() {
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // A null result is skipped, so that page does not receive the new range.
            IncomeDetailFragment fragment = (IncomeDetailFragment) pagerAdapter.getFragment(i);
            if (fragment != null) {
                fragment.setDateRange(startTime, endTime, true);
            }
        }
    }
}
