/*
 * Hosts a WebView that shows a Baichuan trade page, either the shopping cart or the order list,
 * picked from the int "type" extra read in onCreate. The WebView has no real progress source, so a
 * ValueAnimator fakes one. It moves the bar toward 90 over three seconds. webClient resets and
 * restarts it when a page starts, and cancels it when the page finishes or fails. A failed load
 * shows a status overlay, and tapping the overlay hides it and reloads. Back walks the web history
 * before closing, and onDestroy detaches and destroys the WebView before the activity goes away.
 */
package cn.lannenia.coupon.main.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.Logger;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETWebView;
import cn.lannenia.coupon.main.auth.TradeResultCallback;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;

public class AlPageWebViewActivity extends BaseActivity {

    @BindView(R.id.webview)
    ETWebView mWebView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.root)
    ViewGroup mRootView;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.status_indicator)
    ViewGroup mStatusIndicator;
    @BindView(R.id.tv_error_hint)
    TextView mTvError;

    private ValueAnimator animator;

    /**
     * Sends type 2, which onCreate routes to the orders page; only the value 1 (also the default
     * when the extra is absent) selects the cart.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AlPageWebViewActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Hides the error overlay before reloading so a good reload shows the page; if it fails again,
     * onReceivedError makes the overlay visible once more.
     */
    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mStatusIndicator.setVisibility(View.GONE);
            mWebView.reload();
        }
    };

    /**
     * Turns the animated fraction 0..1 into 0..90 and only ever moves the bar forward; e.g.
     * fraction 0.5 gives 45, which is ignored if the bar already shows 50.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int progress = (int) (((float) animation.getAnimatedValue()) * 90);
            if (progress > mProgressBar.getProgress()) {
                mProgressBar.setProgress(progress);
            }
        }
    };

    /**
     * Passed to the trade SDK so the loaded page's title lands in the header.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            mTvTitle.setText(title);
        }
    };

    WebViewClient webClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.log("CardWebView onPageStarted url:" + url);
            // Each new page starts the bar from 0; cancel then start replays the animation from
            // fraction 0 instead of continuing an earlier run.
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
            if (animator != null) {
                animator.cancel();
                animator.start();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log("CardWebView onPageFinished url:" + url);
            // Raises the bar to at least 50 before hiding it; a later onPageStarted resets it to 0
            // anyway.
            if (mProgressBar.getProgress() < 50) {
                mProgressBar.setProgress(50);
            }
            mProgressBar.setVisibility(View.INVISIBLE);
            if (animator != null) {
                animator.cancel();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Clears the bar and stops the animation so it can't keep advancing behind the error
            // overlay, then shows the overlay whose tap handler reloads.
            mProgressBar.setVisibility(View.INVISIBLE);
            mProgressBar.setProgress(0);
            if (animator != null) {
                animator.cancel();
            }

            mStatusIndicator.setVisibility(View.VISIBLE);
            mTvError.setText("加载失败，点击重试");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log("CardWebView shouldOverrideUrlLoading url:" + url);
            // Returning false lets the WebView load every URL itself; the override only logs.
            return false;
        }
    };

    /**
     * Passes this activity's webClient and chromeClient into the SDK call, so the page it loads
     * into mWebView still drives the progress bar, title and error overlay; trade results go to
     * TradeResultCallback.
     */
    public void showCartPage() {
        AlibcMyCartsPage myCartsPage = new AlibcMyCartsPage();

        AlibcTrade.show(this, mWebView, webClient, chromeClient, myCartsPage, new
                AlibcShowParams(OpenType.Auto, false), null, null, new TradeResultCallback());
    }

    public void showOrdersPage() {
        AlibcMyOrdersPage myOrdersPage = new AlibcMyOrdersPage(0, true);

        // Same call as showCartPage, differing only in the page object.
        AlibcTrade.show(this, mWebView, webClient, chromeClient, myOrdersPage, new
                AlibcShowParams(OpenType.Auto, false), null, null, new TradeResultCallback());
    }

    @Override
    public void onBackPressed() {
        // Null check matters because onDestroy sets mWebView to null.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_alpage_webview);
        mIvRightIcon.setImageResource(R.drawable.icon_close_white);
        mIvRightIcon.setVisibility(View.VISIBLE);
        mStatusIndicator.setOnClickListener(reloadListener);

        // Started before the page is requested so the bar moves at once; onPageStarted restarts it
        // for each page load.
        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(3000);
        animator.addUpdateListener(animatorUpdateListener);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // Default 1 when the extra is missing, so an intent built without start() opens the cart.
        int key = getIntent().getIntExtra("type", 1);
        if (key == 1) {
            showCartPage();
        } else {
            showOrdersPage();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                // Detaches the view, stops loading and drops both clients before destroy, so no
                // callback can touch views after teardown; any exception is printed and swallowed
                // so super.onDestroy still runs.
                ViewParent parent = mWebView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.stopLoading();
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * The close icon finishes outright, while the back button goes through onBackPressed and its
     * web-history check.
     */
    @OnClick({R.id.iv_right_icon, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_right_icon:
                finish();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }
}
