/*
 * Bottom sheet that lists locally stored product records page by page and opens a product's detail
 * screen on tap. onViewCreated reports entry and wires up the list. On first showing it loads the
 * page at pageIndex, which starts at zero. Each load appends rows to the shared items list through
 * the adapter and schedules exposure tracking, which also runs whenever scrolling stops. onResume
 * sizes the window, and onDestroyView unbinds the views and reports leaving.
 */
package cn.lannenia.coupon.main.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.lannenia.common.statistics.ExposureTracker;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.database.ProductRecordQuery;
import cn.lannenia.coupon.main.adapter.CollectionAdapter;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductRecordBean;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.view.LoadMoreFooter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ProductCookiesDialog extends DialogFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.iv_list)
    RecyclerView mIvList;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    Unbinder unbinder;
    /**
     * Backing list handed to the adapter, so positions from item clicks index it directly; it is
     * kept across view recreation along with the adapter.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private CollectionAdapter adapter;

    private Context context;
    /**
     * Next page to load; it starts at 0 and grows by one after each load.
     */
    private int pageIndex;
    private boolean loading;

    /**
     * Tracks list rows lying between 30% and 100% of the screen height, for example 576 to 1920
     * pixels on a 1920-pixel screen. The delayed form waits 200 ms so rows just added can be laid
     * out first.
     */
    private void scrollList(boolean delay) {
        if (delay) {
            mIvList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The sheet may be closed by now: its context still has resources, and an
                    // unbound (null) list is skipped by the tracker.
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    ExposureTracker.trackVisibleItems(mIvList, (int) (dm.heightPixels * 0.3), dm.heightPixels);
                }
            }, 200);
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            ExposureTracker.trackVisibleItems(mIvList, (int) (dm.heightPixels * 0.3), dm.heightPixels);
        }
    }

    /**
     * The query runs synchronously, so loading is set and cleared within this call and only blocks
     * re-entry during it. A page of 20 or more rows keeps load-more on; a page of 13 rows turns it
     * off.
     */
    void loadRecords(int pageIndex) {
        if (loading) {
            return;
        }
        loading = true;
        List<ProductRecordBean> products = ProductRecordQuery.loadPage(pageIndex);
        loading = false;
        this.pageIndex++;
        if (adapter != null) {
            adapter.setEnableLoadMore(products.size() >= 20);
            adapter.addData(products);
            adapter.loadMoreComplete();
        }
        scrollList(true);
    }

    /**
     * Both attach overloads store the host, so context is set whichever one the framework calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.no_background_dialog);
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_product_record, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Matches the reportEnter call in onViewCreated, with the same ids.
        StatisticsReporter.reportLeave(getActivity(), -3, 80005);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The entity is turned into a ProductBean by a JSON round trip. If conversion or opening
        // fails, the error is printed and the sheet stays open.
        MultiItemEntity entity = items.get(position);
        try {
            ProductBean bean = JsonUtils.fromJson(JsonUtils.toJson(entity), ProductBean.class);
            ProductDetailActivity.start((Activity) context, bean);
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadRecords(pageIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Applied on each resume: dim 0.3, docked at the bottom, full width, and 70% of screen
        // height, for example 1344 pixels on a 1920-pixel screen.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setDimAmount(0.3f);
            wl.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
            wl.gravity = Gravity.BOTTOM;
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.windowAnimations = R.style.dialogWindowAnim;
            window.setAttributes(wl);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatisticsReporter.reportEnter(getActivity(), -3, 80005);
        mIvList.setLayoutManager(new LinearLayoutManager(context));
        mIvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // scrolling has stopped
                if (newState == 0) {
                    scrollList(false);
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        // The adapter survives view recreation, so it is built and configured only once; the new
        // RecyclerView is attached below either way.
        if (adapter == null) {
            adapter = new CollectionAdapter(items, 8);
            adapter.setLoadMoreView(new LoadMoreFooter());
            adapter.setPreLoadNumber(3);
            // Load-more fires when the list is within 3 rows of its end, and it calls
            // onLoadMoreRequested.
            adapter.setOnLoadMoreListener(this, mIvList);
            adapter.setOnItemClickListener(this);
            LoadingView mEmptyViewEmail = new LoadingView(context);
            mEmptyViewEmail.showEmpty(3);
            adapter.setEmptyView(mEmptyViewEmail);
        }
        mIvList.setAdapter(adapter);
        // Only an empty list triggers a load, so returning to the sheet keeps earlier pages
        // without reloading them.
        if (items.size() == 0) {
            loadRecords(pageIndex);
        }
    }
}
