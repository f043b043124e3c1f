/*
 * Hosts the invite-friends web page in an ETWebView and adds the caller's tab to the page address
 * as a type parameter. A top progress bar is driven in two ways. A ValueAnimator fakes progress up
 * to 90 over three seconds. The WebViewClient callbacks post code 1 (show) and code 2 (hide and
 * reset) to a WeakHandler, and onMessage in this class handles them. Links that DeepLinkRouter
 * does not take stay inside the same WebView. A URL that fails is retried once before a
 * tap-to-retry layout appears, and both the back button and the hardware back key step back
 * through the web history before closing.
 */
package cn.lannenia.coupon.main.coin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETWebView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.MessageHandlerHolder;

import com.nineoldandroids.animation.ValueAnimator;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener, MessageHandlerHolder.MessageListener {

    private String tab;
    private Activity activity;
    private ETWebView webView;
    private ImageView backButton;
    /**
     * initData appends "&type=" plus the tab when tab is non-empty; the address already carries a
     * query, so "&" joins the new parameter to it.
     */
    private String inviteUrl = "https://h5.example/app/invite.html?is_full=1";
    private ProgressBar progressBar;
    private LoadingView webLoadingView;
    private LinearLayout noDataLayout;
    /**
     * Last URL that failed to load; it is empty until the first error and is compared in
     * onReceivedError.
     */
    private String lastErrorUrl = "";
    private ValueAnimator animator;
    private ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Maps the animator's 0..1 value to 0..90, e.g. 0.5 gives 45, and only ever raises the
            // bar, never lowering a value set elsewhere.
            int current = Float.valueOf((Float) animation.getAnimatedValue() * 90).intValue ();
            if (current > progressBar.getProgress()) {
                progressBar.setProgress(current);
            }
        }
    };
    private MessageHandlerHolder.WeakHandler handler = new MessageHandlerHolder.WeakHandler(this);

    public static void start(Activity context, String tab) {
        // Delegates with an input code of 0 and a null invite code.
        start(context, tab, 0, null);
    }

    public static void start(Activity context, String tab, int inputCode, String inviteCode) {
        Intent intent = new Intent(context, InviteFriendActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("input_code", inputCode);
        intent.putExtra("invite_code", inviteCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        setStatusBar();
        // initData must run first because it sets activity, which initViews passes to
        // webView.setup and later to DeepLinkRouter.
        initData();
        initViews();
        webLoadingView.showLoading();
        startLoading();
    }

    private void initData() {
        activity = this;
        tab = getIntent().getStringExtra("tab");
        if (!TextUtils.isEmpty(tab)) {
            inviteUrl = inviteUrl + "&type=" + tab;
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar1);
        webLoadingView = findViewById(R.id.web_loading_view);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataLayout.setOnClickListener(this);
        webView = findViewById(R.id.et_webview);
        webView.setIsNeedReceive(true);
        webView.setup(activity, true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A true result means the router handled the URL itself; returning true in both
                // branches keeps WebView's own handling out.
                if (DeepLinkRouter.openUrl(activity, url)) {
                    return true;
                } else {
                    loadUrl(webView, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error hides and resets the progress bar.
                handler.sendEmptyMessage(2);
                // When URL A fails for the first time, lastErrorUrl is still "", so A is reloaded;
                // a second failure of A in a row shows the no-data layout. lastErrorUrl is not
                // cleared when a page succeeds, so a later failure of A goes straight to the
                // layout.
                if (lastErrorUrl.equals(failingUrl)) {
                    noDataLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    loadUrl(webView, failingUrl);
                }
                lastErrorUrl = failingUrl;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setProgress(0);
                handler.sendEmptyMessage(1);
                // The animator is null until startLoading creates it; each new page restarts the
                // fake progress from 0.
                if (animator != null) {
                    animator.cancel();
                    animator.start();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar.getProgress() < 50) {
                    progressBar.setProgress(50);
                }
                handler.sendEmptyMessage(2);
                if (animator != null) {
                    animator.cancel();
                }
                // Only the first finished page swaps the full-screen loading view for the content;
                // later pages leave it as it is.
                if (webLoadingView.isLoading()) {
                    webLoadingView.showContent();
                }
            }
        });
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * The page load is started before the animator exists, then a 3000 ms accelerate-decelerate
     * run from 0 to 1 begins.
     */
    private void startLoading() {
        loadUrl(webView, inviteUrl);
        handler.sendEmptyMessage(1);
        animator = ValueAnimator.ofFloat(new float[]{0, 1});
        animator.setDuration(3000L);
        animator.addUpdateListener(animatorListener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void loadUrl(ETWebView webView, String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View clickView) {
        if (clickView == backButton) {
            goBackOrFinish();
        } else if (clickView == noDataLayout) {
            // Retrying keeps lastErrorUrl, so if this URL fails again the layout reappears at
            // once.
            noDataLayout.setVisibility(View.GONE);
            loadUrl(webView, lastErrorUrl);
        }
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setStatusBar() {
        int version = Build.VERSION.SDK_INT;
        // Below API 19 the status bar area is left unchanged.
        if (version < 19) {
            return;
        }
        View statusBarView = findViewById(R.id.status_bar);
        // A status_bar view in the layout is sized to the status bar height and turned black.
        // Without one, a black view of that height is added at the top of the decor view, but only
        // when isStatusBarPadded() returns true.
        if (statusBarView != null) {
            statusBarView.setFitsSystemWindows(true);
            statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
            statusBarView.setBackgroundColor(Color.BLACK);
        } else {
            if (!isStatusBarPadded()) {
                return;
            }
            Window win = getWindow();
            View statusBarView2 = new View(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(this));
            params.gravity = Gravity.TOP;
            statusBarView2.setLayoutParams(params);
            statusBarView2.setBackgroundColor(Color.BLACK);
            ((ViewGroup) win.getDecorView()).addView(statusBarView2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            case 1:
                // Code 1 first drops any hide message still queued, so that message cannot hide
                // the bar just shown.
                handler.removeMessages(2);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                // INVISIBLE keeps the bar's space in the layout, so the page does not shift.
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the back button, going back in web history first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
