/*
 * Shows an income summary screen whose transparent title bar becomes opaque as the content
 * scrolls. onCreate binds the views, pads the title bar for the status bar and sets up two
 * IncomeLayout report blocks. It then asks the IncomeBrief presenter for the brief while the
 * loading view covers the content. The presenter answers through showBrief, which reveals the
 * content and fills the totals, balance, estimates and both report blocks. Or it answers through
 * showError, which shows the error state, whose retry repeats the load. Taps on the title-bar link
 * and the description labels open the detail activity, a web page or an IncomeTips tip.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.main.fans.IncomeBrief;
import cn.lannenia.coupon.main.fans.IncomeTips;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.fans.IncomeDetail;
import cn.lannenia.coupon.util.CommonUtils;

public class MyIncomeActivity extends BaseActivity implements IncomeBrief.IncomeBriefView {

    @BindView(R.id.rl_root)
    View rlTitleRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.scrollView)
    ETScrollView mScrollView;
    @BindView(R.id.btn_back)
    ETIconButtonTextView btnBack;
    @BindView(R.id.tv_income_total_title)
    TextView tvIncomeTotalTitle;
    @BindView(R.id.tv_income_intro_right)
    TextView tvIncomeIntroRight;

    private IncomeBrief.IncomeBriefPresenter presenter = null;
    @BindView(R.id.tv_income_total)
    TextView tvIncomeTotal;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.tv_income_current_month)
    TextView tvIncomeCurrentMonth;
    @BindView(R.id.tv_income_current_month_desc)
    TextView tvIncomeCurrentMonthDesc;
    @BindView(R.id.layout_current_month)
    LinearLayout layoutCurrentMonth;
    @BindView(R.id.tv_income_last_month)
    TextView tvIncomeLastMonth;
    @BindView(R.id.tv_income_last_month_desc)
    TextView tvIncomeLastMonthDesc;
    @BindView(R.id.layout_last_month)
    LinearLayout layoutLastMonth;
    @BindView(R.id.tv_income_last_month_yugu)
    TextView tvIncomeLastMonthYugu;
    @BindView(R.id.tv_income_last_month_yugu_desc)
    TextView tvIncomeLastMonthYuguDesc;
    @BindView(R.id.layout_last_month_yugu)
    LinearLayout layoutLastMonthYugu;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;

    private IncomeLayout todayIncomeLayout;
    private IncomeLayout monthIncomeLayout;

    /**
     * Stays 0 below API 19, where initTitleBar leaves the title bar's height and padding as laid
     * out.
     */
    int statusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        ButterKnife.bind(this);

        initView();
        initPlaceholder();
    }

    private void initPlaceholder() {
    }

    private void initView() {
        tvTitle.setText(R.string.income_record);
        tvMore.setText("明细");
        tvMore.setVisibility(View.VISIBLE);
        // The title bar starts fully transparent; the scroll listener in initTitleBar raises its
        // alpha as the user scrolls.
        rlTitleRoot.getBackground().setAlpha(0);
        initTitleBar();
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                onPageHide();
                presenter.loadBrief();
            }
        });
        // Each block gets its report type once here, 1 for the today block and 2 for the month
        // block, before any data arrives; showIncomeDetail later binds the date and month reports
        // into them.
        todayIncomeLayout = new IncomeLayout(this, findViewById(R.id.today_income_layout));
        monthIncomeLayout = new IncomeLayout(this, findViewById(R.id.month_income_layout));
        todayIncomeLayout.setReportType(1);
        monthIncomeLayout.setReportType(2);

        // Created just before the first load; the retry listener above uses it only after a load
        // has failed, so by then it is set.
        presenter = new IncomeBrief.IncomeBriefPresenter(activity, this);
        onPageHide();
        presenter.loadBrief();
    }

    private void initTitleBar() {
        // make room for the status bar above the title bar
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            statusBarHeight = CommonUtils.getStatusBarHeight(activity);
            ViewGroup.LayoutParams layoutParams = rlTitleRoot.getLayoutParams();
            // The bar's height becomes the status bar height plus 44dp, with the status bar height
            // as top padding, so its 44dp of content starts below the status bar.
            layoutParams.height = statusBarHeight + CommonUtils.dipToPx(activity, 44.0F);
            rlTitleRoot.setLayoutParams(layoutParams);
            rlTitleRoot.setPadding(0, statusBarHeight, 0, 0);
        }

        mScrollView.setScrollViewListener(new ETScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int left, int top, int last_left, int last_top) {
                // fade the title bar in over the first 60px of scrolling
                int alpha = (int) (Math.abs(top) * 1.0f / 60 * 255);
                // Alpha grows linearly from 0 at top 0 to 255 at 60px. For example, top 30 gives
                // (int)(30/60*255) = 127, while top 90 gives 382, which is clamped to 255 here.
                alpha = alpha > 255 ? 255 : alpha;
                rlTitleRoot.getBackground().setAlpha(alpha);
                Log.i(MyIncomeActivity.class.getSimpleName(), "onScrollChanged: " + top);
            }

            @Override
            public void onScrollStopped() {
            }
        });
    }

    private void showIncomeDetail(IncomeDetail incomeDetail) {
        String total = getString(R.string.price_empty_holder, incomeDetail.getIncome());

        tvIncomeTotal.setText(CommonUtils.setTextSizeSpan(total, 0, 2, 20));

        String balance = String.format("账户余额: ¥ %s", incomeDetail.getBalance());
        // Indices 6 to 7 of the formatted balance fall on the ¥ sign: the label's four characters,
        // the colon and a space take indices 0 to 5.
        tvMyBalance.setText(CommonUtils.setTextSizeSpan(balance, 6, 7, 9));

        String incomeCurrentMonth = getString(R.string.price_empty_holder, incomeDetail.getEstimated());
        tvIncomeCurrentMonth.setText(CommonUtils.setTextSizeSpan(incomeCurrentMonth, 0, 2, 9));

        String incomeLastMonth = getString(R.string.price_empty_holder, incomeDetail.getYes_income());
        tvIncomeLastMonth.setText(CommonUtils.setTextSizeSpan(incomeLastMonth, 0, 2, 9));

        String incomeLastMonthYugu = getString(R.string.price_empty_holder, incomeDetail.getYes_estimated());
        tvIncomeLastMonthYugu.setText(CommonUtils.setTextSizeSpan(incomeLastMonthYugu, 0, 2, 9));

        // The report blocks are bound last; their report types were already set in initView.
        todayIncomeLayout.bindReport(incomeDetail.getDate());
        monthIncomeLayout.bindReport(incomeDetail.getMonth());
    }

    @Override
    public void showBrief(IncomeDetail data) {
        // The content is revealed first, then filled from the brief.
        onPageShow();
        showIncomeDetail(data);
    }

    @Override
    public void showError(Exception e) {
        onLoadError(e);
    }

    @Override
    public void onLoadError(Throwable throwable) {
        super.onError(throwable);
        mLoadingView.showError();
    }

    @Override
    public void onPageHide() {
        // Only switches the loading view; unlike onPageShow, it does not call the BaseActivity
        // version.
        mLoadingView.showLoading();
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        mLoadingView.showContent();
    }

    @OnClick(R.id.btn_back)
    public void clickFinish() {
        finish();
    }

    @OnClick({R.id.tv_more, R.id.tv_income_total_title, R.id.tv_income_intro_right,
            R.id.tv_income_current_month_desc, R.id.tv_income_last_month_desc,
            R.id.tv_income_last_month_yugu_desc})
    public void onViewClicked(View viewReferenced) {
        // All six bound views route here, and the view id picks the action. The title-bar link
        // opens IncomeDetailActivity and the intro link opens a web page. The other four labels
        // show IncomeTips numbered 1 to 4, in the order listed.
        switch (viewReferenced.getId()) {
            case R.id.tv_more:
                startActivity(new Intent(activity, IncomeDetailActivity.class));
                break;
            case R.id.tv_income_total_title:
                IncomeTips.showTip(activity, 1);
                break;
            case R.id.tv_income_intro_right:
                WebViewActivity.start(activity, "https://h5.example/income_detail.html");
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
        }
    }

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }
}
