/*
 * Keeps a horizontal row of TextView tabs in step with one ViewPager. setViewPager rebuilds the
 * tabs from the adapter and registers this view as the pager's page-change listener. Both a page
 * change and setCurrentItem go through select, which marks one tab selected and centres it after
 * layout. A listener given to setOnPageChangeListener receives every pager callback, after the
 * indicator's own handling. setCurrentItem needs setViewPager to have been called first, since
 * pager is null until then.
 */
package cn.lannenia.coupon.view.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.coupon.R;

/**
 * A row of tabs for a ViewPager, one per page, titled by the adapter's getPageTitle. The tab of
 * the current page is selected and scrolled into view; tapping a tab turns to its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // This stretches the tab row to the scroll view's width when the tabs are narrower, so the
        // weight of 1 on each tab shares out the spare width evenly.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        // The previous pager is unhooked so that its page changes no longer move the selection
        // here.
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        // Tabs are rebuilt only here, so later changes to the adapter show up only after
        // setViewPager is called again.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // The 12dp horizontal padding is converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        // A null adapter gives no tabs, and the select call below then marks nothing.
        for (int i = 0, count = adapter == null ? 0 : adapter.getCount(); i < count; i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(getResources().getColorStateList(R.color.tab_page_indicator_text_color));
            tab.setBackgroundResource(R.drawable.tab_page_indicator_bg);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, the pager calls onPageSelected, which selects the
                    // tab. Tapping the tab of the page already shown fires no callback, and that
                    // tab is already selected.
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        select(pager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager, int position) {
        setViewPager(viewPager);
        // select is called directly because the pager reports no change when position is already
        // its current page.
        setCurrentItem(position);
    }

    public void setCurrentItem(int item) {
        pager.setCurrentItem(item);
        select(item);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final View tab = tabs.getChildAt(i);
            tab.setSelected(i == position);
            if (i == position) {
                // The scroll is posted because tab bounds and this view's width are still zero
                // before layout. For example, a 400px-wide view and a tab at left 500 with width
                // 100 scroll to 350, so the tab sits at 150..250, centred. smoothScrollTo clamps
                // values below 0 for the first tabs.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }
}
