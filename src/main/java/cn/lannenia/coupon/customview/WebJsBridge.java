/*
 * Object handed to a WebView so page JavaScript can call its @JavascriptInterface methods. Share
 * data and scroll offsets go to an optional callback, and ad events are reported through
 * StatisticsUtils.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import cn.lannenia.common.statistics.StatisticsUtils;

public class WebJsBridge {
    private WebJsCallback callback = null;
    private Context context;

    public WebJsBridge(Context c, WebJsCallback call) {
        this.context = c;
        this.callback = call;
    }


    /**
     * WebView runs these calls on a background thread, not the UI thread, so callback code that
     * touches views must post to the main thread.
     */
    @JavascriptInterface
    public void doGetShareContent(String title, String content, String shareurl, String imgUrl) {
        if (callback != null) {
            callback.onShareContentRequested(title, content, shareurl, imgUrl);
        }
    }

    @JavascriptInterface
    public void scrollListener(int top) {
        if (callback != null) {
            callback.onScrolled(top);
        }
    }

    @JavascriptInterface
    public void bridgeAdStatistics(String adId, String adTitle, int type, String userToken, String tag) {
        try {
            // A non-numeric adId throws here, and the catch prints it, so nothing is reported.
            Integer id = Integer.parseInt(adId);
            StatisticsUtils.reportAdEvent(context, adTitle, id, type, 0, userToken, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface WebJsCallback {
        void onScrolled(int x);
        void onShareContentRequested(String title, String content, String shareurl, String imgUrl);
    }
}
