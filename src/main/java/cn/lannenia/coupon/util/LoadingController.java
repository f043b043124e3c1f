/*
 * Switches a screen between loading, error, empty and content states by driving a LoadingView and
 * the content view found in the given Activity. Every state except content hides the content with
 * GONE. Missing views are skipped.
 */
package cn.lannenia.coupon.util;

import android.app.Activity;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class LoadingController {
    private LoadingView loadingView;
    private View contentView;

    public LoadingController(Activity activity) {
        // Both lookups run once here, so the Activity must already have its layout set. Otherwise
        // both stay null, and every call does nothing to them.
        loadingView = activity.findViewById(R.id.loadingView);
        contentView = activity.findViewById(R.id.content);
    }

    private void setContentVisible(boolean visible) {
        if (contentView != null) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showError() {
        if (loadingView != null) {
            loadingView.showError();
        }
        setContentVisible(false);
    }

    public void setClickListener(LoadingView.OnRetryListener listener) {
        if (loadingView != null) {
            loadingView.setClicklistener(listener);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        setContentVisible(false);
    }

    public void showEmpty() {
        if (loadingView != null) {
            loadingView.showEmpty();
        }
        setContentVisible(false);
    }

    public void showContent() {
        if (loadingView != null) {
            loadingView.showContent();
        }
        setContentVisible(true);
    }
}
