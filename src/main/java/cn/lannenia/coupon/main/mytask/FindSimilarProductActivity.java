/*
 * Lists products similar to one product passed in the starting intent. onCreate reads the extras
 * into an ActionBean, builds a list with a single product row type, shows the loading view and
 * asks RecommendTasks.RecommendPresenter to load. The presenter answers through onRecommendList or
 * onLoadError, which swap the loading view to content, empty or error. Visible list positions are
 * reported through CommonUtils when scrolling stops and 200ms after data arrives, and tapping a
 * row opens that product's detail screen.
 */
package cn.lannenia.coupon.main.mytask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.CustomMultipleAdapter;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.mytask.product.RecommendTasks;
import cn.lannenia.coupon.main.provider.ProductItemProvider;
import cn.lannenia.coupon.model.ActionBean;
import cn.lannenia.coupon.model.bean.mainpage.ProductDataBean;
import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 找相似商品详情页
 */
public class FindSimilarProductActivity extends BaseActivity implements RecommendTasks.RecommendCallback {
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.pull_refresh)
    SpringView mPullRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Built in initData from the intent's product id and state, then passed to the presenter's
     * load call.
     */
    private ActionBean actionBean;
    private SimilarProductAdapter productAdapter;
    private int productOrigin = 0;
    private int fromType;
    private RecommendTasks.RecommendPresenter presenter;

    /**
     * Extras are read back in initData; from also selects the product row source type and the
     * tracking content id.
     */
    public static void start(Context context, long productId, String state, int productOrigin, int from) {
        Intent intent = new Intent(context, FindSimilarProductActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("state", state);
        intent.putExtra("product_origin", productOrigin);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }


    /**
     * 立即或延迟 200ms 上报列表位置
     */
    private void reportListPosition(boolean delayed) {
        // Does nothing when the list view is not bound.
        if (mRecyclerView != null) {
            if (delayed) {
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

    private void initData() {
        // Defaults when extras are absent: origin 0, product id 0, from 1, and a null state. The
        // id is turned into a string, so 12345 becomes "12345" and a missing id becomes "0".
        productOrigin = getIntent().getIntExtra("product_origin", 0);
        long productId = getIntent().getLongExtra("productId", 0);
        String state = getIntent().getStringExtra("state");
        fromType = getIntent().getIntExtra("from", 1);
        actionBean = new ActionBean(0, productId + "", state);
    }

    private void initView() {
        // Pull to refresh is turned off; the list is filled only by the single load started in
        // onCreate.
        mPullRefresh.setEnable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // fromType must already be set here, which is why onCreate calls initData before initView.
        productAdapter = new SimilarProductAdapter(fromType);
        mRecyclerView.setAdapter(productAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportListPosition(false);
                }
            }
        });
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because onRecommendList is the only place that fills the adapter,
                // and it adds only ProductDataBean items.
                ProductDataBean item = (ProductDataBean) productAdapter.getItem(position);
                ProductDetailActivity.start(activity, item);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_recycler_view);
        mTvTitle.setText(R.string.similar_coupon);
        initData();
        initView();
        presenter = new RecommendTasks.RecommendPresenter(this, this);
        // The loading view stays up until onRecommendList or onLoadError replaces it.
        mLoadingView.showLoading();
        presenter.loadRecommendProducts(productOrigin, actionBean);
    }

    @Override
    public void onLoadError(Throwable e) {
        mLoadingView.showError();
    }

    @Override
    public void onRecommendList(List<ProductDataBean> list) {
        // Both a null and an empty list show the empty state, and the adapter keeps whatever it
        // held before.
        if (list == null || list.size() == 0) {
            mLoadingView.showEmpty(7);
        } else {
            // Copies into a List<MultiItemEntity> because setNewData takes that element type; the
            // addAll compiles only because ProductDataBean is a MultiItemEntity.
            List<MultiItemEntity> entityList = new ArrayList<>();
            entityList.addAll(list);
            productAdapter.setNewData(entityList);
            mLoadingView.showContent();
            // Uses the delayed report, unlike the scroll listener, which reports at once when
            // scrolling stops.
            reportListPosition(true);
        }
    }

    @OnClick
    public void clickBack() {
        finish();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("module", 80003);
        // from values 9, 10 and 11 each map to their own content id; any other value sends only
        // the module code.
        if (fromType == 9) {
            properties.put("content_id", -1041);
        }
        if (fromType == 10) {
            properties.put("content_id", -1051);
        }
        if (fromType == 11) {
            properties.put("content_id", -1061);
        }
        return properties;
    }

    /**
     * Row adapter for this screen only: one product provider built with the caller's source type,
     * and view types taken straight from each item's type.
     */
    private class SimilarProductAdapter extends CustomMultipleAdapter {

        private int sourceType;

        public SimilarProductAdapter(int sourceType) {
            // Starts with no data; onRecommendList supplies the rows through setNewData.
            super(null);
            this.sourceType = sourceType;
            finishInitialize();
        }

        @Override
        public int getModuleCode() {
            return 80003;
        }

        protected int getEntityType(MultiItemEntity entity) {
            return entity.getItemType();
        }

        @Override
        protected int getViewType(Object entity) {
            return getEntityType((MultiItemEntity) entity);
        }

        @Override
        public void registerItemProvider() {
            mProviderDelegate.registerProvider(new ProductItemProvider(sourceType));
        }
    }
}
