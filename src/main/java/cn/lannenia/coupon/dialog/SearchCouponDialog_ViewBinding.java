/*
 * Connects SearchCouponDialog to its layout. The constructor fills the keyword text and header
 * image fields and sends clicks on the Cancel and Search buttons to clickBtn. The buttons have no
 * fields on the dialog, so the views are kept here only so that unbind can remove their listeners.
 * unbind may be called exactly once.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

public class SearchCouponDialog_ViewBinding implements Unbinder {
    private SearchCouponDialog target;

    /**
     * These hold the two button views solely for detaching listeners; no other code reads them.
     */
    private View viewTvSearch;
    private View viewTvCancel;

    public SearchCouponDialog_ViewBinding(final SearchCouponDialog target, View source) {
        this.target = target;

        View view;
        // Missing views or wrong types fail during construction with an exception that names the
        // field, not later as a NullPointerException.
        target.mTvcontent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvcontent'", TextView.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ETNetImageView.class);
        // The Cancel button is looked up without a cast, because it only needs a click listener.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickBtn'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
        // Search shares clickBtn with Cancel, and clickBtn tells them apart by the clicked view's
        // id.
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickBtn'");
        viewTvSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchCouponDialog target = this.target;
        // Calling unbind a second time throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvcontent = null;
        target.mIvBg = null;

        // Removing both listeners frees the dialog from the anonymous classes that referred to it.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;
    }
}
