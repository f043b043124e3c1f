/*
 * Shows one seller's header (picture, blurred backdrop, name, platform icon, three evaluation
 * scores) above a two-column product grid. onCreate builds a SellerProductPresenter with this
 * fragment as both listener and lifecycle provider. onViewCreated then wires the views, reads the
 * seller bean from the arguments to set sellerId, and starts the first load. Loads go through the
 * presenter and come back through DataLoadListener, where successes feed ListFragment's
 * onDataReceived. Collapsing the app bar fades the toolbar background and title in and the back
 * button's background out.
 */
package cn.lannenia.coupon.main.seller;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.adapter.ProductListAdapter;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.model.bean.detail.EvaluateDtosBean;
import cn.lannenia.coupon.model.bean.detail.SellerBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 卖家
 */
public class SellerFragment extends ListFragment<MultiItemEntity, BaseViewHolder> implements DataLoadListener {

    @BindView(R.id.iv_store)
    ETNetImageView mIvStore;

    @BindView(R.id.tv_store_name)
    TextView mTvStoreName;

    @BindView(R.id.tv_store_type)
    ImageView mTvStoreType;

    @BindView(R.id.iv_store_enter)
    ImageView mTvStoreEnter;

    @BindView(R.id.tv_score1)
    TextView mTvScore1;
    @BindView(R.id.tv_des1)
    TextView mTvDes1;

    @BindView(R.id.tv_score2)
    TextView mTvScore2;
    @BindView(R.id.tv_des2)
    TextView mTvDes2;

    @BindView(R.id.tv_score3)
    TextView mTvScore3;
    @BindView(R.id.tv_des3)
    TextView mTvDes3;


    @BindView(R.id.cs_parent)
    ConstraintLayout mCsParent;

    @BindView(R.id.btn_back)
    ETIconButtonTextView mBtnBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;


    @BindView(R.id.toolBar)
    Toolbar mToolBar;

    @BindView(R.id.collap_bar)
    CollapsingToolbarLayout mCollapBar;

    @BindView(R.id.app_bar)
    AppBarLayout mAppBar;

    @BindView(R.id.iv_bg_blur)
    ETNetImageView mIvBlur;


    @BindView(R.id.evaluate1)
    TextView mEvaluate1;

    @BindView(R.id.evaluate2)
    TextView mEvaluate2;

    @BindView(R.id.evaluate3)
    TextView mEvaluate3;


    @BindView(R.id.title_bar)
    View mTitleBar;
    @BindView(R.id.view_line)
    View mLine;

    private SellerProductPresenter presenter;
    /**
     * Stays -1 unless bindSellerData finds a seller bean in the arguments; onViewCreated skips the
     * product request while it is -1.
     */
    private long sellerId = -1;

    /**
     * 更新标题栏的透明度
     */
    private void updateTitleAlpha(int top, int totalScrollRange) {

        // This is the fraction of the collapse, clamped at 1. For example, top 150 of a 300 range
        // gives per 0.5 and alpha 127, so the toolbar background is at 127, the back button
        // background at 128 and the title at half opacity.
        float per = 1f * top / totalScrollRange;

        if (per > 1) {
            per = 1;
        }
        int alpha = (int) (255 * per);
        Drawable tbBg = mToolBar.getBackground();
        if (tbBg != null) {
            tbBg.setAlpha(alpha);
        }
        Drawable btnBg = mBtnBack.getBackground();
        if (btnBg != null) {
            btnBg.setAlpha(255 - alpha);
        }
        mTvTitle.setAlpha(per);


    }

