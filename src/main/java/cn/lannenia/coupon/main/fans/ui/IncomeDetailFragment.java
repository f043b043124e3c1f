/*
 * Shows income flow entries for one income type within a start and end time, as a paged list. When
 * no range is set, the range defaults to the current calendar month. setDateRange can change the
 * range and, when asked, reload from page 1. Each request goes to IncomeFlow.IncomeFlowPresenter
 * with the page, the stored total-page value, the time range and the type. The showFlows and
 * showError callbacks pass the result on to ListFragment.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.fans.IncomeFlow;
import cn.lannenia.coupon.model.bean.fans.IncomeItem;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.RecyclerDividers;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Calendar;
import java.util.List;

public class IncomeDetailFragment extends ListFragment<IncomeItem, BaseViewHolder> implements IncomeFlow.IncomeFlowView {

    /**
     * Range bounds in milliseconds; both zero means no range was set yet, which
     * initDefaultDateRange checks.
     */
    private long startTime;
    private long endTime;

    private IncomeFlow.IncomeFlowPresenter presenter;
    private boolean loadingMore = false;

    /**
     * Holds the totalPage from the last showFlows, starting at 0, and is sent back with every
     * loadFlows call.
     */
    private int currentPage = 0;
    /**
     * Income type from the "type" argument; it stays "" without arguments but may become null if
     * the key is absent.
     */
    private String incomeType = "";

    @Override
    public BaseQuickAdapter<IncomeItem, BaseViewHolder> createAdapter() {
        return new IncomeAdapter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new IncomeFlow.IncomeFlowPresenter(attachedContext, this);
        // The default range is filled in only if setDateRange has not already stored one, so a
        // range given before attach is kept.
        initDefaultDateRange();
        Bundle arguments = getArguments();
        if (arguments != null) {
            incomeType = arguments.getString("type");
        }
        // Loads page 1 straight away as a fresh (non load-more) request.
        requestData(false, 1, true);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return RecyclerDividers.createDefaultDivider(attachedContext);
    }

    /**
     * loadingMore comes from the request that started this load and is passed on as the load-more
     * flag.
     */
    @Override
    public void showFlows(List<IncomeItem> incomeData, int totalPage) {
        this.currentPage = totalPage;
        onDataReceived(incomeData, loadingMore);
    }

    @Override
    public void showError(Exception e) {
        onRequestFailed();
    }

    @Override
    public void onLoadError(Throwable e) {
        // nothing to do
    }

    /**
     * force is ignored; the flag is kept so showFlows knows how the result was requested.
     */
    @Override
    public void requestData(boolean loadMore, int page, boolean force) {
        this.loadingMore = loadMore;
        presenter.loadFlows(page, currentPage, startTime, endTime, incomeType);
    }

    /**
     * now=false only stores the range for the next request; now=true reloads page 1 if the
     * fragment is attached.
     */
    public void setDateRange(long startTime, long endTime, boolean now) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (now) {
            loadInitialData();
        }
    }

    private void loadInitialData() {
        // Guards against requests before attach or after detach, when attachedContext or presenter
        // may not be ready.
        if (isAdded() && attachedContext != null) {
            requestData(false, 1, true);
        }
    }

    /**
     * Skipped when setDateRange already stored a non-zero range.
     */
    private void initDefaultDateRange() {
        if (startTime == 0 && endTime == 0) {
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            // Calendar months are 0-based, while toTimeMillis and daysInMonth take 1-based months.
            // In March, month is 2, the start is (year, 3, 1) and the end is (year, 3, 31).
            startTime = IncomeDetailActivity.toTimeMillis(year, month + 1, 1, true);
            endTime = IncomeDetailActivity.toTimeMillis(year, month + 1, CommonUtils.daysInMonth(year, month + 1), false);
        }
    }

    private class IncomeAdapter extends BaseQuickAdapter<IncomeItem, BaseViewHolder> {

        IncomeAdapter() {
            super(R.layout.item_income_detail, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, IncomeItem item) {
            helper.setText(R.id.tv_title, item.getTitle());
            int opt = item.getOpt();
            String amount;
            // opt 1 marks an outgoing amount; for amount "3.50" the row shows "-3.50", otherwise
            // "+3.50".
            if (opt == 1) {
                amount = String.format("-%s", item.getAmount());
            } else {
                amount = String.format("+%s", item.getAmount());
            }
            // The span covers characters 0 to 1, so only the sign gets size 14.
            helper.setText(R.id.tv_value, CommonUtils.setTextSizeSpan(amount, 0, 1, 14));
            helper.setText(R.id.tv_time, CommonUtils.formatDate(item.getCreate_time(), "MM.dd HH:mm"));
            // The first-order badge is visible only when is_first equals 1.
            helper.setGone(R.id.iv_first_order, item.getIs_first() == 1);
        }
    }
}
