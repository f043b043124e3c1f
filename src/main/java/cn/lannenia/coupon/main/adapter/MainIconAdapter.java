/*
 * Shows ad icons, each with an image, a title and an ad tracking layout, and opens the item's
 * action URL when tapped. The constructor registers the adapter as its own item click listener.
 * convert casts every item to AdsBeanSub, so the data list may hold only that type. On a tap the
 * deep link router tries the URL first, and only if it returns false does a web view screen open
 * it.
 */
package cn.lannenia.coupon.main.adapter;

import android.app.Activity;
import android.view.View;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainIconAdapter extends BaseQuickAdapter implements BaseQuickAdapter.OnItemClickListener {

    public MainIconAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAdsItem(helper, (AdsBeanSub) item);
    }

    protected void bindAdsItem(BaseViewHolder helper, AdsBeanSub adsBeanSub) {
        ((ETNetImageView) helper.getView(R.id.iv_icon)).setImageUrl(adsBeanSub.getIcon(),
                0);
        helper.setText(R.id.tv_name, adsBeanSub.getTitle());
        ETADLayout etAd = helper.getView(R.id.et_ad);
        etAd.setAdEventData(adsBeanSub.getId(),
                80001, 0);
        // The statistics position is one-based: the item at adapter position 0 gets "-1.6.1",
        // position 4 gets "-1.6.5".
        etAd.setStatisticsData(adsBeanSub.getCm(), "-1.6." + (helper.getAdapterPosition() + 1) , "");
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof AdsBeanSub) {
            String action = ((AdsBeanSub) item).getActionUrl();
            if (!DeepLinkRouter.openUrl(mContext, action)) {
                // mContext must be an Activity here, or the cast throws ClassCastException.
                WebViewActivity.start((Activity) mContext, action);
            }
        }
        // The click is reported only when the clicked view itself is an ETADLayout.
        if (view instanceof ETADLayout) {
            ((ETADLayout) view).reportClick();
        }
    }
}
