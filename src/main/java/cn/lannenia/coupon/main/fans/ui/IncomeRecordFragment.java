/*
 * Shows the user's income summary: the total, today's and the month's figures, last month, and two
 * report blocks built by IncomeLayout. Once the view exists, initViews creates the presenter, sets
 * the retry and pull-to-refresh handlers, builds both report blocks and requests the brief. The
 * presenter answers with showBrief, which ends the refresh, reveals the content and fills every
 * view, or with showError. hasIncomeData is set on the first successful answer and never reset in
 * this class, so later failures leave the shown figures on screen. The description labels open
 * numbered tips or the detail screen.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.fans.IncomeBrief;
import cn.lannenia.coupon.main.fans.IncomeTips;
import cn.lannenia.coupon.model.bean.fans.IncomeDetail;
import cn.lannenia.coupon.model.bean.fans.IncomeReportBean;
import cn.lannenia.coupon.view.PullRefreshHeader;

public class IncomeRecordFragment extends BaseFragment implements IncomeBrief.IncomeBriefView {
    @BindView(R.id.tv_income_intro_right)
    TextView tvIncomeIntroRight;
    @BindView(R.id.tv_income_total)
    TextView tvIncomeTotal;
    @BindView(R.id.tv_today_est)
    TextView mTvTodayEst;
    @BindView(R.id.tv_month_est)
    TextView mTvMonthEst;
    @BindView(R.id.tv_income_last_month)
    TextView mTvIncomeLastMonth;
    @BindView(R.id.layout_today_income)
    LinearLayout mTodayIncome;
    @BindView(R.id.layout_month_income)
    LinearLayout mMonthIncome;
    @BindView(R.id.layout_current_month)
    LinearLayout layoutCurrentMonth;
    @BindView(R.id.layout_last_month_yugu)
    LinearLayout layoutLastMonthYugu;
    @BindView(R.id.layout_last_month)
    LinearLayout layoutLastMonth;
    @BindView(R.id.tv_income_last_month_yugu_desc)
    TextView tvIncomeLastMonthYuguDesc;
    @BindView(R.id.tv_income_current_month_desc)
    TextView tvIncomeCurrentMonthDesc;
    @BindView(R.id.tv_income_last_month_desc)
    TextView tvIncomeLastMonthDesc;
    @BindView(R.id.tv_income_total_title)
    TextView tvIncomeTotalTitle;
    @BindView(R.id.loading_view)
    LoadingView mLoadingView;
    @BindView(R.id.scrollView)
    ETScrollView mScrollView;
    @BindView(R.id.springView)
    SpringView mSpringView;

    /**
     * Stays null until initViews runs, and the retry and refresh handlers that use it exist only
     * from then on.
     */
    private IncomeBrief.IncomeBriefPresenter presenter = null;
    private IncomeLayout todayIncomeLayout;
    private IncomeLayout monthIncomeLayout;
    private boolean hasIncomeData = false;

    /**
     * Each description opens IncomeTips with its own code from 1 to 4. The getActivity
     * checks ignore taps that arrive after the fragment has detached.
     */
    @OnClick({R.id.tv_income_intro_right, R.id.tv_income_total_title, R.id.tv_income_last_month_desc,
            R.id.tv_income_current_month_desc, R.id.tv_income_last_month_yugu_desc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_income_total_title:
                if (getActivity() != null) {
                    IncomeTips.showTip(getActivity(), 1);
                }
                break;
            case R.id.tv_income_current_month_desc:
                if (getActivity() != null) {
                    IncomeTips.showTip(getActivity(), 2);
                }
                break;
            case R.id.tv_income_last_month_desc:
                if (getActivity() != null) {
                    IncomeTips.showTip(getActivity(), 3);
                }
                break;
            case R.id.tv_income_last_month_yugu_desc:
                if (getActivity() != null) {
                    IncomeTips.showTip(getActivity(), 4);
                }
                break;
            case R.id.tv_income_intro_right:
                if (getActivity() != null) {
                    startActivity(new Intent(getActivity(), IncomeDetailActivity.class));
                }
                break;
        }
    }


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_my_income, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the host is missing or finishing, nothing is set up: no presenter, no handlers and
        // no request.
        if (getActivity() != null && !getActivity().isFinishing()) {
            initViews();
        }
    }

    private void showIncomeDetail(IncomeDetail detailBean) {
        // Set before any view is updated. From here on, showError no longer switches to the
        // error view.
        hasIncomeData = true;
        // Each amount is formatted through the price_empty_holder string and then given a
        // text-size span by CommonUtils; the total uses 20 where the smaller figures use 9.
        String total_income = getString(R.string.price_empty_holder, detailBean.getIncome());
        tvIncomeTotal.setText(CommonUtils.setTextSizeSpan(total_income, 0, 2, 20));
        IncomeReportBean today = detailBean.getDate();
        // getDate may be null; the today figure then shows "0" formatted through the same holder,
        // while the object itself, null or not, still goes to bindReport below.
        String month_today = getString(R.string.price_empty_holder, today != null ? today.getCount() : "0");
        mTvTodayEst.setText(CommonUtils.setTextSizeSpan(month_today, 0, 2, 9));
        String month_est = getString(R.string.price_empty_holder, detailBean.getEstimated());
        mTvMonthEst.setText(CommonUtils.setTextSizeSpan(month_est, 0, 2, 9));
        String month_last = getString(R.string.price_empty_holder, detailBean.getYes_income());
        mTvIncomeLastMonth.setText(CommonUtils.setTextSizeSpan(month_last, 0, 2, 9));
        // The date report feeds the block set to type 1 in initViews, and the month report feeds
        // the block set to type 2.
        todayIncomeLayout.bindReport(detailBean.getDate());
        monthIncomeLayout.bindReport(detailBean.getMonth());
    }

    private void initViews() {
        presenter = new IncomeBrief.IncomeBriefPresenter(mContext, this);
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry brings the loading view back before asking again, unlike a pull refresh,
                // which keeps the current content visible while the request runs.
                reloadData();
                presenter.loadBrief();
            }
        });
        mSpringView.setEnable(true);
        mSpringView.setHeader(new PullRefreshHeader());
        mSpringView.setListener(new SpringView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadBrief();
            }

            @Override
            public void onLoadMore() {

            }
        });


        // Both layouts must exist before loadBrief, because showBrief calls bindReport on them.
        todayIncomeLayout = new IncomeLayout(getActivity(), mTodayIncome);
        monthIncomeLayout = new IncomeLayout(getActivity(), mMonthIncome);
        todayIncomeLayout.setReportType(1);
        monthIncomeLayout.setReportType(2);
        // The loading view covers the screen until showBrief or an error replaces it.
        reloadData();
        presenter.loadBrief();
    }

    public void reloadData() {
        mLoadingView.showLoading();
    }

    @Override
    public void showBrief(IncomeDetail incomeDetail) {
        finishLoading();
        showIncomeDetail(incomeDetail);
    }

    @Override
    public void onLoadError(Throwable th) {
      // Only changes the LoadingView; ending a running pull refresh is left to showError and
      // finishLoading.
      mLoadingView.showError();
    }

    @Override
    public void showError(Exception e) {
        // keep already shown data visible instead of switching to the error view
        if (!hasIncomeData) {
           onLoadError(e);
        }
        // Runs on every failure, so the refresh header collapses even when the old figures stay.
        mSpringView.finishRefresh();
    }

    public void finishLoading() {
        // Called by showBrief before the views are filled, so the refresh header and the loading
        // view are both dismissed first.
        mSpringView.finishRefresh();
        mLoadingView.showContent();
    }

}
