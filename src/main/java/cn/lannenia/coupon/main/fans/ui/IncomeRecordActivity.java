/*
 * Shows an income summary: account balance, total income, monthly figures and two report sections
 * (today and the month). onCreate binds the views, builds the presenter, shows the loading view
 * and asks for the brief. The presenter answers through showBrief, which fills every view, or
 * showError. Pull-to-refresh and the loading view's retry button both call presenter.loadBrief
 * again. A scroll listener fades the title bar's background in as the content scrolls.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.fans.IncomeBrief;
import cn.lannenia.coupon.main.fans.IncomeTips;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.fans.IncomeDetail;
import cn.lannenia.coupon.view.PullRefreshHeader;

/**
 * Screen showing the income totals, the account balance and the today and month breakdowns. It
 * implements IncomeBrief.IncomeBriefView, so the presenter reports results back through showBrief and
 * showError.
 */
public class IncomeRecordActivity extends BaseActivity implements IncomeBrief.IncomeBriefView {
    @BindView(R.id.btn_back)
    ETIconButtonTextView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.layout_current_month)
    LinearLayout layoutCurrentMonth;
    @BindView(R.id.layout_last_month)
    LinearLayout layoutLastMonth;
    @BindView(R.id.layout_last_month_yugu)
    LinearLayout layoutLastMonthYugu;
    @BindView(R.id.tv_income_current_month)
    TextView tvIncomeCurrentMonth;
    @BindView(R.id.tv_income_last_month)
    TextView tvIncomeLastMonth;
    @BindView(R.id.tv_income_last_month_yugu)
    TextView tvIncomeLastMonthYugu;
    @BindView(R.id.scrollView)
    ETScrollView mScrollView;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.springView)
    SpringView mSpringView;
    @BindView(R.id.rl_root)
    View rlTitleRoot;
    @BindView(R.id.tv_income_total)
    TextView tvIncomeTotal;
    @BindView(R.id.tv_income_total_title)
    TextView tvIncomeTotalTitle;
    @BindView(R.id.tv_income_intro_right)
    TextView tvIncomeIntroRight;
    @BindView(R.id.tv_income_current_month_desc)
    TextView tvIncomeCurrentMonthDesc;
    @BindView(R.id.tv_income_last_month_yugu_desc)
    TextView tvIncomeLastMonthYuguDesc;
    @BindView(R.id.tv_income_last_month_desc)
    TextView tvIncomeLastMonthDesc;

    /**
     * Created in initViews; the retry listener, the refresh listener and the first load all reuse
     * this one instance.
     */
    private IncomeBrief.IncomeBriefPresenter presenter = null;
    /**
     * Stays 0 below KitKat, where initTitleBar leaves the title bar's height and padding
     * unchanged.
     */
    int statusBarHeight = 0;

    /**
     * 收益明细
     */
    private IncomeLayout todayLayout;
    private IncomeLayout monthLayout;

    /**
     * Set by the first successful showIncome and never cleared here. After that, showError only
     * stops the refresh spinner, so the figures already shown stay on screen instead of the error
     * view.
     */
    private boolean loaded = false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // Must run before initViews, because the @BindView fields are null until
        // IncomeRecordActivity_ViewBinding fills them.
        ButterKnife.bind(this);
        initViews();
        initExtra();
    }

    private void initViews() {
        presenter = new IncomeBrief.IncomeBriefPresenter(mActivity, this);
        tvTitle.setText(R.string.income_record);
        tvMore.setText("明细");
        tvMore.setVisibility(View.VISIBLE);
        // The title bar starts fully transparent; the scroll listener in initTitleBar raises the
        // alpha as the content moves.
        rlTitleRoot.getBackground().setAlpha(0);
        initTitleBar();
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // The loading view is shown again before the retry, so the error state is replaced
                // while the request runs.
                showLoading();
                presenter.loadBrief();
            }
        });

        mSpringView.setEnable(true);
        PullRefreshHeader headerView = new PullRefreshHeader();
        mSpringView.setHeader(headerView);
        mSpringView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike retry, this does not show the loading view; the pull header stays until
                // hideLoading or showError calls finishRefresh.
                presenter.loadBrief();
            }

            @Override
            public void onLoadMore() {
            }
        });

        //今日收益
        todayLayout = new IncomeLayout(this, findViewById(R.id.today_income_layout));
        //最近一个月
        monthLayout = new IncomeLayout(this, findViewById(R.id.month_income_layout));

        // Today's section gets type 1 and the month section type 2; the same numbers are fixed
        // again on each load.
        todayLayout.setReportType(1);
        monthLayout.setReportType(2);
        showLoading();
        presenter.loadBrief();

    }

    private void initTitleBar() {
        //状态栏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBarHeight = CommonUtils.getStatusBarHeight(mActivity);
            ViewGroup.LayoutParams layoutParams = rlTitleRoot.getLayoutParams();
            // The bar grows by the status bar height and the top padding pushes its contents below
            // the status bar. If statusBarHeight is 72 px, the height is 72 plus dipToPx of 44,
            // and the content starts 72 px down.
            layoutParams.height = statusBarHeight + CommonUtils.dipToPx(mActivity, 44);
            rlTitleRoot.setLayoutParams(layoutParams);
            rlTitleRoot.setPadding(0, statusBarHeight, 0, 0);
        }
        mScrollView.setScrollViewListener(new ETScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int al, int at) {
                // Opacity grows linearly over the first 60 px of scroll. For t = 30: 30 / 60 × 255
                // = 127.5, cast to 127. For t = 90 the result is 382, which the clamp cuts to 255.
                // Math.abs keeps a negative offset from giving a negative alpha.
                int op = (int) (Math.abs(t) * 1.0f / 60 * 255);
                if (op > 255) {
                    op = 255;
                }
                rlTitleRoot.getBackground().setAlpha(op);
            }

            @Override
            public void onScrollStopped() {
            }
        });
    }

    private void initExtra() {
    }

    @Override
    public void showBrief(IncomeDetail incomeDetail) {
        // Clears both the loading view and any pull-to-refresh spinner before the data is drawn.
        hideLoading();
        showIncome(incomeDetail);
    }

    @Override
    public void showError(Exception exception) {
        if (!loaded) {
            onLoadError(exception);
        }
        // Runs whether or not loaded is set, so a failed pull-to-refresh still ends its spinner.
        mSpringView.finishRefresh();
    }

    @Override
    public void onLoadError(Throwable e) {
        // Reports the error through the base class, then switches the loading view to its error
        // state, whose retry listener reloads the brief.
        super.showException(e);
        mLoadingView.showError();
    }

    @Override
    public void showLoading() {
        mLoadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        // Ends both ways a load can be shown: the pull header and the full-screen loading view.
        super.hideLoading();
        mSpringView.finishRefresh();
        mLoadingView.hideLoading();
    }

    @OnClick(R.id.btn_back)
    public void clickFinish() {
        finish();
    }

    public boolean isAutoRefreshEnabled() {
        return false;
    }

    @OnClick({R.id.tv_income_total_title, R.id.tv_income_intro_right, R.id.tv_income_current_month_desc, R.id.tv_income_last_month_desc,
            R.id.tv_income_last_month_yugu_desc, R.id.tv_more})
    public void onViewClicked(View view) {
        // Same object as mActivity; IncomeTips receives this local and WebViewActivity receives
        // the field.
        Activity activity = mActivity;
        // Codes 1 to 4 for IncomeTips follow the tapped label: the total title, the
        // current-month description, the last-month description, then the last-month-yugu
        // description.
        switch (view.getId()) {
            case R.id.tv_income_total_title:
                IncomeTips.showTip(activity, 1);
                break;
            case R.id.tv_income_intro_right:
                WebViewActivity.start(mActivity, "https://h5.example/income_detail.html");
                break;
            case R.id.tv_income_current_month_desc:
                IncomeTips.showTip(activity, 2);
                break;
            case R.id.tv_income_last_month_desc:
                IncomeTips.showTip(activity, 3);
                break;
            case R.id.tv_income_last_month_yugu_desc:
                IncomeTips.showTip(activity, 4);
                break;
            case R.id.tv_more:
                // Opens IncomeDetailActivity from the title bar's right-hand text, which initViews
                // made visible.
                startActivity(new Intent(mActivity, IncomeDetailActivity.class));
                break;
        }
    }

    private void showIncome(IncomeDetail incomeDetail) {
        loaded = true;
        String result = getString(R.string.price_empty_holder, incomeDetail.getIncome());
        // Spans cover fixed character positions in the formatted string, so they depend on the
        // layout of price_empty_holder. The total uses size 20 on positions 0 to 2; the smaller
        // amounts below use 9.
        tvIncomeTotal.setText(CommonUtils.setTextSizeSpan(result, 0, 2, 20));

        String res = String.format("账户余额: ¥ %s", incomeDetail.getBalance());
        // Positions 6 and 7 are counted from the start of the fixed label in this format string,
        // so changing that label moves the span.
        tvMyBalance.setText(CommonUtils.setTextSizeSpan(res, 6, 7, 9));

        result = getString(R.string.price_empty_holder, incomeDetail.getEstimated());
        tvIncomeCurrentMonth.setText(CommonUtils.setTextSizeSpan(result, 0, 2, 9));

        result = getString(R.string.price_empty_holder, incomeDetail.getYes_income());
        tvIncomeLastMonth.setText(CommonUtils.setTextSizeSpan(result, 0, 2, 9));

        result = getString(R.string.price_empty_holder, incomeDetail.getYes_estimated());
        tvIncomeLastMonthYugu.setText(CommonUtils.setTextSizeSpan(result, 0, 2, 9));

        //收益
        todayLayout.bindReport(incomeDetail.getDate());
        // Each report section gets its own slice of the same IncomeDetail, so one request fills
        // the whole screen.
        monthLayout.bindReport(incomeDetail.getMonth());
    }
}
