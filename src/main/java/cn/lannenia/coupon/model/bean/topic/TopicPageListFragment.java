/*
 * Shows one topic category's products in a two-column grid and reports which items are on screen.
 * onActivityCreated reads the fragment arguments, then either shows a first page passed in as JSON
 * or asks TopicContract.TopicPresenter for page one. The presenter answers through
 * getTopicDataList or getTopicDataFailed. Item positions are reported after scrolling settles and
 * after data arrives while the page is visible. Opening a product can first require login when the
 * topic is marked for it.
 */
package cn.lannenia.coupon.model.bean.topic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.adapter.ProductListAdapter;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.topic.TopicContract;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicPageListFragment extends ListFragment<MultiItemEntity,BaseViewHolder> implements TopicContract.TopicView{

    private TopicContract.TopicPresenter mPresenter;
    private String topic_id;
    private String id;
    private int type = 0;
    /**
     * First page parsed from the "object" argument; when it has content it is shown without a
     * network request.
     */
    private ProductListBean firstPageData;
    /**
     * Non-empty when the topic_login argument is set; then opening a product needs a logged-in
     * user.
     */
    private String mNeedLogin = "";
    /**
     * Set in requestData and read in getTopicDataList, where it becomes showData's isLoadMore
     * flag, because the presenter callback does not carry it.
     */
    private boolean fromLoadMore;

    /**
     * 统计参数：专题id与分类id
     * @return
     */
    private String getArgs() {
        // Builds, e.g., {"topic_id":"5","category_id":"9"}; a JSONException is only printed, and
        // whatever was built so far is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topic_id",topic_id);
            jsonObject.put("category_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void initBunldeData(){
        // Without arguments every field keeps its default, so firstPageData stays null and
        // onActivityCreated fetches page one.
        Bundle bundle = getArguments();
        if(null != bundle){
            mNeedLogin = bundle.getString("topic_login");
            topic_id = bundle.getString("topic_id");
            id = bundle.getString("id");
            firstPageData = JsonUtils.fromJson(bundle.getString("object"), ProductListBean.class);
            type = bundle.getInt("type");
        }
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    public BaseQuickAdapter<MultiItemEntity, BaseViewHolder> createAdapter() {
        return new ProductListAdapter(18);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be read before the presenter call and the first-page check use id, type
        // and firstPageData.
        initBunldeData();
        mPresenter = new TopicContract.TopicPresenter(mContext,this, this);
        if(firstPageData != null && firstPageData.getContent() != null){
            List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
            multiItemEntityList.addAll(firstPageData.getContent());
            // hasMore holds while pages remain, e.g. totalPage 3 with pageIndex 1 gives true and
            // pageIndex 3 gives false.
            showData(multiItemEntityList,false, firstPageData.getTotalPage() > firstPageData.getPageIndex());
        }else {
            // super is named because this class overrides showLoading with an empty body.
            super.showLoading();
            requestData(false, 1, true);
        }
        ((ProductListAdapter) adapter).updateKeyword(getArgs());
        if(null != mRecyclerView){

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // State 0 is RecyclerView.SCROLL_STATE_IDLE, so positions are reported at once
                    // when a scroll comes to rest.
                    if (newState == 0) {
                        tongjiList(false);
                    }
                }
            });
        }

    }

    @Override
    public void requestData(boolean isLoad, int currentPage, boolean refresh) {
        // The presenter gets the category id, the topic type and the page number; isLoad is kept
        // for the later callback.
        fromLoadMore = isLoad;
        mPresenter.loadTopicData(id,type,currentPage);
    }

    @Override
    public void getTopicDataFailed(Exception exc) {
        hideLoadingViews();
        onRequestFailed();
    }

    @Override
    public void getTopicDataList(ProductListBean result) {
        if(null == result || null == result.getContent()){
            hideLoadingViews();
            this.onRequestFailed();
            return;
        }
        List<MultiItemEntity> multiItemEntityList = new ArrayList<>();
        multiItemEntityList.addAll(result.getContent());
        this.showData(multiItemEntityList, fromLoadMore, result.getTotalPage() > result.getPageIndex());
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    @Override
    public void showException(Throwable throwable) {
    }

    @Override
    public void getTopicDataSuccess(TopicResultBean result) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity item = this.adapter.getItem(position);
        if (item == null) {
            return;
        }

        if (item.getItemType() == 6) {
            if((!TextUtils.isEmpty(mNeedLogin))){
                // A uid of 0 is treated as logged out: the login screen opens and the detail page
                // does not.
                if (UserInfoStore.getInstance(getContext()).getUid() == 0) {
                    Activity activity = getActivity();
                    LoginActivity.start(activity, null);
                    return;
                }
            }
            ProductDetailActivity.start((Activity) mContext, (ProductBean) item);
        }

    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Remembered so that showData reports positions only while this page is visible.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            tongjiList(true);
        }
    }

    @Override
    public void showData(List<MultiItemEntity> data, boolean isLoadMore, boolean hasMore) {
        super.showData(data, isLoadMore, hasMore);
        if (isVisibleToUser) {
            tongjiList(true);
        }
    }

    /**
     * Calls from showData and setUserVisibleHint pass true, and the report runs 200 ms later from
     * the view's queue, after the new rows or visibility change have had time to lay out; the
     * idle-scroll listener passes false and reports right away.
     */
    private void tongjiList(boolean showLog) {
        if (mRecyclerView == null) {
            return;
        }
        if (showLog) {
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
