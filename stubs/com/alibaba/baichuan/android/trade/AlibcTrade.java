/*
 * Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan.*), which no registry here
 * serves. Only the members the app calls, written from those calls.
 * show() opens a URL page (AlibcPage) the one way that is left without the Taobao app: into the
 * given WebView, or else in a browser through an ACTION_VIEW Intent. The other pages (item by id,
 * orders, cart) are Taobao's own and are not rebuilt: they (and a URL page with no browser to open
 * it) answer onFailure on the main thread.
 * No trade is made here, so onTradeSuccess is never called.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** Code of onFailure for a page that only Taobao's app or service can show. */
    public static final int PAGE_UNAVAILABLE = 1;

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> extras,
                            AlibcTradeCallback callback) {
        show(activity, null, null, null, page, showParams, taokeParams, extras, callback);
    }

    public static void show(Activity activity, WebView webView, WebViewClient webViewClient,
                            WebChromeClient webChromeClient, AlibcBasePage page,
                            AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                            Map<String, String> extras, final AlibcTradeCallback callback) {
        if (page instanceof AlibcPage) {
            String url = ((AlibcPage) page).getUrl();
            if (webView != null) {
                if (webViewClient != null) {
                    webView.setWebViewClient(webViewClient);
                }
                if (webChromeClient != null) {
                    webView.setWebChromeClient(webChromeClient);
                }
                webView.loadUrl(url);
                return;
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return;
            } catch (ActivityNotFoundException e) {
                // no browser: answered as a page that cannot be shown
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(PAGE_UNAVAILABLE, "淘宝页面不可用");
                }
            }
        });
    }
}
