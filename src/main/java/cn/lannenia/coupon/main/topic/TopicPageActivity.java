/*
 * Shows one topic. It reads "topic_id" from the launch Intent, asks TopicPresenter to load it, and
 * switches LoadingController between loading, content and error. On getTopicDataSuccess it fills
 * the banner and title, builds one TopicPageListFragment tab per classify entry, and gives the
 * same list to TopicClassifyPop. The popup and the tabs follow each other: a pick in the popup
 * moves the indicator, and a page change moves the popup highlight. While the popup is open a
 * background view fades in, and it fades out on dismiss.
 */
package cn.lannenia.coupon.main.topic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.LoadingController;
import cn.lannenia.coupon.model.bean.product.ProductListBean;
import cn.lannenia.coupon.model.bean.topic.Classify;
import cn.lannenia.coupon.model.bean.topic.TopicPageListFragment;
import cn.lannenia.coupon.model.bean.topic.TopicResultBean;
import cn.lannenia.coupon.view.ETNetImageView;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPageActivity extends BaseActivity implements TopicContract.TopicView {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_banner)
    ETNetImageView mIvBanner;
    @BindView(R.id.indicator)
    TabPageIndicator mTabPageIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private TopicClassifyPop classifyPop;
    @BindView(R.id.view_bg)
    View viewbg;
    @BindView(R.id.ll_indicator)
    LinearLayout mLlIndicator;
    private LoadingController loadingHelper;
    private String topicId;
    /**
     * Null until the topic loads; bindTopic does nothing while it is null.
     */
    private TopicResultBean topicResult;
    private TopicContract.TopicPresenter topicPresenter;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_page);
        // Created before initData, which calls showLoading or showException.
        loadingHelper = new LoadingController(this);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        topicId = intent.getStringExtra("topic_id");
        topicPresenter = new TopicContract.TopicPresenter(mContext, this);
        // A missing or empty id goes straight to the error state without a request.
        if (!TextUtils.isEmpty(topicId)) {
            showLoading();
            topicPresenter.loadTopic(topicId);
        } else
            showException(new Throwable());
        classifyPop = new TopicClassifyPop(mContext);
        classifyPop.setListener(new TopicClassifyPop.ClassifyListener() {
            @Override
            public void onSelect(int i) {
                // Moving the indicator changes the page, and the page listener then calls
                // selectItem on the popup.
                mTabPageIndicator.setCurrentItem(i);
            }

            @Override
            public void onDismiss() {
                hideBackground();
            }
        });
        // Retry reloads the same topicId.
        loadingHelper.setClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                showLoading();
                topicPresenter.loadTopic(topicId);
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void clickFinish() {
        finish();
    }

    @OnClick(R.id.iv_show_pop)
    public void showPop(View view) {
        // The popup drops down below the banner, not below the tapped icon.
        classifyPop.show(mIvBanner);
        showBackground();
    }

    private void bindTopic() {
        if (topicResult == null) return;
        mIvBanner.loadImage(topicResult.getBanner(), R.drawable.img_default_empty);
        mTvTitle.setText(topicResult.getTitle());
        setupClassify();
        // setData puts the highlight back on position 0.
        classifyPop.setData(topicResult.getClassify());
    }

    private void setupClassify() {
        FragmentTabs.Builder builder = new FragmentTabs.Builder(TopicPageActivity.this);
        Bundle bundle;
        List<Classify> classify = topicResult.getClassify();
        // With no category list, the screen shows the error state and builds no tabs.
        if (classify == null) {
            showException(new Throwable());
        } else {
            int size = classify.size();
            for (int i = 0; i < size; i++) {
                Classify item = classify.get(i);
                bundle = new Bundle();
                // Every tab carries the "topic_login" extra, its category id and name, the topic
                // id and the topic type.
                bundle.putString("topic_login", getIntent().getStringExtra("topic_login"));
                bundle.putString("id", item.id);
                bundle.putString("name", item.name);
                bundle.putString("topic_id", topicId);
                bundle.putInt("type", topicResult.getType());
                // Only the first tab gets the products that came with the topic, as JSON under
                // "object"; the other tabs have no such key.
                if (i == 0)
                    bundle.putString("object", JsonUtils.toJson(topicResult.getProducts()));
                builder.add(item.name, TopicPageListFragment.class, bundle);
            }
            FragmentTabs builder1 = builder.build();
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), builder1);
            mViewPager.setAdapter(adapter);
            // With one tab or none, the indicator row is hidden and no page listener is set.
            if (size <= 1) {
                mLlIndicator.setVisibility(View.GONE);
            } else {
                classifyPop.selectItem(0);
                mLlIndicator.setVisibility(View.VISIBLE);
                mTabPageIndicator.setViewPager(mViewPager);// 绑定指示器和viewPager
                // Set on the indicator, which receives the ViewPager's page events once bound, so
                // swipes keep the popup highlight in step.
                mTabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        classifyPop.selectItem(position);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });// 设置页面变化的监听
                mTabPageIndicator.setCurrentItem(0);
            }
        }
    }

    private void showBackground() {
        viewbg.setVisibility(View.VISIBLE);
        // The view is made visible first, then its alpha runs from 0 to 1 over 400 ms.
        ObjectAnimator oa = ObjectAnimator.ofFloat(viewbg, "alpha", 0.0F, 1.0F);
        oa.setDuration(400);
        oa.start();
    }

    private void hideBackground() {
        ObjectAnimator oa = ObjectAnimator.ofFloat(viewbg, "alpha",
                1.0F, 0.0F);
        oa.setDuration(400);
        // GONE is set only when the fade ends, so the view stays visible while fading out.
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                viewbg.setVisibility(View.GONE);
            }
        });
        oa.start();
    }

    @Override
    public void showLoading() {
        loadingHelper.showLoading();
    }

    @Override
    public void hideLoading() {
        loadingHelper.showContent();
    }

    @Override
    public void showException(Throwable t) {
        // The throwable is not used; every failure shows the same error view.
        loadingHelper.showError();
    }

    @Override
    public void getTopicDataSuccess(TopicResultBean topic) {
        topicResult = topic;
        // Content is shown before binding, so a null classify list in setupClassify can still
        // switch to the error view afterwards.
        hideLoading();
        bindTopic();
    }

    @Override
    public void getTopicDataList(ProductListBean productListBean) {
    }

    /**
     * Returns {"topic_id": ...} as a string. With a null topicId, JSONObject.put removes the key
     * and the result is {}.
     */
    private String buildTopicIdJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("topic_id", topicId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public void getTopicDataFailed(Exception e) {
        showException(e);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("content_id", -4);
        object.put("module", 80001);
        // "args" holds the topic id JSON as a string, not as a nested object.
        object.put("args", buildTopicIdJson());
        return object;
    }
}
