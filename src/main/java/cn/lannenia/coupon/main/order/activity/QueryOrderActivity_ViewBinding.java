/*
 * Connects QueryOrderActivity's layout to its fields. The constructor looks up seven views in the
 * given root, stores them, and routes clicks on the query and back views to onViewClicked through
 * debouncing listeners. unbind may run once; it clears the fields and removes both click
 * listeners.
 */
package cn.lannenia.coupon.main.order.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class QueryOrderActivity_ViewBinding implements Unbinder {
    private QueryOrderActivity target;

    /**
     * Kept so that unbind can remove this view's click listener.
     */
    private View viewTvQuery;

    private View viewBtnBack;

    public QueryOrderActivity_ViewBinding(final QueryOrderActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or of the wrong type; the quoted text names
        // the field in that error.
        target.mTvQueryHint = Utils.findRequiredViewAsType(source, R.id.tv_query_hint, "field 'mTvQueryHint'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtOrderNumber = Utils.findRequiredViewAsType(source, R.id.et_order_number, "field 'mEtOrderNumber'", EditText.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mViewStubSuccess = Utils.findRequiredViewAsType(source, R.id.view_stub_success, "field 'mViewStubSuccess'", ViewStub.class);
        // tv_query is both the mTvQuery field, which the text watcher enables and disables, and a
        // click source; a disabled view receives no clicks.
        view = Utils.findRequiredView(source, R.id.tv_query, "field 'mTvQuery' and method 'onViewClicked'");
        target.mTvQuery = Utils.castView(view, R.id.tv_query, "field 'mTvQuery'", TextView.class);
        viewTvQuery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        QueryOrderActivity target = this.target;
        // Throws if an earlier call has already cleared the bindings.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvQueryHint = null;
        target.mTvTitle = null;
        target.mEtOrderNumber = null;
        target.mTvHint = null;
        target.mScrollView = null;
        target.mViewStubSuccess = null;
        target.mTvQuery = null;

        // Listeners are removed so that these views no longer reach the activity through them.
        viewTvQuery.setOnClickListener(null);
        viewTvQuery = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
