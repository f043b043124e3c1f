package cn.lannenia.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.lannenia.coupon.R;

import com.gyf.barlibrary.ImmersionBar;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's activities: a LifecycleProvider (RxLifecycle), the activity itself as
 * {@code activity}/{@code mActivity}/{@code context}/{@code mContext}, ButterKnife bound by
 * setContentView, and the hooks a page overrides for its window: full screen, status bar,
 * swipe back and page statistics.
 */
public class BaseActivity extends RxAppCompatActivity {
    private static final String TAG = "BaseActivity";

    protected Activity activity;
    protected Activity mActivity;
    protected Context context;
    protected Context mContext;
    /** The window's status-bar settings; a page may change them and init() again. */
    protected ImmersionBar statusBarHelper;

    private ProgressBar loadingView;
    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean swiping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        mActivity = this;
        context = this;
        mContext = this;
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        statusBarHelper = ImmersionBar.with(this);
        if (Build.VERSION.SDK_INT >= 21 && !isFullScreen() && isStatusBarEnabled() && isImmersionEnabled()) {
            // Transparent status bar with the page laid out behind it, or below it when padded.
            statusBarHelper.fitsSystemWindows(isStatusBarPadded()).init();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && !isToolbarEnabled()) {
            actionBar.hide();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPageStatsEnabled()) {
            trackPage("page_start");
        }
    }

    @Override
    protected void onPause() {
        if (isPageStatsEnabled()) {
            trackPage("page_end");
        }
        super.onPause();
    }

    /** Properties recorded with this page's statistics events (module, content id...). */
    public JSONObject getTrackProperties() throws JSONException {
        return new JSONObject();
    }

    /** The page's content is shown: recorded with the page statistics. */
    public void onPageShow() {
        trackPage("page_show");
    }

    /** The page's content is hidden (reloading): recorded with the page statistics. */
    public void onPageHide() {
        trackPage("page_hide");
    }

    private void trackPage(String event) {
        try {
            JSONObject properties = getTrackProperties();
            Log.i(TAG, event + " " + getClass().getSimpleName() + " " + (properties == null ? "{}" : properties));
        } catch (JSONException e) {
            Log.w(TAG, event + " " + getClass().getSimpleName(), e);
        }
    }

    /** Shows a progress spinner over the page until hideLoading. */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = new ProgressBar(this);
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(loadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
    }

    public void hideLoading() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Tells the user that a load failed: its message, or a general one. */
    public void showException(Throwable e) {
        dismissLoading();
        String message = e == null ? null : e.getMessage();
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.base_load_failed) : message,
                Toast.LENGTH_SHORT).show();
    }

    public void onError(Throwable e) {
        Log.w(TAG, getClass().getSimpleName(), e);
        showException(e);
    }

    /**
     * Swipe back: a drag to the right that starts at the left edge slides the page along and
     * closes it when let go past a third of its width.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isSwipeBackEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        View page = findViewById(android.R.id.content);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX < 20 * getResources().getDisplayMetrics().density;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !swiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    onSwipeStart();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    page.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                if (swiping) {
                    swiping = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > page.getWidth() / 3f) {
                        finish();
                    } else {
                        page.setTranslationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A swipe back has started. */
    public void onSwipeStart() {
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    /** Full screen: no status bar. */
    protected boolean isFullScreen() {
        return false;
    }

    /** Whether this base styles the status bar at all; false leaves it to the page. */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /** Immersive status bar: transparent, with the page laid out behind it. */
    public boolean isImmersionEnabled() {
        return true;
    }

    /** With an immersive status bar, the content starts below it instead of behind it. */
    public boolean isStatusBarPadded() {
        return true;
    }

    /** Whether the window's action bar shows; false hides it. */
    public boolean isToolbarEnabled() {
        return true;
    }

    /** Whether page start and end are recorded with the page statistics. */
    public boolean isPageStatsEnabled() {
        return true;
    }
}
