/*
 * Shows the live-coupon screen: a collapsing banner header over a ViewPager whose tabs are built
 * from the category entries of a module loaded with the "zb" key. onCreate wires the views and the
 * pager, then starts the load. On success, onModuleLoaded switches the toolbar from the themed
 * style to a transparent one that fades in as the app bar collapses, then builds one
 * ModuleFragment tab per non-null entry. The tab entries kept in tabApis and the selected index in
 * currentPage drive enter and leave exposure reports on tab changes and on resume and pause. A
 * failed load restores the themed toolbar and shows the loading view's error state, whose retry
 * repeats the load.
 */
package cn.lannenia.coupon.main.module;

import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.analytics.AnalyticsDataIgnoreTrackAppViewScreen;
import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.main.module.callback.ModuleCallback;
import cn.lannenia.coupon.main.module.presenter.ModulePresenter;
import cn.lannenia.coupon.model.bean.module.ModuleResultBean;
import cn.lannenia.coupon.model.bean.module.RcmdDataBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@AnalyticsDataIgnoreTrackAppViewScreen
public class CouponLiveActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ModuleCallback {

    /**
     * Created in onCreate before loadData uses it; the activity passes itself as the
     * ModuleCallback that receives the loaded module or the failure.
     */
    ModulePresenter presenter;