    /**
     * Restyles the header views for this screen (hidden enter arrow, 15dp padding, no background)
     * and installs the back, scroll-idle and app bar offset listeners.
     */
    private void initViews() {
        mTvStoreEnter.setVisibility(View.GONE);

        int padding = CommonUtils.dipToPx(context, 15);
        mCsParent.setPadding(padding, padding, padding, padding);
        mCsParent.setBackgroundResource(0);
        mLine.setBackgroundResource(R.color.color_f5f5f5_5);


        // On API 19 and later the title bar height grows by the status bar height, which pairs
        // with SellerActivity reporting isStatusBarPadded as false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTitleBar.getLayoutParams().height += StatusBarUtils.getStatusBarHeight(context);
        }

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Item positions are reported through CommonUtils only once scrolling settles,
                    // not on every scroll frame; loads report with true instead of false.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        CommonUtils.reportViewPositionDelayed(mRecyclerView, false);
                    }
                }
            });
        }

        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses, so its absolute value is the distance collapsed.
                updateTitleAlpha(Math.abs(verticalOffset), appBarLayout.getTotalScrollRange());
            }
        });
    }


    /**
     * Fills the header from the SellerBean argument. Without arguments or a bean it returns before
     * setting sellerId, so no product request follows.
     */
    private void bindSellerData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        SellerBean data = bundle.getParcelable("seller_data");
        if (data == null) {
            return;
        }
        int white = ContextCompat.getColor(context, R.color.white_80);
        mEvaluate1.setTextColor(white);
        mEvaluate2.setTextColor(white);
        mEvaluate3.setTextColor(white);
        mTvScore1.setTextColor(white);
        mTvScore2.setTextColor(white);
        mTvScore3.setTextColor(white);

        sellerId = data.getId();
        mIvStore.loadImage(data.getPicture(), R.drawable.img_default_empty);
        mIvBlur.loadBlurImage(data.getPicture(), R.color.black_30);
        mIvBlur.setColorFilter(ContextCompat.getColor(context, R.color.black_60));

        mTvStoreName.setText(data.getTitle());
        mTvStoreName.setTextColor(ContextCompat.getColor(context, R.color.white));
        mTvTitle.setText(data.getTitle());
        // The store-type icon is chosen by whether CommonUtils.isZero holds for the bean's type.
        mTvStoreType.setImageResource(CommonUtils.isZero(data.getType()) ? R.drawable.taobao : R.drawable.tianmao);

        //评价
        List<EvaluateDtosBean> evaluateDtos = data.getEvaluateDtos();
        if (evaluateDtos != null) {
            for (int i = 0; i < evaluateDtos.size(); i++) {
                EvaluateDtosBean bean = evaluateDtos.get(i);
                if (bean != null) {
                    boolean isHigh = TextUtils.equals(bean.getLevelText(), "高");
                    int resId = isHigh ? R.drawable.shape_ff3e80_r2 : R.drawable.shape_39c04e_r2;

                    // Entry 0 fills slot one, entry 1 fills slot two and every later entry fills
                    // slot three, so with four entries the last one overwrites the third slot.
                    if (i == 0) {
                        // Only the level "高" shows its tag with the pink background; any other
                        // level hides the tag with INVISIBLE, which keeps its space in the layout.
                        if (isHigh) {
                            mTvDes1.setText(bean.getLevelText());
                            mTvDes1.setBackgroundResource(resId);
                            mTvDes1.setTextColor(Color.WHITE);
                        } else {
                            mTvDes1.setVisibility(View.INVISIBLE);
                        }
                        mTvScore1.setText(String.valueOf(bean.getScore()));
                    } else if (i == 1) {
                        if (isHigh) {
                            mTvDes2.setText(bean.getLevelText());
                            mTvDes2.setBackgroundResource(resId);
                            mTvDes2.setTextColor(Color.WHITE);
                        } else {
                            mTvDes2.setVisibility(View.INVISIBLE);
                        }
                        mTvScore2.setText(String.valueOf(bean.getScore()));
                    } else {
                        if (isHigh) {
                            mTvDes3.setText(bean.getLevelText());
                            mTvDes3.setBackgroundResource(resId);
                            mTvDes3.setTextColor(Color.WHITE);
                        } else {
                            mTvDes3.setVisibility(View.INVISIBLE);
                        }
                        mTvScore3.setText(String.valueOf(bean.getScore()));
                    }
                }

            }
        }


    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_seller;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(context, 2);
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new ProductListAdapter(6);
    }

    /**
     * Ignores loaderId and isCache. The page comes from ListFragment's pageIndex and the seller
     * from sellerId, and the result returns asynchronously through onLoadSucceeded or
     * onLoadFailed.
     */
    @Override
    public void requestData(boolean isRefresh, int loaderId, boolean isCache) {
        showLoading();
        presenter.loadProducts(context, isRefresh, sellerId, pageIndex);
    }

    @Override
    public void onLoadSucceeded(List<? extends MultiItemEntity> data, boolean isRefresh) {
        // The wildcard list is cast to the adapter's element type and handed to ListFragment's
        // onDataReceived with isRefresh; visible positions are then reported with true.
        onDataReceived((List<MultiItemEntity>) data, isRefresh);
        CommonUtils.reportViewPositionDelayed(mRecyclerView, true);
    }

    @Override
    public void onLoadFailed(Exception exception) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onViewCreated so it already exists when the first request is
        // sent. The fragment is passed twice, as listener and as lifecycle provider for the
        // request.
        presenter = new SellerProductPresenter(this, this);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views are set up first, then bindSellerData sets sellerId, which the
        // check below and requestData depend on.
        initViews();
        bindSellerData();

        if (presenter == null || sellerId == -1) {
            onLoadFailed(null);
        } else {
            // The first load is a non-refresh request, with pageIndex passed in the loaderId slot.
            requestData(false, pageIndex, false);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        Object data = adapter.getItem(position);
        // Only ProductBean rows open the product detail; other item types get just the base click
        // handling. The context is cast to Activity for the launch.
        if (data instanceof ProductBean) {
            ProductDetailActivity.start((Activity) context, (ProductBean) data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The RecyclerView's CoordinatorLayout behavior is removed only when the activity is
        // finishing, not on every pause, so the coordinator no longer applies it while the screen
        // closes.
        if (getActivity() != null && getActivity().isFinishing() && mRecyclerView != null) {
            ViewGroup.LayoutParams lp = mRecyclerView.getLayoutParams();
            if (lp instanceof CoordinatorLayout.LayoutParams) {
                ((CoordinatorLayout.LayoutParams) lp).setBehavior(null);
            }
        }

    }
}
