/*
 * Shows the home page's top carousel. showTopBanner removes the section when there are no ads;
 * otherwise it inflates the section only when absent, rebinds the fields and hands the ad list to
 * bindBanner. bindBanner converts each ad's start and end colors into the shared colors array
 * before registering listeners. The page-change listener reads that array by position to repaint
 * the arc background, posts the colors on the default EventBus and records ad statistics. The
 * click listener routes the ad's URL to a deep link or a web view and reports the click. colors is
 * replaced on every bind, so the listeners always read the latest list's values.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.banner.Banner;
import cn.lannenia.coupon.customview.banner.listener.OnBannerClickListener;
import cn.lannenia.coupon.customview.banner.style.BannerDefaultStyle;
import cn.lannenia.coupon.event.IntArrayHolder;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.view.ArcBottomView;

import java.util.List;

public class TopBannerHelper {

    @BindView(R.id.arc_bg_view)
    ArcBottomView mArcBgView;
    @BindView(R.id.et_ad)
    ETADLayout mEtAd;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_current)
    TextView mTvCurrent;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.ll_indicators)
    LinearLayout mLlIndicators;

    /**
     * One {start, end} pair per ad, indexed by banner position. A pair stays {0, 0} when an ad's
     * colors are missing or unparsable, and the page listener treats that as a request for the
     * default theme drawable.
     */
    private int[][] colors;

    /**
     * Shifts each page horizontally in proportion to its position: with a 30 px offset, a page at
     * position -1 moves -30 px and a page at 0.5 moves 15 px.
     */
    class OffsetPageTransformer implements ViewPager.PageTransformer {

        private int offset;

        public OffsetPageTransformer(int offset) {
            this.offset = offset;
        }

        @Override
        public void transformPage(View view, float position) {
            view.setTranslationX(this.offset * position);
        }
    }

    private void bindBanner(final Context context, Banner banner, final ETADLayout etAd, final ArcBottomView bg,
                            final List<AdsBeanSub> list, View headerBannerDot, final TextView headerBannerCurrent,
                            TextView headerBannerTotal) {
        final int size = list.size();
        // A fresh array starts with every pair at 0, so skipped ads need no explicit default.
        colors = new int[size][2];
        for (int i = 0; i < size; i++) {
            AdsBeanSub bean = list.get(i);
            if (bean == null || TextUtils.isEmpty(bean.getStartColor()) || TextUtils.isEmpty(bean.getEndColor())) {
                continue;
            }
            try {
                // Both colors are parsed before either is stored, so if the end color fails to
                // parse, the pair stays {0, 0} rather than half set. A fully transparent color
                // also parses to 0 and therefore counts as missing.
                int start = Color.parseColor(bean.getStartColor());
                int end = Color.parseColor(bean.getEndColor());
                colors[i][0] = start;
                colors[i][1] = end;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The indicator group shows only when there is more than one ad.
        if (size > 1) {
            headerBannerDot.setVisibility(View.VISIBLE);
        } else {
            headerBannerDot.setVisibility(View.GONE);
        }
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // These fields belong to this one listener and start at 0, so the first selection
            // after a bind always proceeds, because the elapsed time is large.
            int lastPosition;
            long lastChangeTime;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // The counter text updates before the throttle check, so it stays correct even
                // when the rest of the work is skipped.
                headerBannerCurrent.setText(String.valueOf(position + 1));
                long time = System.currentTimeMillis();
                // If the same position is selected again within 1000 ms, for example position 2 at
                // t and again at t+400, the repaint, event and statistics are skipped.
                if (position == lastPosition && time - lastChangeTime < 1000) {
                    return;
                }
                lastChangeTime = time;
                lastPosition = position;
                // This assumes the banner reports positions from 0 to size-1, the same indexing
                // used for colors and list.
                int[] colorArr = colors[position];
                if (colorArr == null || colorArr[0] == 0 || colorArr[1] == 0) {
                    bg.setImageResource(R.drawable.shape_theme);
                } else {
                    GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            colorArr);
                    bg.setImageDrawable(gd);
                }
                // The pair is posted even when it is {0, 0}, so subscribers also learn that the
                // default theme is in use.
                org.greenrobot.eventbus.EventBus.getDefault().post(new IntArrayHolder(colorArr));

                AdsBeanSub sub = list.get(position);
                etAd.setAdEventData(sub.getId(), 80001, 0);
                // The statistics label is 1-based: position 0 gives "-1.1.1". A view is reported
                // for every page selection that passes the throttle.
                etAd.setStatisticsData(sub.getCm(), "-1.1." + (position + 1), "");
                StatisticsReporter.reportView(context, sub.getId(), 80001, "-1.1." + (position + 1),
                        "", sub.getCm());
            }
        });
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int pos) {
                String actionUrl = list.get(pos).getActionUrl();
                // If the router declines and the URL is empty, nothing opens, but the click is
                // still reported below.
                if (!DeepLinkRouter.openUrl(context, actionUrl)) {
                    if (!TextUtils.isEmpty(actionUrl)) {
                        WebViewActivity.start((Activity) context, actionUrl);
                    }
                }
                AdsBeanSub sub = list.get(pos);
                StatisticsReporter.reportClick(context, sub.getId(), 80001, "-1.1." + (pos + 1),
                        "", sub.getCm());
            }
        });
        banner.setShowType(2);
        // The transformer offset is the pixel size of the dp_10 dimension resource.
        banner.setPageTransformer(true, new OffsetPageTransformer(
                banner.getResources().getDimensionPixelSize(R.dimen.dp_10)
        ));
        // Pages advance automatically every 5000 ms.
        banner.setAutoPlayInterval(5000);
        banner.setBannerStyle(new BannerDefaultStyle());
        banner.setData(list);
        // The total label shows the full ad count, which matches the 1-based current-page number.
        headerBannerTotal.setText(String.valueOf(size));
    }

    /**
     * 头部banner
     */
    public void showTopBanner(final Context context, ViewGroup parent, LayoutBean beanSub, Object tag) {
        // Follows the same remove, inflate-once and rebind sequence as the activity entry section,
        // with view index 1.
        View viewRoot = parent.findViewById(R.id.cs_container);
        if (beanSub == null || beanSub.getAds() == null || beanSub.getAds().size() == 0) {
            if (viewRoot != null) {
                parent.removeView(viewRoot);
            }
            return;
        }
        if (viewRoot == null) {
            View.inflate(context, R.layout.item_top_banner, parent);
            viewRoot = parent.findViewById(R.id.cs_container);
        }
        viewRoot.setTag(tag);
        viewRoot.setTag(R.id.view_index, 1);
        // Binding runs on every call because the root may have been re-inflated after an earlier
        // removal.
        ButterKnife.bind(TopBannerHelper.this, viewRoot);
        bindBanner(context, mBanner, mEtAd, mArcBgView, beanSub.getAds(), mLlIndicators,
                mTvCurrent, mTvTotal);
    }
}
