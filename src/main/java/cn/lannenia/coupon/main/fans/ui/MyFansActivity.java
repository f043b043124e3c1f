/*
 * Shows a fans summary screen. onCreate binds the views and builds a three-tab pager of
 * FansFragment pages. It then asks the presenter for the summary while the loading view covers the
 * content. The presenter answers through showSummary or showSummaryError. A summary fills the
 * header counters and the four TitleValueHolder cells, hands each existing tab its first page and
 * reveals the content. An error switches the loading view to its error state, whose retry repeats
 * the load. The summary is kept in fansData so that tabs created later can still get their rows
 * through onTabCreated.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.MessageDialog;
import cn.lannenia.coupon.main.TitleValueHolder;
import cn.lannenia.coupon.main.fans.FansContract;
import cn.lannenia.coupon.model.bean.fans.Fans;
import cn.lannenia.coupon.model.bean.fans.FansData;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class MyFansActivity extends BaseActivity implements FansContract.FansView {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    /**
     * Created in initView before the first load; the retry listener reads it only after the user
     * taps retry, by which time it is set.
     */
    private FansContract.FansPresenter presenter;
    /**
     * The four holders are filled by showFansData and are built before loadFansSummary is called,
     * so a summary cannot reach them while they are still null.
     */
    TitleValueHolder todayRelateFans;
    TitleValueHolder totalRelateFans;
    TitleValueHolder todayCommonFans;
    TitleValueHolder totalCommonFans;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    TabPageIndicator indicator;

    private TabPagerAdapter pagerAdapter;
    /** The last summary, for the tabs that the pager makes after it arrived. */
    private FansData fansData;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_fans_count)
    TextView tvFansCount;
    @BindView(R.id.tv_my_inviter)
    TextView tvMyInviter;

    @OnClick(R.id.btn_back)
    public void clickFinish() {
        finish();
    }

    @OnClick(R.id.tv_title)
    public void clickTitle() {
        // Tapping the title, which carries the question-mark icon set in initTitle, opens a
        // one-button dialog with a note on what the fans count covers.
        MessageDialog dialog = new MessageDialog(activity).setOkButton("我知道了", null);
        dialog.setContent("不包含潜在粉丝人数");
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        initTitle();
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The loading state is shown again before retrying, so a second failure moves the
                // view back to the error state through showSummaryError.
                onPageHide();
                presenter.loadFansSummary();
            }
        });
        presenter = new FansContract.FansPresenter(this, this);

        initViewPager();

        todayRelateFans = new TitleValueHolder(findViewById(R.id.layout_1), "今日新增直属粉丝");
        todayCommonFans = new TitleValueHolder(findViewById(R.id.layout_2), "今日新增普通粉丝");
        totalRelateFans = new TitleValueHolder(findViewById(R.id.layout_3), "直属粉丝总人数");
        totalCommonFans = new TitleValueHolder(findViewById(R.id.layout_4), "普通粉丝总人数");

        onPageHide();
        presenter.loadFansSummary();
    }

    private void initTitle() {
        tvTitle.setText(R.string.my_fans);
        // The icon goes on the right of the title, and the width is switched to wrap content so
        // that the icon sits right after the text.
        Drawable drawable = ActivityCompat.getDrawable(activity, R.drawable.icon_question_mark_light);
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        tvTitle.setCompoundDrawablePadding(10);
        // This cast holds only while tv_title's parent in the layout is a RelativeLayout; any
        // other parent throws ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvTitle.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        tvTitle.setLayoutParams(layoutParams);
    }

    private void initViewPager() {
        FragmentTabs.Builder builder = new FragmentTabs.Builder(this);

        // The int under "type" tells each FansFragment which list it shows. The add order fixes
        // tab positions 0, 1 and 2, which showSummary and onTabCreated map the same way: 0 gets no
        // rows, 1 gets relate fans and 2 gets common fans.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        builder.add("潜在粉丝", FansFragment.class, bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        builder.add(R.string.relate_fans, FansFragment.class, bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        builder.add(R.string.normal_fans, FansFragment.class, bundle3);

        FragmentTabs fragmentTabs = builder.build();
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentTabs);
        mViewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(mViewPager);
        // keep every tab's fragment in memory
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
    }

    @Override
    public void showSummary(FansData data) {
        // Stored before the tabs are fed, so that a tab made after this call still finds the data
        // in onTabCreated.
        fansData = data;
        // A tab whose fragment does not exist yet returns null and is skipped here; it takes its
        // rows through onTabCreated once made. The casts depend on every tab being a FansFragment.
        Fragment fragment = pagerAdapter.getFragment(0);
        if (fragment != null) {
            ((FansFragment) fragment).onFirstPage(null);
        }
        Fragment fragment1 = pagerAdapter.getFragment(1);
        if (fragment1 != null) {
            ((FansFragment) fragment1).onFirstPage(data.getRelate_fans());
        }
        Fragment fragment2 = pagerAdapter.getFragment(2);
        if (fragment2 != null) {
            ((FansFragment) fragment2).onFirstPage(data.getCommon_fans());
        }

        // The header and counters are filled before onPageShow swaps the loading view for the
        // content.
        showFansData(data);
        onPageShow();
    }

    /** Gives a tab that the pager made after the summary arrived its first page, as showSummary does. */
    void onTabCreated(FansFragment fragment, int type) {
        // Before the first summary arrives this does nothing; showSummary later reaches the tab
        // through the pager once the tab exists.
        if (fansData != null) {
            // Uses the same mapping as showSummary: type 1 gets relate fans, type 2 gets common
            // fans, and any other type, such as the potential tab's 0, gets null.
            fragment.onFirstPage(type == 1 ? fansData.getRelate_fans() : type == 2 ? fansData.getCommon_fans() : null);
        }
    }

    private void showFansData(FansData data) {
        tvFansCount.setText(String.valueOf(data.getFans_count()));
        // An empty or null inviter hides the whole line rather than showing a bare label.
        if (TextUtils.isEmpty(data.getInviter())) {
            tvMyInviter.setVisibility(View.GONE);
        } else {
            tvMyInviter.setVisibility(View.VISIBLE);
            tvMyInviter.setText(String.format("我的邀请人：%s", CommonUtils.nullToEmpty(data.getInviter())));
        }

        todayRelateFans.valueView.setText(String.valueOf(data.getToday_relate_fans()));
        totalRelateFans.valueView.setText(String.valueOf(data.getTotal_relate_fans()));
        todayCommonFans.valueView.setText(String.valueOf(data.getToday_common_fans()));
        totalCommonFans.valueView.setText(String.valueOf(data.getTotal_common_fans()));
    }

    @Override
    public void showSummaryError(Exception e) {
        onLoadError(e);
    }

    @Override
    public void showFans(List<Fans> data, int type) {

    }

    @Override
    public void showFansError(Exception e) {

    }

    @Override
    public void onLoadError(Throwable throwable) {
        // BaseActivity's onError handles the throwable first; then the error state appears, and
        // its retry reloads the summary.
        super.onError(throwable);
        mLoadingView.showError();
    }

    @Override
    public void onPageHide() {
        // Both page hooks call through to BaseActivity and then switch the loading view, so the
        // content stays hidden while loading.
        super.onPageHide();
        mLoadingView.showLoading();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        mLoadingView.showContent();
    }
}
