/*
 * Shows the paged products of one material inside a ListFragment and acts as the ModuleView for
 * MaterialPresenter. onActivityCreated builds the presenter, reads the fragment arguments, gives
 * the adapter a JSON string holding the id, shows the loading view and requests page 1.
 * requestData forwards each page request to the presenter and stores the load-more and refresh
 * flags, and the ModuleView callbacks read these flags back when they pass results to
 * onDataReceived. Both a finished scroll and newly arrived data go through scrollToTop, which
 * calls CommonUtils.reportViewPosition on the list.
 */
package cn.lannenia.coupon.main.module;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.module.adapter.ModuleProductAdapter;
import cn.lannenia.coupon.model.bean.mainpage.ProductDataBean;
import cn.lannenia.coupon.model.bean.mainpage.ProductsBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleFragment extends ListFragment<MultiItemEntity, BaseViewHolder> implements
        ModuleContract.ModuleView {

    /**
     * Created on first use by createAdapter and reused after that. onActivityCreated calls
     * setProviderText on it.
     */
    private ModuleProductAdapter productAdapter;

    /**
     * Taken from the most recent requestData call and passed to onDataReceived for both success
     * and failure.
     */
    private boolean loadingMore;
    private boolean isRefreshing;

    //当前fragment绑定的分类id,也是传递的material_id
    private long categoryId = 0;
    private ModuleContract.MaterialPresenter presenter;
    private boolean userVisible = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ModuleContract.MaterialPresenter(context, this);
        initScrollListener();
        long currentActivePage = 0;

        if (getArguments() != null) {
            // The material id is read from the int argument "id" and widened to long. Without
            // arguments it stays 0, and currentActivePage also stays 0.
            categoryId = getArguments().getInt("id");
            currentActivePage = getArguments().getLong("category_id");
        }
        productAdapter.setProviderText(buildParamsJson(currentActivePage));
        showLoading();
        // The first load asks for page 1 with isLoadMore false and pullRefresh true.
        requestData(false, 1, true);
    }

    /**
     * @return 返回模块内容列表
     */
    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        // The null check returns the same adapter on repeated calls, so the provider text set in
        // onActivityCreated stays on the adapter that is in use.
        if (productAdapter == null) {
            productAdapter = new ModuleProductAdapter(null, 4);
        }
        return productAdapter;
    }

    @Override
    public void requestData(boolean isLoadMore, int pageNo, boolean pullRefresh) {
        // The flags are stored for the async callbacks.
        presenter.loadProducts(categoryId, pageNo);
        loadingMore = isLoadMore;
        isRefreshing = pullRefresh;
    }

    @Override
    public void onLoadError(Throwable throwable) {
    }

    @Override
    public void onProductsLoaded(ProductsBean productListBean) {
        // The content is copied into a List<MultiItemEntity> because onDataReceived takes that
        // element type.
        List<ProductDataBean> items = productListBean.getContent();
        List<MultiItemEntity> list = new ArrayList<>();
        list.addAll(items);
        onDataReceived(list, loadingMore);
        hideLoadingViews();
        // Passing true delays the position report by 200 ms after the new rows are handed over.
        scrollToTop(true);
    }

    @Override
    public void onLoadFailed(Exception throwable) {
        onLoadError(throwable);
        // On failure onDataReceived still runs, with null data and the current loadingMore flag.
        onDataReceived(null, loadingMore);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only rows of view type 3 are cast to ProductBean. Taps on any other row type return
        // before the cast.
        if (adapter.getItemViewType(position) != 3)
            return;
        ProductBean bean = (ProductBean) adapter.getItem(position);
        // The fragment's context is cast to Activity so the detail screen can be started from it.
        if (bean != null)
            ProductDetailActivity.start((Activity) context, bean);
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollToTop(false);
                }
            }
        });
    }

    /**
     * With true, the report is posted 200 ms later on the RecyclerView. With false, it runs at
     * once. When mRecyclerView is null, nothing happens.
     */
    private void scrollToTop(boolean fromHeaderRecyclerView) {
        if (mRecyclerView != null) {
            if (fromHeaderRecyclerView) {
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.reportViewPosition(mRecyclerView);
                    }
                }, 200);
            } else {
                CommonUtils.reportViewPosition(mRecyclerView);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the latest visibility hint in userVisible after the base class has handled it.
        userVisible = isVisibleToUser;
    }

    /**
     * Builds a one-key object such as {"category_id":5} from the categoryId field. If put throws,
     * the error is only printed and the string of whatever was built is returned.
     */
    private String buildParamsJson(long active) {
        JSONObject data = new JSONObject();
        try {
            data.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
