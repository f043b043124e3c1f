package cn.lannenia.coupon.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: JavaScript and DOM storage on, the page bridge registered as
 * {@code etouch_client}, and the bridge's calls handed to an {@link ETWebViewListener} on the UI
 * thread.
 */
public class ETWebView extends WebView implements WebJsBridge.WebJsCallback {

    /** True while a page load was asked for before the previous one had finished. */
    public boolean isRedirecting = false;

    private boolean isNeedReceive = false;
    private ETWebViewListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ETWebView(Context context) {
        super(context);
    }

    public ETWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param withBridge registers {@link WebJsBridge} as {@code window.etouch_client}
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void setup(Activity activity, boolean withBridge) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        if (withBridge) {
            addJavascriptInterface(new WebJsBridge(activity, this), "etouch_client");
        }
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    isRedirecting = false;
                }
                if (isNeedReceive && listener != null) {
                    listener.onProgressChanged(newProgress);
                }
            }
        });
    }

    /** Whether the page's bridge calls and the progress reach the listener. */
    public void setIsNeedReceive(boolean isNeedReceive) {
        this.isNeedReceive = isNeedReceive;
    }

    public void setETWebViewListener(ETWebViewListener listener) {
        this.listener = listener;
    }

    public void resetState() {
        isRedirecting = false;
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            isRedirecting = getUrl() != null && getProgress() < 100;
        }
        super.loadUrl(url);
    }

    @Override
    public void onScrolled(int x) {
    }

    /**
     * The page calls {@code doGetShareContent(title, desc, img, url)}: the bridge's third and
     * fourth values are the image and the link.
     */
    @Override
    public void onShareContentRequested(final String title, final String desc, final String img, final String url) {
        if (!isNeedReceive || listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShareContent(title, desc, img, url);
                }
            }
        });
    }

    public interface ETWebViewListener {
        void onProgressChanged(int progress);

        void onShareContent(String title, String desc, String imgUrl, String shareUrl);
    }
}
