/*
 * Binds a bottom banner row of view type 5 from a LayoutBean's ad list. convert casts the item and
 * hands it to bindBanner, which sizes the banner and passes its views to setupBanner. The iconUrls
 * field is state shared across binds: the first setup fills it and installs the images and the
 * page listener, and later binds only restart auto-play. The listener updates the page counter,
 * reports each shown page and each click, and opens the tapped ad's link.
 */
package cn.lannenia.coupon.main.provider;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETBannerView;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public class BannerProvider2 extends BaseItemProvider {
    
    private String[] iconUrls;
    
    @Override
    public int viewType() {
        return 5;
    }
    
    @Override
    public int layout() {
        return R.layout.item_bottom_banner;
    }
    
    public void bindBanner(BaseViewHolder helper, LayoutBean bean, int position) {
        List<AdsBeanSub> ads = bean.getAds();
        // A null or empty ad list leaves the recycled row as it was and does not start auto-play.
        if (ads == null || ads.size() == 0) {
            return;
        }
        // The banner's bottom margin is 10 dp converted to pixels for the current screen density.
        ETBannerView banner = helper.getView(R.id.banner);
        ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).bottomMargin = CommonUtils.dipToPx(mContext, 10.0F);
        final TextView indicator = helper.getView(R.id.tv_current);
        final ETADLayout adLayout = helper.getView(R.id.et_ad);
        // Registers the banner for the adapter's child-click callback; the page click itself is
        // handled in setupBanner.
        helper.addOnClickListener(R.id.banner);
        setupBanner(banner, adLayout, ads, indicator);
    }
    
    private void setupBanner(ETBannerView banner, final ETADLayout adLayout, final List<AdsBeanSub> ads, final TextView indicator) {
        // This runs only on the first bind of this provider. Later binds keep the images and the
        // listener, which hold the ads list and views captured here.
        if (iconUrls == null) {
            // The array has a single slot, so the loop reads only the first ad's icon; a null
            // first ad leaves the slot null.
            iconUrls = new String[1];
            for (int i = 0; i < iconUrls.length; i++) {
                AdsBeanSub sub = ads.get(i);
                if (sub != null) {
                    iconUrls[i] = sub.getIcon();
                    break;
                }
            }
            banner.setImages(iconUrls, R.drawable.list_bg_sel);
            banner.setADLongTime(2000);
            banner.setIndicatorListener(new ETBannerView.BannerIndicatorListener() {
                @Override
                public void onIndicatorChanged(int position) {
                    // Page positions are zero-based and the counter shows them one-based, so page
                    // 0 shows 1. The same number ends the statistics path, giving -1.3.1.
                    indicator.setText(String.valueOf(position + 1));
                    AdsBeanSub sub = ads.get(position);
                    adLayout.setAdEventData(sub.getId(), 80001, 0);
                    adLayout.setStatisticsData(sub.getCm(), "-1.3." + (position + 1), "");
                    StatisticsReporter.reportView(mContext, sub.getId(), 80001, "-1.3." + (position + 1), "");
                }
                
                @Override
                public void onBannerClick(int position) {
                    String url = ads.get(position).getActionUrl();
                    // When openUrl returns false, a non-empty URL opens in WebViewActivity under
                    // the webUrl extra, and an empty one opens nothing.
                    if (!DeepLinkRouter.openUrl(mContext, url)) {
                        if (!TextUtils.isEmpty(url)) {
                            Intent intetn = new Intent();
                            intetn.setClass(mContext, WebViewActivity.class);
                            intetn.putExtra("webUrl", url);
                            mContext.startActivity(intetn);
                        }
                    }
                    AdsBeanSub sub = ads.get(position);
                    // The click is reported whether or not a page was opened.
                    StatisticsReporter.reportClick(mContext, sub.getId(), 80001, "-1.3." + (position + 1), "", sub.getCm());
                }
            });
        }
        banner.startAutoPlay();
    }
    
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindBanner(helper, (LayoutBean) data, position);
    }
}
