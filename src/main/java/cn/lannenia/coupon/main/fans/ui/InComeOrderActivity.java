/*
 * Hosts two swipeable tabs, income records first and orders second, in a ViewPager driven by a
 * TabPageIndicator. The extra text in the title bar is shown only while the first tab is selected,
 * and it opens an income explanation page in WebViewActivity. The starting tab comes from the
 * intent's position extra and defaults to 0.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.main.order.activity.AllOrderFragment;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class InComeOrderActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.indicator)
    TabPageIndicator mIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_income_order_main);
        // Starts visible, matching tab 0; onPageSelected updates it on each later page change.
        mTvMore.setVisibility(View.VISIBLE);
        mTvMore.setText(R.string.income_declare);
        FragmentTabs.Builder builder = new FragmentTabs.Builder(this);
        // The order of the add calls fixes the tab indexes, and onPageSelected relies on income
        // being index 0.
        builder.add(R.string.income, IncomeRecordFragment.class, null);
        builder.add(R.string.order, AllOrderFragment.class, null);
        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager(), builder.build());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(this);
        int position = getIntent().getIntExtra("position", 0);
        mIndicator.setViewPager(mViewPager, position);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // For example, selecting index 1, the orders tab, hides the text, and returning to 0 shows
        // it again.
        mTvMore.setVisibility(arg0 == 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.btn_back, R.id.tv_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_more:
                WebViewActivity.start(this, "https://h5.example/income_detail.html");
                break;
        }
    }

}
