/*
 * Clickable text span that reports a click statistic carrying statData, then opens its url through
 * DeepLinkRouter; it is drawn in a fixed colour without underline.
 */
package cn.lannenia.coupon.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lannenia.common.statistics.StatisticsReporter;

public class ClickableLinkSpan extends ClickableSpan {

    private String url;
    private String statData;

    public ClickableLinkSpan(String url, String statData) {
        this.url = url;
        this.statData = statData;
    }

    @Override
    public void onClick(View view) {
        // The report runs before routing, so it is sent even when the url is not recognised; the
        // router's boolean result is ignored.
        StatisticsReporter.reportClick(view.getContext(), -101L, 80009, "", "", statData);
        DeepLinkRouter.openUrl(view.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#1E89F7"));
        ds.setUnderlineText(false);
    }
}
