/*
 * Drives the top auto-rotating banner for view type 1. bindBanner collects the banner, background
 * arc, indicator and statistics views from the holder and passes them to dealBanner. On the first
 * bind, dealBanner caches the ads' image URLs and gradient colors in this provider and installs a
 * listener; later binds skip that setup and only restart auto play. On each page change the
 * listener recolors the arc, posts the colors on EventBus, updates the page counter and reports a
 * view; a tap opens a deep link or the in-app web page.
 */
package cn.lannenia.coupon.main.provider;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETBannerView;
import cn.lannenia.coupon.event.IntArrayHolder;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.view.ArcBottomView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class BannerProvider extends BaseItemProvider {

    /**
     * Cached per provider instance, not per holder; null means the banner has not been set up yet.
     */
    private String[] imageUrls;
    private int[][] gradientColors;
    private RecyclerView recyclerView;

    public BannerProvider(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    private void dealBanner(final ETBannerView banner, final ETADLayout etadLayout, final ArcBottomView arcBottomView, final List<AdsBeanSub> adsBeans, View indicatorLayout, final TextView currentView, TextView totalView) {

        // All setup is guarded by imageUrls, so the URLs, the colors and the adsBeans captured by
        // the listener all come from the first list this provider bound.
        if (imageUrls == null) {
            gradientColors = new int[adsBeans.size()][2];
            imageUrls = new String[adsBeans.size()];
            for (int i = 0; i < imageUrls.length; i++) {
                AdsBeanSub bean = adsBeans.get(i);
                // A null ad leaves a null URL and both colors at 0 for its slot.
                if (bean != null) {
                    String url = bean.getIcon();
                    imageUrls[i] = url;
                    if (!TextUtils.isEmpty(bean.getStartColor()) && !TextUtils.isEmpty(bean.getEndColor())) {
                        // Both colors are parsed before either is stored, so a parse failure
                        // leaves the slot at 0 and 0, and the arc falls back to the theme shape.
                        try {
                            int startColor = Color.parseColor(bean.getStartColor());
                            int endColor = Color.parseColor(bean.getEndColor());
                            gradientColors[i][0] = startColor;
                            gradientColors[i][1] = endColor;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The counter is hidden when there is at most one image.
            indicatorLayout.setVisibility(imageUrls.length <= 1 ? View.GONE : View.VISIBLE);
            banner.setRoundImage(true);
            banner.setImages(this.imageUrls, R.drawable.list_bg_sel);
            banner.setADLongTime(5000L);
            totalView.setText(String.valueOf(imageUrls.length));
            //轮播切换与点击回调
            banner.setIndicatorListener(new ETBannerView.BannerIndicatorListener() {
                @Override
                public void onIndicatorChanged(int i) {
                    // The index arrives zero-based and is shifted to one-based for the counter and
                    // statistics: page 0 shows 1 and reports -1.1.1, while gradientColors and
                    // adsBeans are read at i-1.
                    i++;
                    currentView.setText(String.valueOf(i));
                    int[] colors = gradientColors[i-1];
                    // A color value of 0 counts as unset, so a gradient is drawn only when both
                    // ends are nonzero; a parsed fully transparent black would also fall back to
                    // the theme shape.
                    if (colors != null && colors[0] != 0 && colors[1] != 0) {
                        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        arcBottomView.setImageDrawable(drawable);
                    } else {
                        arcBottomView.setImageResource(R.drawable.shape_theme);
                    }
                    // The colors are posted even when the fallback shape is used.
                    EventBus.getDefault().post(new IntArrayHolder(colors));
                    AdsBeanSub bean = adsBeans.get(i-1);
                    etadLayout.setAdEventData(bean.getId(), 80001, 0);
                    etadLayout.setStatisticsData(bean.getCm(), "-1.1." + i, "");
                    StatisticsReporter.reportView(mContext, bean.getId(), 80001, "-1.1." + i, "");

                }

                @Override
                public void onBannerClick(int i) {
                    AdsBeanSub banner = adsBeans.get(i);
                    String actionUrl = banner.getActionUrl();
                    // The web page opens only when the router declines the URL and the URL is not
                    // empty; the click is reported in every case, with the same one-based label.
                    if (!DeepLinkRouter.openUrl(mContext, actionUrl)) {
                        if (!TextUtils.isEmpty(actionUrl)) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, WebViewActivity.class);
                            intent.putExtra("webUrl", actionUrl);
                            mContext.startActivity(intent);
                        }
                    }

                    StatisticsReporter.reportClick(mContext, banner.getId(), 80001, "-1.1." + (i + 1), "", banner.getCm());
                }
            });
        }
        // Auto play restarts on every bind, including binds that skipped setup.
        banner.startAutoPlay();

    }

    public void bindBanner(final BaseViewHolder helper, LayoutBean item, int position) {

        List<AdsBeanSub> adsBeans = item.getAds();
        // A null or empty ad list returns before any view is touched, so the banner is neither set
        // up nor started.
        if (adsBeans == null) {
            return;
        }
        if (adsBeans.size() == 0) {
            return;
        }
        final ETBannerView etBannerView = helper.getView(R.id.banner);
        etBannerView.setCanScrollParent(false);
        etBannerView.setScrollOffsetRoot((ViewGroup) helper.getView(R.id.cs_container), recyclerView);
        ArcBottomView arcBottomView = helper.getView(R.id.arc_bg_view);
        ETADLayout etadLayout = helper.getView(R.id.et_ad);
        View indicatorLayout = helper.getView(R.id.ll_indicators);
        final TextView currentView = helper.getView(R.id.tv_current);
        TextView totalView = helper.getView(R.id.tv_total);
        helper.addOnClickListener(R.id.banner);
        dealBanner(etBannerView, etadLayout, arcBottomView, adsBeans, indicatorLayout, currentView, totalView);
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindBanner(helper, (LayoutBean) data, position);
    }

    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.item_top_banner;
    }
}
