/*
 * Builds the home page's activity entry section inside a parent view group from the ad list of a
 * LayoutBean. If there are no ads, an existing section is removed. Otherwise the section is
 * inflated only when absent, the view fields are rebound to it and two rows are refilled with
 * image tiles. The first two tiles go to the first row and the rest to the second. Tapping a tile
 * reports the click, then opens its action URL as a deep link, or in WebViewActivity when the
 * router does not handle it.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.common.ViewIdGenerator;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.view.ETNetImageView;

import java.util.List;

/**
 * 首页活动入口
 */
public class MainPageActivityHelper {

    @BindView(R.id.container_1)
    LinearLayout mContainer1;
    @BindView(R.id.container_2)
    LinearLayout mContainer2;
    @BindView(R.id.view_line_hon)
    View mViewLineHon;

    public void showActivities(final Context context, ViewGroup parent, LayoutBean beanSub, Object tag) {
        View viewRoot = parent.findViewById(R.id.layout_activites);
        // A null or empty ad list removes a previously shown section, so no stale tiles remain.
        if (beanSub == null || beanSub.getAds() == null || beanSub.getAds().size() == 0) {
            if (viewRoot != null) {
                parent.removeView(viewRoot);
            }
            return;
        }
        if (viewRoot == null) {
            // Inflating with the parent attaches the layout to it directly, so the root is looked
            // up again afterwards; later calls reuse that root.
            View.inflate(context, R.layout.item_activity, parent);
            viewRoot = parent.findViewById(R.id.layout_activites);
        }
        viewRoot.setTag(tag);
        viewRoot.setTag(R.id.view_index, 3);
        // Binding runs on every call because the root may have been removed and re-inflated since
        // the last call, which would leave the fields pointing at detached views.
        ButterKnife.bind(MainPageActivityHelper.this, viewRoot);
        // Both rows are cleared first so that repeated calls replace the tiles instead of adding
        // to them.
        mContainer1.removeAllViews();
        mContainer2.removeAllViews();
        List<AdsBeanSub> list = beanSub.getAds();
        int size = list.size();
        // Trims the list to a full grid: 7 ads give 4 tiles with the divider shown, 3 give 2 tiles
        // with it hidden, and 1 stays at 1 tile with the divider's visibility left unchanged.
        if (size >= 4) {
            list = list.subList(0, 4);
            mViewLineHon.setVisibility(View.VISIBLE);
        } else if (size >= 2) {
            list = list.subList(0, 2);
            mViewLineHon.setVisibility(View.GONE);
        }
        int size1 = list.size();
        for (int i = 0; i < size1; i++) {
            // Inflated without a parent; the layout params are supplied when the tile is added to
            // its row below.
            View view = View.inflate(context, R.layout.item_activity_sub, null);
            // Gives each tile a unique id, because every tile inflated from the same layout would
            // otherwise share the same ids.
            view.setId(ViewIdGenerator.generateViewId());
            ETNetImageView icon = view.findViewById(R.id.iv_pics);
            final ETADLayout etAd = view.findViewById(R.id.et_ad);
            icon.setImageRoundedPixel(CommonUtils.dipToPx(context, 8));
            final AdsBeanSub sub = list.get(i);
            view.setTag(sub);
            icon.setImageUrl(sub.getIcon(), R.drawable.list_bg_sel);
            // A width of 0 with weight 1 splits the row width equally, so two tiles each take
            // half.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            // The flags depend on the tile count: with 4 tiles, size1 != 4 is false and tile 0
            // passes false as its third flag; with 2 tiles it passes true.
            if (i == 0) {
                boolean right = size1 != 4;
                icon.setRoundedCorners(true, false, right, false);
            } else if (i == 1) {
                boolean bottom = size1 != 4;
                icon.setRoundedCorners(false, true, false, bottom);
            } else if (i == 2) {
                icon.setRoundedCorners(false, false, true, false);
            } else if (i == 3) {
                icon.setRoundedCorners(false, false, false, true);
            }
            // Indices 0 and 1 fill the first row and indices 2 and 3 fill the second.
            LinearLayout target = (i < 2) ? mContainer1 : mContainer2;
            target.addView(view, layoutParams);
            etAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    etAd.reportClick();
                    // When the deep link router handles the URL, the web view is skipped. The
                    // fallback casts the context, so the caller must pass an Activity.
                    if (DeepLinkRouter.openUrl(context, sub.getActionUrl())) {
                        return;
                    }
                    WebViewActivity.start((Activity) context, sub.getActionUrl());
                }
            });
            etAd.setAdEventData(sub.getId(), 80001, 0);
            // The position label is 1-based, so the first tile reports "-1.7.1" and the fourth
            // reports "-1.7.4".
            etAd.setStatisticsData(sub.getCm(), "-1.7." + (i + 1), "");
        }
    }
}