    @BindView(R.id.iv_bg) ImageView ivBg;
    @BindView(R.id.app_bar) AppBarLayout mAppBarLayout;
    @BindView(R.id.collap_bar) CollapsingToolbarLayout mCollToolbar;
    @BindView(R.id.iv_banner) ETNetImageView mImageView;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.toolBar) Toolbar mToolbar;
    @BindView(R.id.loadingView) LoadingView mLoadingView;
    @BindView(R.id.cs_title) ConstraintLayout mCsTitle;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.btn_back) ETIconButtonTextView mBtnBack;
    @BindView(R.id.indicator) TabPageIndicator mIndicator;

    /**
     * Null until a load succeeds; setupTabs only reads it after onModuleLoaded has set it.
     */
    RcmdDataBean rcmdData = null;

    /**
     * Non-null category entries backing the tabs, indexed like the pager.
     */
    private List<RcmdDataBean.ApisBean> tabApis = new ArrayList<>();

    private String title = "";
    /**
     * True until a load succeeds and again after a failure; while true the toolbar keeps its
     * themed background and the collapse listener leaves alpha unchanged.
     */
    private boolean isHeaderTheme = true;  //是否是头部主题模块
    /**
     * -1 means no tab has been selected yet; reportCategoryExposure treats that index as out of
     * range and sends an empty JSON object.
     */
    private int currentPage = -1;
    private boolean isInitial = true;
    /**
     * Stays 0 below API 21, where no top padding is added and the fade range is measured from the
     * title bar height alone.
     */
    private int statusBarHeight;

    private void setupViews() {
        updateToolbarStyle();

        if (Build.VERSION.SDK_INT >= 21) {
            statusBarHeight = CommonUtils.getStatusBarHeight(activity);
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
        }

        // 随折叠进度调整标题栏透明度
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (isHeaderTheme) {
                    return;
                }

                int top = mCollToolbar.getMeasuredHeight();
                int tlHeight = statusBarHeight + getResources().getDimensionPixelSize(R.dimen.titlebar_height);
                // Fraction of the collapsible distance scrolled: with a 600 px header and a 200 px
                // status plus title bar, an offset of -200 gives 200/400 = 0.5, so the background
                // alpha becomes 127 and the title is half visible.
                float alpha = 1 * Math.abs(verticalOffset) / (float) ((top - tlHeight));
                ivBg.getBackground().setAlpha((int) (255 * alpha));
                mTvTitle.setAlpha(alpha);
            }
        });

        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the whole module load, including the loading state.
                loadData();
            }
        });
    }


    private void loadData() {
        mLoadingView.startLoading();
        presenter.loadPages("zb", this); //zb是直播标识
    }

    private void setupViewPager() {
        mViewPager.setOffscreenPageLimit(4);  //预先缓存4页
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化tabs相关
     */
    private void setupTabs() {
        final FragmentTabs.Builder builder = new FragmentTabs.Builder(this);
        List<RcmdDataBean.ApisBean> apis = new ArrayList<>();
        if (rcmdData != null) {
            apis.addAll(rcmdData.getApis());
            // Strips every null entry, so tab positions, tabApis and the indices used for exposure
            // reports all line up.
            apis.removeAll(Collections.singleton(null));
            for (RcmdDataBean.ApisBean bean : apis) {
                if (bean == null) {
                    continue;
                }
                Bundle bundle = new Bundle();
                // Each tab's ModuleFragment receives the entry's material id as "id" and its
                // category id as "category_id".
                bundle.putInt("id", bean.getMaterialId());
                bundle.putLong("category_id", bean.getId());
                builder.add(bean.getName(), ModuleFragment.class, bundle);
            }
        }

        // Stored only after nulls are removed; onResume and onPause read this list together with
        // currentPage.
        tabApis = apis;
        final FragmentTabs tabs = builder.build();
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabs);
        mViewPager.setAdapter(adapter);

        // 分类只有一个时，隐藏分类选择tab
        if (apis.size() <= 1) {
            // Runs after updateToolbarStyle has made the indicator visible, so a single category
            // hides it again here.
            mIndicator.setVisibility(View.GONE);
        } else {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mViewPager);
            final List<RcmdDataBean.ApisBean> finalApis = apis;
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Sends a leave event for the previously selected tab before the enter event
                    // for the new one; reselecting the same position sends only the enter. Coming
                    // from currentPage -1, the leave goes out without category_id.
                    if (currentPage != position) {
                        reportCategoryExposure(finalApis, currentPage, false);
                    }
                    reportCategoryExposure(finalApis, position, true);
                    currentPage = position;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }


    /**
     * 更新标题样式
     */
    private void updateToolbarStyle() {
        // Themed style: solid toolbar, fully opaque title, collapsing title container and
        // indicator hidden. Otherwise the toolbar is transparent and the title starts invisible,
        // to be faded in by the offset listener.
        if (isHeaderTheme) {
            mToolbar.setBackgroundResource(R.drawable.shape_theme);
            mCsTitle.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mTvTitle.setAlpha(1);
        } else {
            mToolbar.setBackgroundResource(R.drawable.trans);
            mTvTitle.setAlpha(0);
            mCsTitle.setVisibility(View.VISIBLE);
            mIndicator.setVisibility(View.VISIBLE);
        }
        // Resets the text to the default title; onModuleLoaded sets the module's title after this
        // call, so that order must be kept.
        mTvTitle.setText(title);
    }

    /**
     * Invoked through the binding class's click listener on the back button.
     */
    @OnClick(R.id.btn_back)
    public void ClickFinish(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_live);

        // Must exist before loadData, which runs at the end of onCreate.
        presenter = new ModulePresenter(this);
        title = getString(R.string.coupon_live);
        setupViews();
        setupViewPager();
        loadData();
    }

    @Override
    public void onModuleLoaded(ModuleResultBean moduleBean) {
        rcmdData = moduleBean.getRcmd();
        mLoadingView.showContent();

        // 数据加载完成后，更新标题栏状态
        isHeaderTheme = false;
        // Switches to the transparent toolbar before the tabs are built, so setupTabs can still
        // hide the indicator when there is a single category.
        updateToolbarStyle();

        if (rcmdData != null) {
            List<RcmdDataBean.ApisBean> apis = new ArrayList<>();
            apis.addAll(rcmdData.getApis());
            mImageView.setImageUrl(rcmdData.getBanner());
            mTvTitle.setText(rcmdData.getTitle());

            setupTabs();
        }
    }

    @Override
    public void onProductsLoaded(ProductListBean productData) {

    }

    @Override
    public void onModuleLoadFailed() {
        mLoadingView.showError();
        // 加载失败时，恢复主题标题栏
        isHeaderTheme = true;
        // Back to the themed toolbar, which also stops the collapse fade until a later load
        // succeeds.
        updateToolbarStyle();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //nothing
    }

    /**
     * Category exposure is reported from the indicator's listener in setupTabs rather than here.
     */
    @Override
    public void onPageSelected(int position) {
        //nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //nothing
    }

    /**
     * 曝光上报
     *
     * @param isResume true:onResume，false:onPause
     */
    public void reportCategoryExposure(List<RcmdDataBean.ApisBean> apis, int position, boolean isResume) {
        // Passed as int to reportEnter and as long to reportLeave. -104 fits in int, so both calls
        // send the same value.
        long content_id = -104;

        JSONObject object = new JSONObject();
        try {
            // Leaves the object empty when position is out of range or the entry is null, e.g.
            // position -1 before any tab is selected.
            if (position >= 0 && apis.size() > position) {
                final RcmdDataBean.ApisBean apisBean = apis.get(position);
                if (apisBean != null) {
                    object.put("category_id", apis.get(position).getId());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isResume) {
            // Both branches send the same values; only enter versus leave differs.
            StatisticsReporter.reportEnter(activity, (int) content_id, 80001, "", object.toString());
        } else {
            StatisticsReporter.reportLeave(activity, content_id, 80001, "", object.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the exposure of the visible tab when the screen leaves the foreground; onResume
        // reopens it for the same index.
        reportCategoryExposure(tabApis, currentPage, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportCategoryExposure(tabApis, currentPage, true);
    }

    @Override
    public boolean isStatusBarPadded() {
        // Returns false; this screen adds the status bar height to the toolbar itself in
        // setupViews.
        return false;
    }

    @Override
    public void hideLoading() {
        //该页面无上拉加载，不支持该功能
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // No extra tracking properties for this screen.
        return new JSONObject();
    }
}
