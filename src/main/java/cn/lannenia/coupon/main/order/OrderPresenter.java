/*
 * Turns a tab's filter values into an order request, and the reply into view callbacks. OrderQuery
 * maps the chosen source to a type code and the chosen time filter to one month's start and end in
 * milliseconds. fetchOrders hands those values to OrderModel, and its callback reports an error
 * through onLoadError, or the content list with a load-more flag through onLoadSuccess.
 * shouldRefresh is not read here; it is passed back unchanged with the result.
 */
package cn.lannenia.coupon.main.order;

import android.content.Context;

import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.OrderResultBean;

import com.trello.rxlifecycle.LifecycleProvider;

import java.util.Calendar;

class OrderPresenter {

    private OrderListener view;
    private OrderModel model;

    OrderPresenter(OrderListener view, LifecycleProvider provider) {
        this.view = view;
        model = new OrderModel(provider);
    }

    void fetchOrders(Context context, boolean shouldRefresh, int type, int status, long startTime, long endTime, int page) {
        model.requestOrders(context, type, status, startTime, endTime, page,
                new DefaultApiCallback<OrderResultBean>() {
                    @Override
                    public void onError(ApiError apiError) {
                        super.onError(apiError);
                        view.onLoadError(apiError);
                    }

                    @Override
                    public void onSuccess(OrderResultBean bean) {
                        super.onSuccess(bean);
                        // More pages exist while the page just returned is below the total:
                        // total_page 3 with page_index 2 gives true, and 3 with 3 gives false.
                        boolean shouldLoadMore = bean.total_page > bean.page_index;
                        view.onLoadSuccess(bean.content, shouldRefresh, shouldLoadMore);
                    }
                });
    }

    void fetchOrders(Context context, boolean shouldRefresh, OrderQuery query) {
        fetchOrders(context, shouldRefresh, query.getTypeCode(), query.getStatus(), query.getStartTime(), query.getEndTime(), query.getPage());
    }

    /**
     * All values are set at construction, and the time bounds are computed once, in the
     * constructor, from the current clock.
     */
    static class OrderQuery {

        int status;
        int page;
        int orderType;
        int typeCode;
        int timeRange;
        long startTime;
        long endTime;

        OrderQuery(int status, int page, int type, int time) {
            this.status = status;
            this.page = page;
            this.orderType = type;
            this.timeRange = time;
            computeTimeRange();
        }

        // maps the selected order source to the type code sent to the server
        public int getTypeCode() {
            // orderType 1 gives -1, 2 gives 0, 3 gives 1, and any other value gives 2; the result
            // is also stored in typeCode.
            typeCode = ((orderType == 1) ? -1 : (orderType == 2) ? 0 : (orderType == 3) ? 1 : 2);
            return typeCode;
        }

        public int getStatus() {
            return status;
        }

        void computeTimeRange() {
            Calendar calendar = Calendar.getInstance();
            // timeRange 1 keeps the current month, 2 goes back one month, 3 goes back two, and any
            // other value goes back three; both bounds then fall within that single month.
            int timestamp = (timeRange == 1) ? 0 : (timeRange == 2) ? -1 : (timeRange == 3) ? -2 : -3;
            calendar.add(Calendar.MONTH, timestamp);
            // end of the last day of the chosen month
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), maxDay, 23, 59, 59);
            endTime = calendar.getTimeInMillis();
            // start of the first day of the chosen month
            int minDay = calendar.getActualMinimum(Calendar.DAY_OF_MONTH);
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), minDay, 0, 0, 0);
            // set(year, month, day, hour, minute, second) leaves the millisecond field untouched,
            // so this extra step is what puts startTime exactly at the month's first midnight.
            calendar.set(Calendar.MILLISECOND, 0);
            startTime = calendar.getTimeInMillis();
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public int getPage() {
            return page;
        }
    }
}
