/*
 * Bottom-anchored dialog with cyclic wheels for year, month, day and hour that can show either
 * solar or lunar dates. The constructor shows the dialog, builds each wheel from the starting
 * values and then wires the listeners. Each wheel listener writes its selection back into the
 * public year, month, day and hour fields, and the year and month listeners rebuild the day wheel
 * to fit the new month length. The solar/lunar switch converts the current date through
 * CnNongLiManager and rebuilds the month and day wheels, so those fields always hold a date in
 * whichever calendar is selected.
 */
package cn.lannenia.coupon.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.etouch.ecalendar.nongliManager.CnNongLiManager;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.wheel.ArrayWheelAdapter;
import cn.lannenia.coupon.view.wheel.NumericWheelAdapter;
import cn.lannenia.coupon.view.wheel.WheelView;

/**
 * Callers read the result from the public year, month, day and hour fields, and solar says which
 * calendar those values belong to.
 */
public class DateTimePickerDialog extends Dialog {
    /**
     * Bounds of the year wheel. The item index is the year minus minYear, so 1901 through 2100
     * gives 200 items and 2024 sits at index 123.
     */
    private static int minYear = 1901;
    private static int maxYear = 2100;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private WheelView hourWheel;
    /**
     * 是否有农历tab显示
     */
    private boolean lunarBarVisible = true;
    private Button okButton;
    private Button cancelButton;
    /**
     * 公历/农历切换
     */
    private LinearLayout calendarSwitch;
    /**
     * 公历
     */
    private TextView solarLabel;
    /**
     * 农历
     */
    private TextView lunarLabel;
    /**
     * 是否公历显示
     */
    public boolean solar = true;
    /**
     * 公历农历转换
     */
    private CnNongLiManager calendarManager;
    /**
     * 当前选中的年月日
     */
    public int year, month, day;
    /**
     * 农历月份数组
     */
    private String[] lunarMonthNames;
    /**
     * 农历天数数组
     */
    private String[] lunarDayNames;
    /**
     * 29天农历月的日期名称
     */
    private String[] shortLunarDays = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五",
            "廿六", "廿七", "廿八", "廿九"};
    /**
     * 时间
     */
    public int hour;
    /**
     * 是否显示日
     */
    private boolean dayVisible = true;
    /**
     * 是否显示时
     */
    private boolean hourVisible = true;
    /**
     * 汉字“周”
     */
    private String weekLabel;
    /**
     * 上次计算的月份天数
     */
    private int lastMonthDays = 0;
    /**
     * 星期几
     */
    private String[] weekDayNames;
    private Context context;
    public static boolean forceRefresh = false;
    /**
     * Labels for the hour wheel, one slot ahead of the hours: item 0 reads back as hour -1 and
     * item n as hour n - 1.
     */
    private String[] hourNames;
    /**
     * 从农历刚转过来的公历
     */
    public boolean justConverted = false;

    /**
     * @param solar      true为默认公历，false为默认农历
     * @param defaultY   为初始默认year值
     * @param defaultM   为初始默认month值
     * @param defaultD   为初始默认day值
     * @param defaultHOD 为初始默认 hour值 0表示凌晨00点
     */
    public DateTimePickerDialog(Context context, boolean solar,
                                int defaultY, int defaultM, int defaultD, int defaultHOD) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        weekLabel = this.context.getResources().getString(R.string.str_week);
        weekDayNames = this.context.getResources().getStringArray(R.array.zhouX);
        hourNames = this.context.getResources().getStringArray(R.array.hour_list);
        this.solar = solar;
        this.year = defaultY;
        this.month = defaultM;
        this.day = defaultD;
        this.hour = defaultHOD;
        calendarManager = new CnNongLiManager();
        lunarMonthNames = CnNongLiManager.lunarMonth;
        lunarDayNames = CnNongLiManager.lunarDate;
        // The dialog is shown from the constructor, so creating it is enough to display it. The
        // content view has to be set before any of the findViewById calls below, which would
        // otherwise find nothing.
        show();
        setContentView(R.layout.date_time_picker_dialog);
        // Pins the window to the bottom edge at full width, with a height that wraps the wheels.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        okButton = (Button) this.findViewById(R.id.button_ok);
        okButton.setTextColor(this.context.getResources().getColor(R.color.color_theme));
        cancelButton = (Button) this.findViewById(R.id.button_cancel);
        calendarSwitch = (LinearLayout) this.findViewById(R.id.linearLayout_glnl);
        solarLabel = (TextView) this.findViewById(R.id.textView_gongli);
        lunarLabel = (TextView) this.findViewById(R.id.textView_nongli);
        yearWheel = (WheelView) this.findViewById(R.id.year);
        yearWheel.setCyclic(true);
        yearWheel.setAdapter(new NumericWheelAdapter(this.context, minYear, maxYear, "%02d年"));
        yearWheel.setCurrentItem(this.year - minYear);
        monthWheel = (WheelView) this.findViewById(R.id.month);
        monthWheel.setCyclic(true);
        dayWheel = (WheelView) this.findViewById(R.id.day);
        dayWheel.setCyclic(true);
        dayWheel.setVisibility(dayVisible ? View.VISIBLE : View.GONE);
        hourWheel = (WheelView) this.findViewById(R.id.hour);
        hourWheel.setCyclic(true);
        hourWheel.setVisibility(hourVisible ? View.VISIBLE : View.GONE);
        // A lunar start uses the 30-name day list only when CnNongLiManager reports a 30-day
        // month, and the 29-name list otherwise. A solar start gets a numeric wheel sized 28 to 31
        // by getMonthDays.
        if (!this.solar) {// 农历
            monthWheel.setAdapter(new ArrayWheelAdapter<String>(this.context, lunarMonthNames));
            int d = getMonthDays(this.solar, this.year, this.month);
            if (d == 30)
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(this.context, lunarDayNames));
            else
                dayWheel.setAdapter(new ArrayWheelAdapter<String>(this.context, shortLunarDays));
        } else {//公历
            monthWheel.setAdapter(new NumericWheelAdapter(this.context, 1, 12, "%02d月"));
            int d = getMonthDays(this.solar, this.year, this.month);
            dayWheel.setAdapter(new NumericWheelAdapter(this.context, 1, d, "%02d日"));
        }

        // Month and day are 1-based values on 0-based wheels, so each index is the value minus
        // one; month 3, day 15 becomes items 2 and 14.
        monthWheel.setCurrentItem(defaultM - 1);
        dayWheel.setCurrentItem(this.day - 1);
        hourWheel.setAdapter(new ArrayWheelAdapter<String>(this.context, hourNames));
        // Hours 0 to 23 sit one slot down on the wheel (hour 9 is item 10), which leaves item 0
        // for any out-of-range hour. The hour listener undoes the shift, so item 0 reads back as
        // -1.
        if (this.hour < 0 || this.hour > 23) {
            hourWheel.setCurrentItem(0);
        } else {
            hourWheel.setCurrentItem(this.hour + 1);
        }
        // Listeners are attached only after every wheel has its adapter and starting item.
        // initListeners also applies the first solar/lunar tab styles.
        initListeners();
        calendarSwitch.setVisibility(lunarBarVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Reapplies all three visibility flags, so the setters below also take effect when they are
     * called after construction, once the views exist.
     */
    private void updateVisibility() {
        dayWheel.setVisibility(dayVisible ? View.VISIBLE : View.GONE);
        hourWheel.setVisibility(hourVisible ? View.VISIBLE : View.GONE);
        calendarSwitch.setVisibility(lunarBarVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置公历/农历标签样式
     */
    private void updateTabStyles() {
        int defaultWidth = CommonUtils.dipToPx(context, 1.0F);
        // The label of the active calendar gets white text and the other label gets theme-colored
        // text. The background calls are swapped between the two branches, so the labels trade
        // styles.
        if (solar) {
            solarLabel.setTextColor(ActivityCompat.getColor(context, R.color.white));
            lunarLabel.setTextColor(ActivityCompat.getColor(context, R.color.color_theme));
            CommonUtils.setSelectorBackgroundWithStroke(solarLabel, 0, 0, 0,
                    ActivityCompat.getColor(context, R.color.color_theme),
                    ActivityCompat.getColor(context, R.color.color_theme),
                    50, 0, 0, 50);
            CommonUtils.setSelectorBackgroundWithStroke(lunarLabel, defaultWidth,
                    ActivityCompat.getColor(context, R.color.color_theme),
                    ActivityCompat.getColor(context, R.color.color_theme),
                    0, 0, 0, 50, 50, 0);
        } else {
            solarLabel.setTextColor(ActivityCompat.getColor(context, R.color.color_theme));
            lunarLabel.setTextColor(ActivityCompat.getColor(context, R.color.white));
            CommonUtils.setSelectorBackgroundWithStroke(solarLabel, defaultWidth,
                    ActivityCompat.getColor(context, R.color.color_theme),
                    ActivityCompat.getColor(context, R.color.color_theme),
                    0, 0, 50, 0, 0, 50);
            CommonUtils.setSelectorBackgroundWithStroke(lunarLabel, 0, 0, 0,
                    ActivityCompat.getColor(context, R.color.color_theme),
                    ActivityCompat.getColor(context, R.color.color_theme),
                    0, 50, 50, 0);
        }
    }


    /**
     * 根据某一月，看是28天，29天，30天还是31天
     */
    public int getMonthDays(boolean isSolar, int year, int month) {
        // Solar month lengths depend only on the month number, except February, which follows the
        // Gregorian leap rule: 2024 gives 29, 2000 gives 29 and 2100 gives 28 (divisible by 100
        // but not by 400). Lunar lengths come from CnNongLiManager.monthDays, and callers only
        // check whether that is 30.
        if (isSolar) {
            // 术语"月"解释说明
            // 公历的月(Month)--阳历
            // 农历的月(Month)--阴历
            // 四小月: 4, 6, 9, 11月为30天的小月
            // 七大月: 1, 3, 5, 7, 8, 10, 12月为31天的大月
            // 平 年 : 2月为28天
            // 闰 年 : 2月为29天
            // 阳历闰年计算:
            // 1.四年一闰
            // 2.百年不闰
            // 3.四百年再闰
            if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                return 31;
            }
            if (month == 4 || month == 6 || month == 9 || month == 11) {
                return 30;
            }
            if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
                return 29;
            } else {
                return 28;
            }
        } else {
            return calendarManager.monthDays(year, month);
        }
    }

    /**
     * 初始化监听
     */
    public void initListeners() {
        // 年监听
        WheelView.OnWheelChangedListener yearListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Maps the wheel index back to a year, then rebuilds the month and day wheels for
                // the active calendar using the current month field, because a year change can
                // alter February's length or a lunar month's length.
                year = newValue + minYear;
                if (solar) {
                    monthWheel.setAdapter(new NumericWheelAdapter(context, 1, 12, "%02d月"));
                    // 处理2月的情况
                    int d = getMonthDays(solar, year, month);
                    dayWheel.setAdapter(new NumericWheelAdapter(context, 1, d, "%02d日"));
                    // 处理闰年2月29日的情况
                    int y1 = year - 1;
                    int y2 = year + 1;
                    if (((y1 % 4 == 0) && (y1 % 100 != 0)) || (y1 % 400 == 0) || ((y2 % 4 == 0) && (y2 % 100 != 0)) || (y2 % 400 == 0)) {
                        if ((monthWheel.getCurrentItem() == 1) && (dayWheel.getCurrentItem() == 28)) {
                            dayWheel.setCurrentItem(0);
                        }
                    }
                } else {
                    monthWheel.setAdapter(new ArrayWheelAdapter<String>(context, lunarMonthNames));
                    int d = getMonthDays(solar, year, month);
                    // 农历月变化造成的的变化（月变，月份天数变）
                    if (d == 30)
                        dayWheel.setAdapter(new ArrayWheelAdapter<String>(context, lunarDayNames));
                    else
                        dayWheel.setAdapter(new ArrayWheelAdapter<String>(context, shortLunarDays));
                    // Item 29 is the 30th day. It is reset to the first only when the month has
                    // just shrunk from 30 to 29 days, which lastMonthDays records after each lunar
                    // change. Because lastMonthDays starts at 0, the first lunar change never
                    // resets the day.
                    if ((dayWheel.getCurrentItem() == 29) && (getMonthDays(solar, year, month) == 29) && (lastMonthDays == 30)) {// 当前月份没有了三十日
                        dayWheel.setCurrentItem(0);
                    }
                    lastMonthDays = getMonthDays(solar, year, month);
                }
            }

        };
        // 月监听
        WheelView.OnWheelChangedListener monthListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The month wheel is 0-based, so item 3 becomes month 4.
                month = newValue + 1;
                if (solar) {
                    // 月份变化造成的天数变化，处理2月的情况
                    int d = getMonthDays(solar, year, month);
                    dayWheel.setAdapter(new NumericWheelAdapter(context, 1, d, "%02d日"));
                    // Item 30 is the 31st day. It falls back to item 0 when the new month is
                    // shorter, for example when moving from January 31 to April.
                    if (dayWheel.getCurrentItem() == 30) {
                        if (getMonthDays(solar, year, month) < 31) {
                            dayWheel.setCurrentItem(0);
                        }
                    }
                    // justConverted is set only by the lunar-to-solar switch. Both branches reset
                    // a leap-year February day past the 29th.
                    if (!justConverted) {
                        // 处理闰年2月29日情况
                        if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {// 如果选中年份为闰年
                            if ((dayWheel.getCurrentItem() > 28) && (monthWheel.getCurrentItem() == 1)) {
                                dayWheel.setCurrentItem(0);
                            }
                        }
                    } else {// 处理由农历刚转这来的公历
                        // 处理闰年2月29日情况
                        if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {// 如果选中年份为闰年
                            if ((dayWheel.getCurrentItem() > 28) && (monthWheel.getCurrentItem() == 1)) {
                                dayWheel.setCurrentItem(0);
                            }
                        }
                    }
                    // 处理非闰年2月29日情况
                    if ((monthWheel.getCurrentItem() == 1) && !(((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0))) {
                        if (dayWheel.getCurrentItem() > 27) {
                            dayWheel.setCurrentItem(0);
                        }
                    }
                    // Clears the flag that the lunar-to-solar switch sets, so the flag affects at
                    // most the next solar month change.
                    justConverted = false;
                } else {


                    // 处理月份变化造成的日期天数的变化
                    // 农历月变化造成的的变化（月变，月份天数变）
                    int d = getMonthDays(solar, year, month);
                    if (d == 30)
                        dayWheel.setAdapter(new ArrayWheelAdapter<String>(context, lunarDayNames));
                    else
                        dayWheel.setAdapter(new ArrayWheelAdapter<String>(context, shortLunarDays));
                    if ((dayWheel.getCurrentItem() == 29) && (getMonthDays(solar, year, month) == 29) && (lastMonthDays == 30)) {// 当前月份没有了三十日
                        dayWheel.setCurrentItem(0);
                    }
                    lastMonthDays = getMonthDays(solar, year, month);
                }
            }
        };
        // 日 监听
        WheelView.OnWheelChangedListener dayListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The day wheel is 0-based: item 0 is day 1.
                day = newValue + 1;
            }
        };

        // 时 监听
        WheelView.OnWheelChangedListener hourListener = new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reverses the constructor's +1 shift: item 0 gives -1 and item 1 gives hour 0.
                hour = newValue - 1;
            }
        };

        // All four listeners write into the shared year, month, day and hour fields that callers
        // read.
        yearWheel.addChangingListener(yearListener);
        monthWheel.addChangingListener(monthListener);
        dayWheel.addChangingListener(dayListener);
        hourWheel.addChangingListener(hourListener);

        calendarSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to lunar converts the current solar date with calGongliToNongli,
                // reading the result as year, month and day at indices 0 to 2. It then rebuilds
                // the month and day wheels with lunar names.
                if (solar == true) {// 转农历
                    solar = false;
                    updateTabStyles();
                    long[] ret = calendarManager.calGongliToNongli(year, month, day);
                    year = (int) ret[0];
                    month = (int) ret[1];
                    day = (int) ret[2];
                    yearWheel.setCurrentItem(year - minYear);
                    monthWheel.setAdapter(new ArrayWheelAdapter<String>(context, lunarMonthNames));
                    int d = getMonthDays(solar, year, month);
                    if (d == 30)
                        dayWheel.setAdapter(new ArrayWheelAdapter<String>(context, lunarDayNames));
                    else
                        dayWheel.setAdapter(new ArrayWheelAdapter<String>(context, shortLunarDays));
                } else {// 转公历
                    // Switching back sets justConverted before converting with nongliToGongli, so
                    // the month listener can tell that the solar date came from a lunar one. The
                    // day wheel is then rebuilt with that solar month's length.
                    justConverted = true;
                    solar = true;
                    updateTabStyles();
                    long[] ret = calendarManager.nongliToGongli(year, month, day, false);
                    year = (int) ret[0];
                    month = (int) ret[1];
                    day = (int) ret[2];
                    yearWheel.setCurrentItem(year - minYear);
                    monthWheel.setAdapter(new NumericWheelAdapter(context, 1, 12, "%02d月"));
                    int d = getMonthDays(solar, year, month);
                    dayWheel.setAdapter(new NumericWheelAdapter(context, 1, d, "%02d日"));
                }
                // Both branches end by moving the month and day wheels to the converted date. The
                // adapters were replaced just before this, so the items refer to the new calendar.
                monthWheel.setCurrentItem(month - 1);
                dayWheel.setCurrentItem(day - 1);
            }
        });
        // Applies the styles for the starting calendar once the views are wired.
        updateTabStyles();
    }

    /**
     * With a null listener the button simply cancels the dialog. A caller's listener replaces that
     * behaviour entirely, so cancelling is then up to that listener.
     */
    public void setOkButton(String letter, View.OnClickListener listener) {
        this.okButton.setText(letter);
        this.okButton.setTextColor(context.getResources().getColor(R.color.color_theme));
        if (null == listener) {
            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        } else {
            this.okButton.setOnClickListener(listener);
        }
    }

    /**
     * 设定是否有农历tab显示
     */
    public void setLunarBarVisible(boolean isVisible) {
        this.lunarBarVisible = isVisible;
        updateVisibility();
    }

    /**
     * Handles a null listener the same way as setOkButton, but leaves the text color as the layout
     * sets it.
     */
    public void setCancelButton(String letter, View.OnClickListener listener) {
        this.cancelButton.setText(letter);
        if (null == listener) {
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
        } else {
            this.cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * Only hides or shows the day wheel; the day field keeps its value either way.
     */
    public void setDayVisible(boolean visible) {
        this.dayVisible = visible;
        updateVisibility();
    }

    /**
     * 设定时间是否显示
     */
    public void setHourVisible(boolean visible) {
        this.hourVisible = visible;
        updateVisibility();
    }
}
