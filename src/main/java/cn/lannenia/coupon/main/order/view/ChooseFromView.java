/*
 * Row of source filter tabs: it inflates a layout, makes each TextView child a click target, and
 * highlights the tab whose id matches selectedId. A click maps the tab id to a source code from 1
 * to 4 and reports it to the OrderChooseListener, along with whether the selection changed. Users
 * below level 3 do not see the all fans tab.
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
import cn.lannenia.coupon.util.UserInfoStore;

/**
 * 来源筛选
 */
public class ChooseFromView extends LinearLayout implements View.OnClickListener {

    /**
     * Inflated tab row; every TextView child inside it is treated as a tab.
     */
    private ViewGroup tabContainer;
    private OrderChooseListener listener;
    /**
     * Id of the highlighted tab; 0 means none has been chosen yet.
     */
    private int selectedId;

    public ChooseFromView(Context context) {
        super(context);
        initUI();
    }

    public ChooseFromView(Context contex, AttributeSet attrs) {
        super(contex, attrs);
        initUI();
    }

    public ChooseFromView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    private void initUI() {
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated without a parent and then added, so its root becomes the single
        // child of this vertical LinearLayout.
        tabContainer = (ViewGroup) inflate(getContext(), R.layout.layout_order_from, null);
        addView(tabContainer);

        int childCount = tabContainer.getChildCount();

        View v;
        for (int i = 0; i < childCount; i++) {
            v = tabContainer.getChildAt(i);
            if (v instanceof TextView) {
                v.setOnClickListener(this);
            }
        }
        // During construction the field is still 0, so tv_all always starts selected.
        if (selectedId == 0) {
            selectedId = R.id.tv_all;
        }

        // The level is read once, at construction, so a later level change does not show or hide
        // the tab.
        if (UserInfoStore.getInstance(getContext()).getUserLevel() < 3) {//等级低于3时隐藏 所有粉丝 按钮
            findViewById(R.id.tv_all_fans).setVisibility(GONE);
        }
        refreshTabs();
    }

    /**
     * Repaints every tab: the selected one in color_ff3570 bold, the rest in color_333333 regular.
     * It must run after each change to selectedId, because nothing else updates the styles.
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
        // Tapping the tab that is already selected still notifies the listener, but with applyNow
        // false and without a repaint.
        boolean needApiQuery = selectedId != id;
        // Ids missing from the switch, such as tv_all, keep the default 1. tv_mine gives 2,
        // tv_directly_fans 3 and tv_all_fans 4.
        int from = 1;
        switch (id) {
            case R.id.tv_mine:
                from = 2;
                break;
            case R.id.tv_directly_fans:
                from = 3;
                break;
            case R.id.tv_all_fans:
                from = 4;
                break;
        }
        if (needApiQuery) {
            selectedId = id;
            refreshTabs();
        }
        if (listener != null) {
            listener.onChoose(this, from, needApiQuery);
        }
    }

    public void setClickListener(OrderChooseListener listener) {
        this.listener = listener;
    }
}
