package cn.lannenia.coupon.main.webview;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.Logger;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.ETWebView;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.event.FlagHolder;
import cn.lannenia.coupon.event.IndexHolder;
import cn.lannenia.coupon.event.ValueHolder;
import cn.lannenia.coupon.dialog.DailySignDialog;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.MessageHandlerHolder;
import cn.lannenia.coupon.main.activity.MainActivity;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.main.mytask.DailySignManager;
import cn.lannenia.coupon.model.bean.ShareBean;
import cn.lannenia.coupon.share.ShareDialog;

import com.google.gson.Gson;

import java.net.MalformedURLException;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets handler messages through onMessage and share outcomes through the ShareResultListener
 * callbacks; the lint suppression covers API-level calls such as evaluateJavascript, which
 * handleWlsqScheme guards with a runtime SDK check.
 */
@SuppressLint("NewApi")
public class WebViewActivity extends BaseActivity implements View.OnClickListener, MessageHandlerHolder.MessageListener, ShareDialog.ShareResultListener {
    /**
     * isNormalUrl treats any URL containing one of these three constants as special, and special
     * pages load with caching and DOM storage off; readIntent also loads the sign card when webUrl
     * equals SIGN_URL exactly.
     */
    private static final String INVITE_URL = "https://h5.example/app/invite.html?is_full=1";
    private static final String WQ_URL = "https://h5.example/app/contribution.html?is_full=1";
    private static final String SIGN_URL = "https://h5.example/app/sign.html?is_full=1";

    /**
     * Set in initViews and set to null in onDestroy after it is destroyed, which is why several
     * callbacks check it for null.
     */
    private ETWebView webView;

    private ETIconButtonTextView backButton, closeButton, shareButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private String webTitle = "";
    private String webUrl = "";
    private LinearLayout noDataLayout;
    private RelativeLayout bottomBar, bottomBarTranslucent;
    private ImageView ivBack;
    private boolean isFullScreen = false;
    /**
     * Set only when the start URL contains "check_tb=1"; only then does shouldOverrideUrlLoading
     * look for taobaoDetailUrl and try the native product screen.
     */
    private boolean checkTaobao = false;
    // 打开淘宝详情
    private String taobaoDetailUrl = "h5.m.taobao.com/awp/core/detail.htm";
    /**
     * Last URL reported by onReceivedError; a repeat error for it shows noDataLayout instead of
     * retrying, and a tap on that layout reloads it.
     */
    private String lastErrorUrl = "";
    /**
     * This field and the next four are read from the "is_anchor", "md", "pos", "args" and "c_m"
     * extras in readIntent; the strings fall back to empty and the ints keep these defaults.
     */
    private int isAnchor = 0;
    private int mode = 1;
    private String position = "";
    private String arguments = "";
    private String channelMark = "";
    /**
     * Runs from 0 to 1 over three seconds; it is restarted on each page start and cancelled when a
     * page finishes.
     */
    private ValueAnimator progressAnimator;
    private ShareController shareController;

    private boolean wasPaused = false; // 记录最后他是否为isPaused
    /**
     * Comes from the "domain" extra and may be null; when empty, onPageFinished schedules no
     * off-host redirect check and message 1000 ignores the URL.
     */
    private String domain = "";
    /**
     * Once message 1000 sets this, onPageFinished stops scheduling further redirect checks for the
     * life of the activity.
     */
    private boolean redirected = false; // 是否已经跳转过了

    /**
     * Comes from the "isIntentFromPush" extra; onDestroy uses it to open MainActivity when the
     * application session is not ready.
     */
    private boolean isFromPush =false;

    /**
     * Maps the animated fraction to progress 0..90 and only ever raises the bar, so a higher real
     * value is kept; for example, fraction 0.5 gives 45, which is ignored if onPageFinished has
     * already set 50.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            int currentValue = (int) (90 * value);
            if (currentValue > progressBar.getProgress()) {
                progressBar.setProgress(currentValue);
            }
        }
    };

    /**
     * When true, each finished page posts a ValueHolder event.
     */
    private boolean isFromSearch = false;

