/*
 * Shows a web page in an embedded WebView with an animated progress bar, and a retry overlay when
 * loading fails. When the current URL is a product detail page, it offers a button that fetches
 * product data for the id in the query string and then shows share and buy actions. When launched
 * with the exact authorize URL, it watches redirects for an access token, sends it to the server
 * in bindAccount, stores the returned ids and finishes with a result. The requireLogin flag and
 * loginErrorMessage are shared state: onActivityResult clears the flag when an authorization
 * screen returns, which changes what share and buy do. Fetched details are cached per product id
 * for the life of the activity.
 */
package cn.lannenia.coupon.main.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.cache.DetailPageCache;
import cn.lannenia.coupon.customview.ETWebView;
import cn.lannenia.coupon.dialog.LoadingDialog;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.detail.ShareDetailActivity;
import cn.lannenia.coupon.main.detail.fragment.ProductDetailApi;
import cn.lannenia.coupon.model.TbOauthResult;
import cn.lannenia.coupon.model.bean.TbOauthBean;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.model.bean.detail.ProductDetailBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.TaobaoBindHelper;
import cn.lannenia.coupon.util.UserInfoStore;

import java.util.HashMap;
import java.util.Map;

public class TaoBaoWebViewActivity extends BaseActivity {

    /**
     * onCreate, onPageStarted and shouldOverrideUrlLoading compare against this with
     * TextUtils.equals, so any difference in the string (parameter order, case) means the OAuth
     * overlay and token capture do not happen.
     */
    private static final String OAUTH_URL = "https://oauth.taobao" +
            ".com/authorize?response_type=token&client_id=YOUR_CLIENT_ID&state=sample&view=wap";
    /**
     * Set once in onCreate from the launch intent and never updated on navigation, so token
     * capture depends only on how the activity was started.
     */
    private String currentUrl;
    @BindView(R.id.tv_top_tips)
    TextView mTopTips;
    @BindView(R.id.webview)
    ETWebView mWebView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.iv_right_icon)
    ImageView mIvRightIcon;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.tv_buy)
    TextView mTvBuy;
    @BindView(R.id.bottom)
    LinearLayout mBottom;
    @BindView(R.id.tv_get_detail)
    TextView mTvDetail;
    @BindView(R.id.root)
    ViewGroup mRootView;
    @BindView(R.id.view_stub_oauth)
    ViewStub mViewStubOauth;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.status_bar)
    View mStatusBar;
    @BindView(R.id.status_indicator)
    ViewGroup mStatusIndicator;
    @BindView(R.id.tv_error_hint)
    TextView mTvError;

    /**
     * Created in onCreate; loadProductDetail and bindAccount both call it, so they must not run
     * before onCreate.
     */
    private ProductDetailApi detailLoader;

    /**
     * Keyed by the product id read from the page URL; only successful fetches are stored, so a
     * failed lookup is retried on the next click.
     */
    private Map<String, ProductDetail> productDetailCache = new HashMap<>();

    /**
     * Created lazily by showLoading and then reused; hideLoading does nothing while it is still
     * null.
     */
    private LoadingDialog loadingDialog;

    private View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The error overlay is hidden before reloading; onReceivedError shows it again if the
            // reload fails too.
            mStatusIndicator.setVisibility(View.GONE);
            mWebView.reload();
        }
    };

    /**
     * 授权页面返回结果后置为 false
     */
    private boolean requireLogin = true;

    /**
     * Shown by shareProduct and onBuyClicked once requireLogin is false and the needed id is
     * missing; onActivityResult replaces it with the "error_content" extra, which is null when
     * that extra is absent.
     */
    private String loginErrorMessage = "";

    /**
     * Runs from 0 to 1 over 3 seconds; started in onCreate, restarted on each page start,
     * cancelled when a page finishes or fails.
     */
    private ValueAnimator progressAnimator;
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator
            .AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Float value = (Float) animation.getAnimatedValue();

            // Scales the animated fraction to 0–90, so the animation alone never fills the bar; a
            // value of 0.5 gives progress 45.
            int progress = ((int) (value * 90));

            // Progress only moves forward, so a frame never lowers a higher value that is already
            // set.
            if (progress > mProgressBar.getProgress()) {
                mProgressBar.setProgress(progress);
            }
        }
    };

    /**
     * 点击显示详情
     */
    private View.OnClickListener showDetailClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the page URL stored by updateDetailTip; loadProductDetail extracts the
            // product id from it again.
            String url = (String) v.getTag();
            loadProductDetail(url);
        }
    };

    /**
     * 购买
     */
    private View.OnClickListener buyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            // After a failed detail fetch, loadProductDetail tags the view with the product id
            // string, so buying goes ahead with that id and no detail object.
            if (object instanceof String) {
                String url = (String) object;
                TradeHelper.showProductDetail(TaoBaoWebViewActivity.this, null, url);
            }
        }
    };


    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows the title of each loaded page.
            mTvTitle.setText(title);
        }

    };
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Raises the bar to at least 50 before hiding it, then stops the animator so that
            // later frames do not change it.
            if (mProgressBar.getProgress() < 50) {
                mProgressBar.setProgress(50);
            }
            mProgressBar.setVisibility(View.INVISIBLE);
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every new page checks again whether it is a detail page, which resets the bottom bar
            // and the button tags.
            updateDetailTip(url);

            // Setting a ViewStub to VISIBLE inflates its layout, so the OAuth overlay is only
            // created when the exact authorize URL loads.
            if (TextUtils.equals(url, OAUTH_URL)) {
                mViewStubOauth.setVisibility(View.VISIBLE);
            } else {
                mViewStubOauth.setVisibility(View.GONE);
            }

            // Cancelling before starting restarts a running animation from 0 instead of letting it
            // continue from its current point.
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
            if (progressAnimator != null) {
                progressAnimator.cancel();
                progressAnimator.start();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String
                failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mProgressBar.setVisibility(View.INVISIBLE);
            mProgressBar.setProgress(0);
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            // For code 1000, the launch URL is loaded again through TradeHelper with interception
            // off (false). Any other code shows the overlay, which reloads when tapped through
            // reloadClickListener.
            if (errorCode == 1000) {
                //错误码为 1000 时重新加载原始链接
                String url = getIntent().getStringExtra("url");

                TradeHelper.showH5Trade(TaoBaoWebViewActivity.this, false, mWebView, url,
                        webViewClient, chromeClient);
            } else {
                mStatusIndicator.setVisibility(View.VISIBLE);
                mTvError.setText("加载失败，点击重试");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Redirects are only scanned when the activity was launched with the authorize URL.
            // The token comes from the URI fragment, split on "&" and then "=": the fragment
            // "access_token=abc&expires_in=10" gives "abc". Only the first matching pair is bound.
            // Every path returns false, so the WebView still loads the URL itself.
            if (TextUtils.equals(currentUrl, OAUTH_URL)) {
                if (url.startsWith("https://oauth.taobao.com") && url.contains("access_token")) {
                    Uri uri = Uri.parse(url);

                    String fragment = uri.getFragment();
                    if (TextUtils.isEmpty(fragment)) {
                        return false;
                    }

                    String[] kvArray = fragment.split("&");

                    for (String kv : kvArray) {
                        if (!kv.contains("access_token")) {
                            continue;
                        }

                        String tbToken = kv.split("=")[1];
                        bindAccount(tbToken);
                        return false;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Passes no extras, so the request code stays -1 and, under Android's startActivityForResult
     * rules, no result is delivered.
     */
    public static void launch(Activity activity, String url) {
        launchWithExtras(activity, url, null);
    }

    /**
     * All extras are copied into the intent, so "bind_code", which bindAccount reads, can be
     * supplied here. The request code comes from "request_code", and getInt gives 0 when it is
     * missing.
     */
    public static void launchWithExtras(Activity activity, String url, Bundle extras) {
        Intent intent = new Intent(activity, TaoBaoWebViewActivity.class);
        intent.putExtra("url", url);

        int requestCode = -1;
        if (extras != null) {
            intent.putExtras(extras);
            requestCode = extras.getInt("request_code");
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Works the same as launchWithExtras, but the result is delivered to the fragment instead of
     * an activity.
     */
    public static void launchFromFragment(Fragment fragment, String url, Bundle extras) {
        Intent intent = new Intent(fragment.getContext(), TaoBaoWebViewActivity.class);
        intent.putExtra("url", url);

        int requestCode = -1;
        if (extras != null) {
            intent.putExtras(extras);
            requestCode = extras.getInt("request_code");
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 分享
     */
    void shareProduct(View shareView) {
        // Sharing goes ahead while requireLogin is still true or a relation id is stored; it needs
        // the ProductDetail tag set by showProductDetail, and otherwise does nothing.
        String relationId = UserInfoStore.getInstance(this).getTbRelationId();

        if (requireLogin || !TextUtils.isEmpty(relationId)) {
            Object obTag = shareView.getTag();

            if (obTag instanceof ProductDetail) {
                ShareDetailActivity.launch(this, (ProductDetail) obTag);
            }
        } else {
            //授权未成功，提示返回的错误信息
            CommonUtils.showToast(this, loginErrorMessage);
        }
    }

    /**
     * 显示商品详情
     */
    void showProductDetail(ProductDetail detail) {
        // Swaps the detail button for the bottom bar and tags both buttons with the detail for
        // shareProduct and onBuyClicked. The share label includes the commission only when it
        // parses above 0. The buy label uses the coupon amount first, then commission: coupon "0"
        // with commission "1.5" gives buy_commission.
        mTvDetail.setVisibility(View.GONE);
        mBottom.setVisibility(View.VISIBLE);
        mTvShare.setTag(detail);
        mTvBuy.setTag(detail);

        String commission = detail.getCommission();
        double commissionNum = CommonUtils.parseDoubleSafe(commission);
        mTvShare.setText(commissionNum <= 0 ? getString(R.string.share) :
                getString(R.string.share_commission_holder, commission));

        String volume = detail.getCouponAmount();
        double volumeNum = CommonUtils.parseDoubleSafe(volume);
        if (volumeNum > 0) {
            mTvBuy.setText(getString(R.string.get_coupon_holder, volume));
        } else {
            mTvBuy.setText(commissionNum > 0 ? R.string.buy_commission : R.string.buy_immediately);
        }
    }

    void updateDetailTip(String url$) {
        // A non-empty result marks a detail page; loadProductDetail later uses the same value as
        // the name of the query parameter that holds the product id.
        String detailParamKey = DetailPageCache.getDetailParam(url$);
        if (!TextUtils.isEmpty(detailParamKey)) {
            // The Fade transition runs only on API 19 and above, where TransitionManager is
            // available; older devices switch visibility without animation.
            if (Build.VERSION.SDK_INT >= 19) {
                TransitionManager.beginDelayedTransition(mRootView, new Fade(Fade.IN));
            }

            mBottom.setVisibility(View.GONE);
            mTvDetail.setText(R.string.search_detail_commission);
            mTvDetail.setOnClickListener(showDetailClickListener);

            mTopTips.setVisibility(View.VISIBLE);
            mTvDetail.setVisibility(View.VISIBLE);
            mTvDetail.setTag(url$);
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                TransitionManager.beginDelayedTransition(mRootView, new Fade(Fade.OUT));
            }
            mTopTips.setVisibility(View.GONE);
            mBottom.setVisibility(View.GONE);

            mTvDetail.setText(R.string.search_detail_commission);
            mTvDetail.setVisibility(View.GONE);
            mTvDetail.setOnClickListener(null);
            // Clearing all three tags makes detail, share and buy clicks do nothing on pages that
            // are not detail pages.
            mTvDetail.setTag(null);
            mTvBuy.setTag(null);
            mTvShare.setTag(null);
        }
    }

    /**
     * Reuses the one dialog: if it is already showing, only its texts change instead of showing it
     * again.
     */
    void showLoading(String message, String action) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.setLoadingTitle(message);
            loadingDialog.setActionText(action);
        } else {
            loadingDialog.showWithText(message, action);
        }
    }

    /**
     * Works like shareProduct, but checks the stored special id instead of the relation id, and
     * passes the product id as a string.
     */
    void onBuyClicked(View view) {
        UserInfoStore userInfoStore = UserInfoStore.getInstance(this);
        String specialId = userInfoStore.getTbSpecialId();
        if (requireLogin || !TextUtils.isEmpty(specialId)) {
            Object object = view.getTag();
            if (object instanceof ProductDetail) {
                ProductDetail productDetail = (ProductDetail) object;
                TradeHelper.showProductDetail(this, productDetail, String.valueOf(productDetail
                        .getProductId()));
            }
        } else {
            CommonUtils.showToast(this, loginErrorMessage);
        }
    }

    /**
     * 加载商品详情
     */
    void loadProductDetail(String url$) {
        // Returns silently if the URL has no detail parameter key or the product id is empty. A
        // cached detail is shown at once, with no login check.
        final Uri uri = Uri.parse(url$);
        String detailParamKey = DetailPageCache.getDetailParam(url$);
        if (TextUtils.isEmpty(detailParamKey)) {
            return;
        }

        final String productId = uri.getQueryParameter(detailParamKey);
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        ProductDetail cache = productDetailCache.get(productId);
        if (cache != null) {
            showProductDetail(cache);
        } else {
            // While requireLogin is true, a true result from bindIfNeeded stops here; when
            // authorization returns, onActivityResult clicks mTvDetail again to retry this method.
            if (requireLogin && TaobaoBindHelper.bindIfNeeded(this, 3, this)) {
                return;
            }
            showLoading("正在查询", "");
            detailLoader.fetchTkUrl(this, 0, productId, 0, 0, "", "", new
                    DefaultApiCallback<ProductDetailBean>() {
                        @Override
                        public void onError(ApiError error) {
                            super.onError(error);
                            // On failure the detail button turns into a buy button tagged with the
                            // product id, which buyClickListener handles.
                            hideLoading();
                            mTvDetail.setTag(productId);
                            mTvDetail.setText(R.string.buy_immediately);
                            mTvDetail.setOnClickListener(buyClickListener);
                        }

                        @Override
                        public void onSuccess(ProductDetailBean bean) {
                            super.onSuccess(bean);
                            hideLoading();
                            // A null bean, a non-success status or null data all go to
                            // onError(null), which gives the same buy fallback.
                            if (bean != null && bean.getStatus() == ApiClient.SUCCESS && bean.data != null) {
                                productDetailCache.put(productId, bean.data);
                                showProductDetail(bean.data);
                            } else {
                                onError(null);
                            }
                        }
                    });
        }
    }

    /**
     * 绑定账号
     */
    void bindAccount(String tbToken) {
        final UserInfoStore userInfoStore = UserInfoStore.getInstance(this);

        // The "bind_code" extra defaults to 0 and is sent to the server as a string.
        int bindFrom = getIntent().getIntExtra("bind_code", 0);
        showLoading("授权中", "");

        DefaultApiCallback<TbOauthResult> callback = new
                DefaultApiCallback<TbOauthResult>() {
                    @Override
                    public void onError(ApiError error) {
                        super.onError(error);
                        hideLoading();
                        CommonUtils.showToast(getApplicationContext(), error.getMessage());
                        TaoBaoWebViewActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(TbOauthResult tbOauthResult) {
                        super.onSuccess(tbOauthResult);
                        hideLoading();
                        ApiError error;
                        // Both ids are stored even when one is empty, before the completeness
                        // check below.
                        if (tbOauthResult.data != null && tbOauthResult.getStatus() == ApiClient.SUCCESS) {
                            TbOauthBean bean = tbOauthResult.data;
                            String specialId = bean.getSpecialId();
                            String relationId = bean.getRelationId();
                            userInfoStore.setTbSpecialId(specialId);
                            userInfoStore.setTbRelationId(relationId);
                            // Both outcomes set RESULT_OK; the caller must check "error_content"
                            // to tell them apart. The incomplete case then toasts and finishes
                            // through onError.
                            if (!TextUtils.isEmpty(relationId) && !TextUtils.isEmpty(specialId)) {
                                TaoBaoWebViewActivity.this.setResult(RESULT_OK);
                                TaoBaoWebViewActivity.this.finish();
                            } else {
                                Intent result = new Intent();
                                result.putExtra("error_content", tbOauthResult.getDesc());
                                TaoBaoWebViewActivity.this.setResult(RESULT_OK, result);
                                error = new ApiError(new Throwable(tbOauthResult.getDesc()),
                                        tbOauthResult.getStatus());
                                onError(error);
                            }
                        } else {
                            error = new ApiError(new Throwable(tbOauthResult.getDesc()),
                                    tbOauthResult.getStatus());
                            onError(error);
                        }
                    }
                };
        detailLoader.bindPublisher(this, tbToken, String.valueOf(bindFrom), callback);

    }

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 200, 100 and 300 with RESULT_OK clear requireLogin and record any error
        // text. performClick then retries the detail lookup through the click listener on
        // mTvDetail; off a detail page that listener is null and the click does nothing.
        if ((requestCode == 200 || requestCode == 100 || requestCode == 300)
                && resultCode == RESULT_OK) {
            requireLogin = false;
            if (data != null) {
                loginErrorMessage = data.getStringExtra("error_content");
            }
            mTvDetail.performClick();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history, and leaves the activity only when there
        // is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound views are used right after this, so they must already be bound when
        // setContentView returns.
        setContentView(R.layout.layout_taobao_webview);
        detailLoader = new ProductDetailApi(this);
        mIvRightIcon.setImageResource(R.drawable.icon_close_white);
        mIvRightIcon.setVisibility(View.VISIBLE);
        mStatusIndicator.setOnClickListener(reloadClickListener);

        // Started here so the first page load, which begins before any onPageStarted, also shows
        // progress.
        progressAnimator = ValueAnimator.ofFloat(0, 1);
        progressAnimator.setDuration(3000);
        progressAnimator.addUpdateListener(progressUpdateListener);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.start();

        String url = getIntent().getStringExtra("url");
        currentUrl = url;
        // OAuth interception is switched on only for the exact authorize URL.
        boolean interceptOauth = TextUtils.equals(url, OAUTH_URL);
        TradeHelper.showH5Trade(this, interceptOauth, mWebView, url, webViewClient,
                chromeClient);
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent, stopped and cleared of its clients before
        // destroy, so no callback reaches this activity afterwards. Nulling the field keeps
        // onBackPressed's null check valid. Exceptions are only logged, so super.onDestroy still
        // runs.
        try {
            if (mWebView != null) {
                ViewParent parent = mWebView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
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
     * The close icon finishes at once, while the back button goes through onBackPressed and steps
     * back through the web history first.
     */
    @OnClick({R.id.btn_back, R.id.iv_right_icon, R.id.tv_buy, R.id.tv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_share:
                shareProduct(view);
                break;
            case R.id.tv_buy:
                onBuyClicked(view);
                break;
            case R.id.iv_right_icon:
                finish();
                break;
            default:
                break;
        }
    }
}
