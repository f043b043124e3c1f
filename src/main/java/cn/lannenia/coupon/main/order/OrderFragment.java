/*
 * Shows one tab's paged order list. The fragment reads status, order_type and order_time from its
 * arguments, builds an OrderPresenter.OrderQuery and asks OrderPresenter for that page. The
 * presenter answers through the OrderListener callbacks, which hide the loading views and pass the
 * result or the failure to the inherited list logic. A local "refresh_order" broadcast clears the
 * list and reloads from page 1; the fragment listens for it only while its view exists, and it is
 * how the host activity's filter changes reach each tab.
 */
package cn.lannenia.coupon.main.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.order.adapter.OrderAdapter;
import cn.lannenia.coupon.model.bean.OrderBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderFragment extends ListFragment<OrderBean, BaseViewHolder> implements OrderListener {

    private OrderPresenter presenter;

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so only tabs with a live view
     * reload at once; the others read the updated arguments when their view is made.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "refresh_order")) {
                if (adapter != null) {
                    adapter.setNewData(null);
                }
                // The page is reset to 1 before the request because loadOrders sends pageIndex as
                // the page; clearing the adapter first keeps old rows from showing under the new
                // filter.
                pageIndex = 1;
                showLoading();
                loadOrders(false);
            }
        }
    };

    @Override
    public void onLoadError(Exception e) {
        hideLoadingViews();
        onRequestFailed();
    }

    /**
     * Nothing is requested when the fragment has no arguments bundle. The bundle is read on every
     * call, so values the activity writes into it in place take effect on the next load.
     */
    void loadOrders(boolean shouldRefresh) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int status = bundle.getInt("status");
            int type = bundle.getInt("order_type");
            int time = bundle.getInt("order_time");
            OrderPresenter.OrderQuery query = new OrderPresenter.OrderQuery(status, pageIndex, type, time);
            if (presenter != null) {
                presenter.fetchOrders(context, shouldRefresh, query);
            }
        }
    }

    @Override
    public void requestData(boolean shouldRefresh, int page, boolean forceLoad) {
        if (presenter != null) {
            loadOrders(shouldRefresh);
        }
    }

    @Override
    public void onLoadSuccess(List<OrderBean> data, boolean shouldRefresh, boolean shouldLoadMore) {
        hideLoadingViews();
        showData(data, shouldRefresh, shouldLoadMore);
    }

    @Override
    public BaseQuickAdapter<OrderBean, BaseViewHolder> createAdapter() {
        return new OrderAdapter(R.layout.item_order);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made in onCreate, before onViewCreated issues the first request, so the
        // null checks in requestData and loadOrders pass by then.
        if (presenter == null) {
            presenter = new OrderPresenter(this, this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LocalBroadcastManager.getInstance(context).registerReceiver(refreshReceiver, new IntentFilter("refresh_order"));
        requestData(false, pageIndex, false);
    }
}