    /**
     * Fills gaps in the page's share data: an empty title falls back to the WebView's current
     * title and an empty URL to webUrl, while the description and image pass through as given. The
     * controller is built on first use and reused afterwards.
     */
    private void share(ShareBean shareBean, String shareRequestUrl) {
        if (shareController == null) {
            shareController = new ShareController(this);
            shareController.setShareListener(this);
        }
        String title = shareBean.getTitle();
        String description = shareBean.getDesc();
        String imgUrl = shareBean.getImg();
        String url = shareBean.getUrl();
        if (TextUtils.isEmpty(title)) {
            title = webView.getTitle();
        }
        if (TextUtils.isEmpty(url)) {
            url = this.webUrl;
        }
        shareController.share(shareRequestUrl, title, description, imgUrl, url);
    }

    /**
     * Returns false only for a non-empty URL that contains one of the three special URLs; an empty
     * or null URL counts as normal.
     */
    private boolean isNormalUrl(String url) {
        boolean b = !TextUtils.isEmpty(url)
                && (url.contains(INVITE_URL)
                || url.contains(WQ_URL)
                || url.contains(SIGN_URL));
        return !b;
    }

    // 检查传入的两个url是否具有相同的主机部分
    // @param string1
    // @param string2
    // @return if the hosts of the given to url are equal,
    private boolean isSameHost(String string1, String string2) {
        // Any URL that java.net.URL cannot parse, such as one with an unknown scheme, gives false
        // instead of throwing; the hosts are compared case-sensitively.
        try {
            URL url1 = new URL(string1);
            URL url2 = new URL(string2);
            if (TextUtils.equals(url1.getHost(), url2.getHost())) {
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return false;
    }

    // 看是否有特殊的前缀要处理
    // @param url
    // @return 是否是特殊flag
    private boolean hasSpecialPrefix(String url) {
        // Plain prefix test against each DeepLinkRouter.shortcutSchemes entry, which stops at the
        // first match.
        boolean hasHandled = false;
        for (String scheme : DeepLinkRouter.shortcutSchemes) {
            if (url.startsWith(scheme)) {
                hasHandled = true;
                break;
            }
        }
        return hasHandled;
    }

    /**
     * Returns true only when the "id" query value parses to a non-zero long and the detail screen
     * has been started. For example, "...?id=123" opens it, while "...?id=0", a missing or
     * non-numeric id, or any parse error returns false, so the caller loads the URL in the WebView
     * instead.
     */
    private boolean openProductDetail(String url) {
        try {
            Uri uri = Uri.parse(url);
            String idString = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(idString)) {
                long id = Long.parseLong(idString);
                if (id != 0) {
                    ProductDetailActivity.start(this, id);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleWlsqScheme(String url) {
        if (url.startsWith("wlsq://share")) {
            Uri uri = Uri.parse(url);
            // The "type" value is the channel key for ShareController; if it is null or unknown,
            // the chooser dialog opens.
            final String shareRequestUrl = uri.getQueryParameter("type");

            // From API 19, the script's return value comes back through evaluateJavascript. Below
            // that, the script is run through loadUrl and its values reach the onShareContent
            // listener set below through the doGetShareContent call on the page.
            if (Build.VERSION.SDK_INT >= 19) {
                // Reads innerText from the elements with ids wl_s_title, wl_s_desc, wl_s_img and
                // wl_s_url, leaving each empty when the element is absent, and returns the four
                // values as a JSON string built by concatenation.
                String javascript = "javascript:function getShareContent(){\n" +
                        "        var title='',desc='',img='',url='';\n" +
                        "        var element=document.getElementById(\"wl_s_title\");\n" +
                        "        if(element){\n" +
                        "             title=element.innerText;\n" +
                        "        }\n" +
                        "        element=document.getElementById(\"wl_s_desc\");\n" +
                        "        if(element){\n" +
                        "            desc=element.innerText;\n" +
                        "        }\n" +
                        "        element=document.getElementById(\"wl_s_img\");\n" +
                        "        if(element){\n" +
                        "            img=element.innerText;\n" +
                        "        }\n" +
                        "        element=document.getElementById(\"wl_s_url\");\n" +
                        "        if(element){\n" +
                        "            url=element.innerText;\n" +
                        "        }\n" +
                        "        window.etouch_client.doGetShareContent(title,desc,img,url);\n" +
                        "        return '{\"title\":\"'+title+'\",\"desc\":\"'+desc+'\",\"img\":\"'+img+'\",\"url\":\"'+url+'\"}'\n" +
                        "    };getShareContent();";

                // A raw ValueCallback, so onReceiveValue takes an Object and casts it to String
                // before parsing.
                webView.evaluateJavascript(javascript, new ValueCallback() {
                    public void handleShareContent(final String value) {
                        // Parsing and sharing run in a Runnable on the UI thread, because they
                        // touch the WebView and open the dialog.
                        WebViewActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShareBean shareBean = new ShareBean();
                                // These defaults are used when the script returns nothing or Gson
                                // gives null: the current page title and webUrl, with no
                                // description or image.
                                shareBean.setTitle(WebViewActivity.this.webView.getTitle());
                                shareBean.setUrl(WebViewActivity.this.webUrl);
                                if (!TextUtils.isEmpty(value)) {
                                    // evaluateJavascript returns the string JSON-encoded, wrapped
                                    // in quotes with the inner quotes escaped. Removing every
                                    // backslash and then one leading and one trailing quote turns
                                    // "{\"title\":\"A\"}" into {"title":"A"}.
                                    String content = value.replaceAll("\\\\", "");
                                    if (content.startsWith("\"")) {
                                        content = content.substring(1);
                                    }
                                    if (content.endsWith("\"")) {
                                        content = content.substring(0, content.length() - 1);
                                    }
                                    ShareBean tmpShareBean = new Gson().fromJson(content, ShareBean.class);
                                    if (tmpShareBean != null) {
                                        shareBean = tmpShareBean;
                                    }
                                }
                                WebViewActivity.this.share(shareBean, shareRequestUrl);
                            }
                        });
                    }

                    @Override
                    public void onReceiveValue(Object value) {
                        handleShareContent((String) value);
                    }
                });
            } else {
                // Installs a listener whose onShareContent turns the four values from the page
                // into a ShareBean; shareRequestUrl is captured from this wlsq URL.
                webView.setETWebViewListener(new ETWebView.ETWebViewListener() {
                    @Override
                    public void onProgressChanged(int progress) {

                    }

                    @Override
                    public void onShareContent(String title, String desc, String imgUrl, String shareUrl) {
                        ShareBean shareBean = new ShareBean();

                        shareBean.setTitle(title);
                        shareBean.setDesc(desc);
                        shareBean.setUrl(shareUrl);
                        shareBean.setImg(imgUrl);

                        WebViewActivity.this.share(shareBean, shareRequestUrl);
                    }
                });
                // Runs the same script in the current page; the return value is discarded, so only
                // the doGetShareContent call carries the content back.
                webView.loadUrl("javascript:function getShareContent(){\n" +
                        "        var title='',desc='',img='',url='';\n" +
                        "        var element=document.getElementById(\"wl_s_title\");\n" +
                        "        if(element){\n" +
                        "             title=element.innerText;\n" +
                        "        }\n" +
                        "        element=document.getElementById(\"wl_s_desc\");\n" +
                        "        if(element){\n" +
                        "            desc=element.innerText;\n" +
                        "        }\n" +
                        "        element=document.getElementById(\"wl_s_img\");\n" +
                        "        if(element){\n" +
                        "            img=element.innerText;\n" +
                        "        }\n" +
                        "        element=document.getElementById(\"wl_s_url\");\n" +
                        "        if(element){\n" +
                        "            url=element.innerText;\n" +
                        "        }\n" +
                        "        window.etouch_client.doGetShareContent(title,desc,img,url);\n" +
                        "        return '{\"title\":\"'+title+'\",\"desc\":\"'+desc+'\",\"img\":\"'+img+'\",\"url\":\"'+url+'\"}'\n" +
                        "    };getShareContent();");
            }
        } else if (url.startsWith("wlsq://daily_sign")) {
            // 签到结果
            Uri uri = Uri.parse(url);
            // A result of "1" posts FlagHolder(true) and EnabledHolder, "0" only logs, and a
            // missing or other value posts nothing.
            String result = uri.getQueryParameter("result");
            if (!TextUtils.isEmpty(result)) {
                if (result.equals("1")) {
                    Logger.log("签到成功");
                    EventBus.getDefault().post(new FlagHolder(true));
                    EventBus.getDefault().post(new EnabledHolder());
                } else if (result.equals("0")) {
                    Logger.log("签到失败");
                    // 签到失败了
                }
            }
            // DailySignDialog is shown whatever the result was.
            DailySignDialog dailySignDialog = new DailySignDialog();
            dailySignDialog.show(getSupportFragmentManager(), DailySignDialog.class.getName());
        }
    }

    private String currentPageUrl = "";

    /**
     * A null or empty url does nothing. A url containing any whitelisted domain opens
     * TaoBaoWebViewActivity, but only from an Activity context; from any other context it falls
     * through to this screen, which then needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // 命中者，使用淘宝ContainerActivity
        for (String value : StoragePaths.whitelistedDomains) {
            if (url.contains(value) && activity instanceof Activity) {
                TaoBaoWebViewActivity.launch((Activity) activity, url);
                return;
            }
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        if (!(activity instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** Opens url with the extras and flags of the given intent (e.g. "webTitle"). */
    public static void start(Context context, String url, Intent intent) {
        // Reuses the caller's intent, so its extras such as "md" or "domain" reach readIntent;
        // this overload skips the empty check and the whitelist routing of the two-argument start.
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }

    /**
     * Marks the launch as coming from search, so that each finished page posts a ValueHolder
     * event.
     */
    public static void start(Activity activity, String url, boolean isFromSearch) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("isFromSearch", isFromSearch);
        activity.startActivity(intent);
    }

    /**
     * Must run after setContentView, because it calls initViews, which looks up the views. When
     * neither the "webUrl" extra nor the intent data gives a URL, it finishes the activity and
     * returns before any view is built.
     */
    private void readIntent() {
        isFromSearch = getIntent().getBooleanExtra("isFromSearch", isFromSearch);
        webTitle = getIntent().getStringExtra("webTitle");
        if (TextUtils.isEmpty(webTitle)) {
            webTitle = "";
        }
        webUrl = getIntent().getStringExtra("webUrl");

        if (SIGN_URL.equals(webUrl)) {
            DailySignManager.getInstance().loadSignCard(WebViewActivity.this);
        }

        // Absent extras keep the fields' initial values, for example mode 1 and isAnchor 0.
        mode = getIntent().getIntExtra("md", mode);
        isAnchor = getIntent().getIntExtra("is_anchor", isAnchor);
        position = getIntent().getStringExtra("pos");
        if (TextUtils.isEmpty(position)) {
            position = "";
        }
        arguments = getIntent().getStringExtra("args");
        if (TextUtils.isEmpty(arguments)) {
            arguments = "";
        }
        channelMark = getIntent().getStringExtra("c_m");
        if (TextUtils.isEmpty(channelMark)) {
            channelMark = "";
        }
        // May be null; later checks use TextUtils.isEmpty, which accepts null.
        domain = getIntent().getStringExtra("domain");
        // 没有webUrl时从intent的data中读取
        if (null == webUrl) {
            Uri uri = getIntent().getData();
            if (null != uri) {
                webUrl = uri.toString();
            }
        }
        if (TextUtils.isEmpty(webUrl)) {
            finish();
            // 打开的url错误
            return;
        }
        // Flags come from substrings, so "...?is_full=1" selects the translucent bar, and
        // onPostCreate then sets up the status bar.
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains("is_full=1")) {
            isFullScreen = true;
        }
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains("check_tb=1")) {
            checkTaobao = true;
        }
        initViews();
        // Shows the bar through message 1 and starts the three-second climb toward 90 before any
        // page callback arrives.
        handler.sendEmptyMessage(1);
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(animatorUpdateListener);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.start();
    }

    private void initViews() {
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        bottomBarTranslucent = (RelativeLayout) findViewById(R.id.bottomBar_translucent);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        backButton = (ETIconButtonTextView) findViewById(R.id.button1);
        backButton.setOnClickListener(this);
        shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        // A start URL containing "noShare=1" hides the share button for the whole session.
        if (webUrl.contains("noShare=1")) {
            shareButton.setVisibility(View.GONE);
        }
        if (!isFullScreen) {
            bottomBarTranslucent.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBarTranslucent.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        }
        closeButton = (ETIconButtonTextView) findViewById(R.id.button2);
        closeButton.setOnClickListener(this);
        // Stays hidden until onReceivedTitle sees back history.
        closeButton.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        titleView = (TextView) findViewById(R.id.textView1);
        titleView.setText(webTitle);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataLayout.setOnClickListener(this);
        webView = (ETWebView) findViewById(R.id.webView1);
        webView.setIsNeedReceive(true);
        webView.setup(this, true);
        webView.setWebViewClient(new WebViewClient() {

            // The first failure of a URL hides the bar and retries it once; a repeat failure shows
            // noDataLayout. lastErrorUrl is updated after the comparison, so only two errors in a
            // row for the same URL stop the retrying.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handler.sendEmptyMessage(2);
                if (lastErrorUrl.equals(failingUrl)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    loadPage(webView, failingUrl);
                }
                lastErrorUrl = failingUrl;
            }

            // Always returns true, so the WebView never navigates by itself. DeepLinkRouter
            // handles deep links, a matched product link opens natively, and everything else goes
            // through loadPage, which also drops .apk links.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DeepLinkRouter.openUrl(WebViewActivity.this, url)) {
                    // Only shortcut-prefixed URLs that DeepLinkRouter accepted reach
                    // handleWlsqScheme.
                    if (hasSpecialPrefix(url)) {
                        handleWlsqScheme(url);
                    }
                    return true;
                } else if (checkTaobao && !TextUtils.isEmpty(url) && url.contains(taobaoDetailUrl)) {
                    // 打开了商品详情
                    if (openProductDetail(url)) {
                        return true;
                    }
                }
                loadPage(webView, url);
                return true;
            }

            // Lifts the bar to at least 50 before message 2 hides it and resets it to 0.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar.getProgress() < 50) {
                    progressBar.setProgress(50);
                }
                handler.sendEmptyMessage(2);
                progressAnimator.cancel();
                // Schedules message 1000 after 1.5 s only when there is no back history, a domain
                // was passed, the URL starts with "http", its host differs from webUrl's, and no
                // redirect has been recorded. Removing any pending 1000 first keeps at most one
                // queued.
                if (!webView.canGoBack()
                        && !TextUtils.isEmpty(domain)
                        && url.startsWith("http")
                        && !isSameHost(webUrl, url) && !redirected) {
                    handler.removeMessages(1000);
                    Message message = handler.obtainMessage();
                    message.what = 1000;
                    message.obj = url;
                    handler.sendMessageDelayed(message, 1500);
                }
                if (isFromSearch) {
                    EventBus.getDefault().post(new ValueHolder());
                }
            }

            // A pending redirect check is cancelled unless ETWebView reports that it is
            // redirecting; each navigation resets the bar to 0, shows it and restarts the
            // animation.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (!webView.isRedirecting) {
                    handler.removeMessages(1000);
                }
                progressBar.setProgress(0);
                handler.sendEmptyMessage(1);
                if (progressAnimator != null) {
                    progressAnimator.cancel();
                    progressAnimator.start();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // Answers each prompt by allowing the origin and asking the WebView to retain the
            // choice, provided a callback is given.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                if (null != callback) {
                    callback.invoke(origin, true, true);
                }
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // Shows the page's title and shows the close button only while there is back history.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webTitle = title;
                titleView.setText(webTitle);
                closeButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
            }
        });
        // Special pages load with the app cache, the HTTP cache and DOM storage turned off, so
        // each visit fetches fresh content.
        if (!isNormalUrl(webUrl) && webView != null) {
            // 特殊页面不使用缓存
            WebSettings webSettings = webView.getSettings();
            webSettings.setAppCacheEnabled(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(false);
        }
        if (webUrl != null) {
            loadPage(webView, webUrl);
        }
    }

    /**
     * Called from onPostCreate only in full-screen mode, and does nothing below API 19. If the
     * layout has a status_bar view, that view gets the status bar height and a black background.
     * Otherwise a black top view of that height is added to the decor view, but only when
     * isStatusBarPadded is true.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        View statusBar = findViewById(R.id.status_bar);
        if (null != statusBar) {
            statusBar.setFitsSystemWindows(true);

            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = StatusBarUtils.getStatusBarHeight(this);
            statusBar.setBackgroundColor(Color.BLACK);
        } else if (isStatusBarPadded()) {
            Window window = getWindow();
            View statusBarPadding = new View(this);
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this));
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP;
            statusBarPadding.setLayoutParams(params);
            statusBarPadding.setBackgroundColor(Color.BLACK);
            ((ViewGroup) window.getDecorView()).addView(statusBarPadding);
        }
    }

    // handler用于独立控制 1.进度条和2.提示框
    private MessageHandlerHolder.WeakHandler handler = new MessageHandlerHolder.WeakHandler(this);

    /**
     * The WeakHandler delivers here: message 1 shows the bar, 2 hides and resets it, 4 hides it
     * and shows a network toast, and 1000 records an off-domain redirect. Messages arriving while
     * the activity is finishing are dropped.
     */
    @Override
    public void onMessage(Message msg) {
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                // 显示进度条前，取消待处理的隐藏消息
                handler.removeMessages(2);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                break;
            case 4:
                handler.sendEmptyMessage(2);
                CommonUtils.showToast(getApplicationContext(),
                        getResources().getString(R.string.checknet));
                break;
            case 1000: // 重定向地址
                String url = (String) msg.obj;
                // Only a URL that does not contain domain counts; redirected is set the first
                // time, which also stops onPageFinished from scheduling more checks.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(domain) && !url.contains(domain)) {
                    if (!redirected) {
                        JSONObject params = new JSONObject();
                        try {
                            params.put("redirect_url", url);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        redirected = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    public void loadPage(ETWebView etWebView, String url) {
        int index = url.indexOf("?");
        if (index != -1) {
            currentPageUrl = url.substring(0, index);
        } else {
            currentPageUrl = url;
        }
        if (currentPageUrl.toLowerCase().endsWith(".apk")) {
            return;
        }
        etWebView.loadUrl(url);
    }

    // The method is called in {@link #initStatusBar()}.
    @Override
    public boolean isStatusBarPadded() {
        // Because this returns false, initStatusBar never adds the padding view in this activity.
        return false;
    }

    /**
     * Reports a successful share by calling wlsqShareResult(1) in the page; any failure of the
     * call is only printed.
     */
    @Override
    public void onShareComplete() {
        if (webView != null) {
            try {
                webView.loadUrl("javascript:wlsqShareResult(1)");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Reports the share as not completed by calling wlsqShareResult(0) in the page, the same as
     * onFailure.
     */
    @Override
    public void hideLoading() {
        if (webView != null) {
            try {
                webView.loadUrl("javascript:wlsqShareResult(0)");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Reports a failed share with wlsqShareResult(0).
     */
    @Override
    public void onFailure() {
        if (webView != null) {
            try {
                webView.loadUrl("javascript:wlsqShareResult(0)");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Both back controls step back through the WebView history, or finish when there is none; the
     * close button always finishes, and a tap on the no-data layout hides it and retries
     * lastErrorUrl.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.button1:
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                } else {
                    finish();
                }

                break;
            case R.id.button2:
                finish();
                break;
            case R.id.ll_nodata:
                noDataLayout.setVisibility(View.GONE);
                loadPage(webView, lastErrorUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Registers with EventBus before anything else and sets the layout before readIntent, whose
     * initViews looks up views. isFromPush is read even if readIntent has already called finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_webview);
        readIntent();
        isFromPush = getIntent().getBooleanExtra("isIntentFromPush",false);
    }

    /**
     * Removes the WebView from its RelativeLayout parent, stops it, clears both clients and
     * destroys it, so no callbacks reach this activity afterwards; any exception is only printed.
     * A push launch with no ready session then opens MainActivity.
     */
    @Override
    protected void onDestroy() {
        try {
            EventBus.getDefault().unregister(this);
            handler.removeMessages(2);
            if (null != webView) {
                ((RelativeLayout) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(isFromPush && !MainApplication.getInstance().isSessionReady()){
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
        }
        super.onDestroy();
        DailySignManager.getInstance().reset();
    }

    /**
     * Index 0 reports success to the page, 1 and 2 report result 0, and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexHolder bt) {
        switch (bt.getIndex()) {
            case 0:
                onShareComplete();
                break;
            case 1:
                hideLoading();
                break;
            case 2:
                onFailure();
                break;
            default:
                break;
        }
    }

    /**
     * A count of 0 resets the WebView's state and reloads the current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagHolder holder) {
        if (holder.count == 0) {
            webView.resetState();
            webView.reload();
        }
    }

    /**
     * The back key steps back in the WebView history when possible, otherwise finishes; it is
     * always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((webView != null) && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the WebView's onPause by reflection; if the call throws, the exception is printed and
     * wasPaused keeps its earlier value.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
                wasPaused = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The status bar is set up only after creation has completed and only for full-screen pages.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isFullScreen) {
            initStatusBar();
        }
    }

    /**
     * Resumes the WebView only after a recorded pause, then hides the soft keyboard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (webView != null && wasPaused) {
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommonUtils.hideSoftInput(this, this.getWindow());
    }

}
