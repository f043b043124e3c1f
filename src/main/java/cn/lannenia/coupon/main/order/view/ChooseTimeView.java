/*
 * Row of month filter tabs whose labels are computed at construction from the current date: the
 * first tab shows this month and each later tab one month earlier. Clicking a tab maps its id to a
 * value from 1 to 4, repaints the highlight when the selection changes, and passes the value and a
 * changed flag to the OrderChooseListener.
 */
package cn.lannenia.coupon.main.order.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;

import java.util.Calendar;

/**
 * 时间筛选
 */
public class ChooseTimeView extends LinearLayout implements View.OnClickListener {

    private ViewGroup tabContainer;
    private OrderChooseListener listener;
    private int selectedId;

    public ChooseTimeView(Context context) {
        super(context);
        initUI();
    }

    public ChooseTimeView(Context contex, AttributeSet attrs) {
        super(contex, attrs);
        initUI();
    }

    public ChooseTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    private void initUI() {
        setOrientation(LinearLayout.VERTICAL);
        tabContainer = (ViewGroup) inflate(getContext(), R.layout.layout_order_time, null);
        addView(tabContainer);

        int childCount = tabContainer.getChildCount();

        View v;
        // One Calendar is shared across the loop and moved back in place, so each label starts
        // from the previous tab's month.
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < childCount; i++) {
            v = tabContainer.getChildAt(i);
            if (v instanceof TextView) {
                v.setOnClickListener(this);
                // Child index 0 adds nothing and each later TextView subtracts one more month.
                // With four TextView children starting at child 0, the tabs read the current month
                // and the three months before it, formatted as year and month. If child 0 were not
                // a TextView, the first tab would already show last month.
                calendar.add(Calendar.MONTH, i == 0 ? 0 : -1);//注意这是会改变时间的
                TextView mTextView = (TextView) v;
                mTextView.setText(CommonUtils.formatDate(calendar.getTimeInMillis(), "yyyy年MM月"));
            }
        }
        // selectedId is still 0 when the constructor reaches this, so tv_now is always the initial
        // choice.
        if (selectedId == 0) {
            selectedId = R.id.tv_now;
        }
        refreshTabs();
    }

    /**
     * Selected tab in color_ff3570 bold, others in color_333333 regular. Call this after every
     * change to selectedId.
     */
    void refreshTabs() {
        int childCount = tabContainer.getChildCount();
        TextView item;
        for (int i = 0; i < childCount; i++) {
            View view = tabContainer.getChildAt(i);
            if (view instanceof TextView) {
                item = (TextView) view;
                Typeface typeface;
                if (view.getId() == selectedId) {
                    item.setTextColor(getResources().getColor(R.color.color_ff3570));
                    typeface = Typeface.DEFAULT_BOLD;
                } else {
                    item.setTextColor(getResources().getColor(R.color.color_333333));
                    typeface = Typeface.DEFAULT;
                }
                item.setTypeface(typeface);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A repeat tap on the selected month gives applyNow false and skips the repaint.
        boolean needApiQuery = selectedId != id;
        // The default 1 covers tv_now and any id not listed. The other three month tabs give 2, 3
        // and 4 in order. These codes are fixed by id, while the labels depend on the date.
        int time = 1;
        switch (id) {
            case R.id.tv_now:
                time = 1;
                break;
            case R.id.tv_last_month:
                time = 2;
                break;
            case R.id.tv_two_months_ago:
                time = 3;
                break;
            case R.id.tv_three_months_ago:
                time = 4;
                break;
        }
        if (needApiQuery) {
            selectedId = id;
            refreshTabs();
        }
        if (listener != null) {
            listener.onChoose(this, time, needApiQuery);
        }
    }

    public void setClickListener(OrderChooseListener listener) {
        this.listener = listener;
    }
}
