/*
 * Shows one community feed, chosen by the "type" argument (1 for the daily list, anything else for
 * material), in the paged list provided by ListFragment, and handles its share and copy actions.
 * Requests go through CommunityPresenter, which answers on the CommunityCallback methods here.
 * List pages arrive in onCommunityLoaded with an offset that the next request sends back, product
 * details open ShareDetailActivity, and saved images open a ShareDialog. A LoadingDialog covers
 * each share step, and every share callback dismisses it. Enter and leave statistics are reported
 * only while the fragment is both resumed and visible.
 */
package cn.lannenia.coupon.main.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.LoadingDialog;
import cn.lannenia.coupon.main.ListFragment;
import cn.lannenia.coupon.main.adapter.CommunityAdapter;
import cn.lannenia.coupon.main.detail.ShareDetailActivity;
import cn.lannenia.coupon.model.bean.CommunityBean;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.share.ShareDialog;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.TaobaoBindHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommunityListFragment extends ListFragment<CommunityBean, BaseViewHolder> implements CommunityCallback {
    private ArrayList<CommunityBean> communityList = new ArrayList<>();
    private CommunityPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Holds the item waiting on the binding step, so that shareProduct can be retried with it from
     * onActivityResult.
     */
    private CommunityBean pendingBean;
    private boolean resumed = false;
    private int fragmentType = 1;
    /**
     * The offset returned with the last list page, passed back with the next list request.
     */
    private int offset = 0;

    /**
     * Reuses one dialog: if it is already showing, only its texts change, so repeated share steps
     * do not stack dialogs. This is separate from the inherited no-argument showLoading used by
     * requestData.
     */
    void showLoading(String text, String actionText) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.setLoadingTitle(text);
            loadingDialog.setActionText(actionText);
            return;
        }
        loadingDialog.showWithText(text, actionText);
    }

    void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    void shareProduct(CommunityBean bean) {
        showLoading(getString(R.string.detail_share_hint), getString(R.string.create_share_url));
        presenter.loadProductDetail(context, bean.getId(), bean.getProductId(), 0, 0, "", "");
    }

    private void reportStatistics(boolean isEnter) {
        // Daily lists report channel -1, all others -2.
        int channelType = isDailyType() ? -1 : -2;
        if (isEnter) {
            StatisticsReporter.reportEnter(getActivity(), channelType, 80009);
            // Entering also schedules a report of the currently visible item positions.
            CommonUtils.reportViewPositionDelayed(mRecyclerView, false);
        } else {
            StatisticsReporter.reportLeave(getActivity(), channelType, 80009);
        }
    }

    private boolean isDailyType() {
        return fragmentType == 1;
    }

    /**
     * 获取列表的 RecyclerView.ItemDecoration
     * 此处是列表项底部间距
     */
    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the last included, gets the same bottom gap.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dimen_10);
            }
        };
    }

    @Override
    public BaseQuickAdapter<CommunityBean, BaseViewHolder> createAdapter() {
        return new CommunityAdapter(R.layout.item_community, communityList, fragmentType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a pending item resumes the share; other results leave pendingBean
        // as it is.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && pendingBean != null) {
                shareProduct(pendingBean);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments without a "type" key give 0, which counts as a non-daily list; no
            // arguments at all keep the default 1.
            fragmentType = bundle.getInt("type");
        }
        presenter = new CommunityPresenter(this, this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemChildClick(adapter, view, position);
        switch (view.getId()) {
            case R.id.tv_share:
                CommunityBean itemData = communityList.get(position);
                presenter.loadCommunity(context, itemData.getId());
                if (!isDailyType()) {//宣传素材直接保存图片分享
                    // The presenter answers with onImagesSaved or onShareFailed, and both close
                    // this dialog.
                    showLoading("正在保存素材图片", "请稍后");
                    presenter.shareImages(getActivity(), itemData);
                    return;
                }
                pendingBean = itemData;
                // When bindIfNeeded returns true the share waits; pendingBean, stored just above,
                // lets onActivityResult continue it.
                if (TaobaoBindHelper.bindIfNeeded(context, 0, this)) {
                    return;
                }
                shareProduct(itemData);
                break;
            case R.id.tv_copy_remark:
                if (view instanceof ETADLayout) {
                    ((ETADLayout) view).reportClick();
                }
                // The view's tag must hold a CharSequence with the remark text, otherwise the cast
                // fails.
                CommonUtils.copyToClipboard(context, (CharSequence) view.getTag());
                CommonUtils.showToast(context, R.string.copy_succuss);
                break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_detail:
                if (view instanceof TextView) {
                    String content = ((TextView) view).getText().toString();
                    // The view-details label is stripped so only the description text is copied.
                    // Long presses on other children fall through to the base class, while this
                    // one reports the event as consumed.
                    if (content.contains(getString(R.string.view_details))) {
                        content = content.replace(getString(R.string.view_details), "");
                    }
                    CommonUtils.copyToClipboard(context, (CharSequence) content);
                    CommonUtils.showToast(context, R.string.copy_succuss);
                }
                break;
            default:
                return super.onItemChildLongClick(adapter, view, position);
        }
        return true;
    }

    @Override
    public void onCommunityLoaded(List<CommunityBean> mData, boolean more, boolean fromCache, int newOffset) {
        // Kept so the next loadCommunityList call continues from where this page ended.
        offset = newOffset;
        showData(mData, more, fromCache);
        // Visible positions are reported after the new data has been handed to showData.
        CommonUtils.reportViewPositionDelayed(mRecyclerView, true);
    }

    @Override
    public void onProductDetail(long adId, ProductDetail productDetail) {
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("productId", productDetail.getProductId());
        intent.putExtra("ad_id", adId);
        // ShareDetailActivity receives the product id and the ad id passed back by the presenter,
        // plus fixed values under c_id and md.
        intent.putExtra("c_id", -102);
        intent.putExtra("md", 80009);
        ShareDetailActivity.launchWithIntent(context, intent, productDetail);
    }

    @Override
    public void onImagesSaved(CommunityBean bean, List<String> paths) {
        dismissLoading();
        if (getActivity() != null) {
            // With a missing or finishing activity the share dialog is skipped, although the
            // loading dialog has already been closed.
            if (getActivity().isFinishing()) {
                return;
            }
            ShareDialog shareDialog = new ShareDialog(getActivity());
            // The dialog is set up for images only: all channels are enabled and the saved file
            // paths attached.
            shareDialog.prepareShare();
            shareDialog.setStatisticsInfo(bean.getId(), 80009, null);
            shareDialog.enableAllChannels();
            shareDialog.setImagePaths(paths);
            shareDialog.setImageMode(true);
            shareDialog.show();
        }
    }

    @Override
    public void onShareFailed(Throwable e) {
        dismissLoading();
        // A null error only closes the dialog, with no toast.
        if (e != null) {
            CommonUtils.showToast(context, e.getMessage());
        }
    }

    @Override
    public void requestData(boolean isFinishLast, int currentPage, boolean isPullDown) {
        // The base loading view is shown unless the last page is already finished or the request
        // is a pull-down. The page sent is the inherited pageIndex; currentPage is not read.
        if (!isFinishLast && !isPullDown) {
            showLoading();
        }
        if (presenter != null) {
            presenter.loadCommunityList(context, isPullDown, fragmentType, pageIndex, offset);
        }
    }

    @Override
    public void onCommunityFailed(Exception e) {
        // Only list failures reach the base failure handling; product failures just close the
        // dialog.
        onRequestFailed();
    }

    @Override
    public void onProductFailed(Exception e) {
        dismissLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // onPause and onResume report only for the visible tab, while setUserVisibleHint covers
        // tab switches between them, so both a pause and a switch away end with a leave report.
        if (getUserVisibleHint()) {
            reportStatistics(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (getUserVisibleHint()) {
            reportStatistics(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (resumed) {
            reportStatistics(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mRecyclerView != null) {
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Visible positions are reported whenever scrolling comes to rest.
                        CommonUtils.reportViewPositionDelayed(recyclerView, false);
                    }
                }
            });
        }
        // The first page is requested as soon as the view exists, with the loading view shown.
        requestData(false, 1, false);
    }
}
