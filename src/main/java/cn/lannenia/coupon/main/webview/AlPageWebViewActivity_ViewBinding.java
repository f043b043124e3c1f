/*
 * Binds AlPageWebViewActivity's views in Butter Knife style. The constructor looks up each
 * required view in source by id, casts it, and stores it in the target's fields. It also routes
 * clicks on the close icon and back button to onViewClicked. unbind undoes all of this once and
 * must not be called twice.
 */
package cn.lannenia.coupon.main.webview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETWebView;

public class AlPageWebViewActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private AlPageWebViewActivity target;

    /**
     * Held only so unbind can detach the click listeners.
     */
    private View rightIconView;
    private View backButtonView;

    public AlPageWebViewActivity_ViewBinding(final AlPageWebViewActivity target, View source) {
        this.target = target;

        View view;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", ETWebView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Looked up uncast first because the same view serves as both a field and a click source.
        view = Utils.findRequiredView(source, R.id.iv_right_icon, "field 'mIvRightIcon' and method 'onViewClicked'");
        target.mIvRightIcon = Utils.castView(view, R.id.iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
        rightIconView = view;
        // A debouncing listener filters rapid repeated taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", ViewGroup.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mStatusIndicator = Utils.findRequiredViewAsType(source, R.id.status_indicator, "field 'mStatusIndicator'", ViewGroup.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error_hint, "field 'mTvError'", TextView.class);
        // The back button has no field in the activity, only the click binding.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AlPageWebViewActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field in the activity; the click sources are released below.
        target.mWebView = null;
        target.mTvTitle = null;
        target.mIvRightIcon = null;
        target.mRootView = null;
        target.mProgressBar = null;
        target.mStatusIndicator = null;
        target.mTvError = null;

        rightIconView.setOnClickListener(null);
        rightIconView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
