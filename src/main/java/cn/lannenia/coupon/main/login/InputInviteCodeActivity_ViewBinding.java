/*
 * Connects InputInviteCodeActivity's annotated fields and its click handler to views in the
 * inflated layout, and undoes this in unbind. The constructor looks up each required view and
 * throws if one is absent or has the wrong type. Both tv_confirm and tv_match get debouncing
 * listeners that call onViewClicked. unbind clears the fields, detaches both listeners and may run
 * only once.
 */
package cn.lannenia.coupon.main.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

public class InputInviteCodeActivity_ViewBinding implements Unbinder {
    private InputInviteCodeActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View viewMatch;

    private View viewConfirm;

    public InputInviteCodeActivity_ViewBinding(final InputInviteCodeActivity target, View source) {
        this.target = target;

        View view;
        target.mInputInvite = Utils.findRequiredViewAsType(source, R.id.et_invite, "field 'mInputInvite'", EditText.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mImageHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mImageHead'", ETNetImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'mTvConfirm' and method 'onViewClicked'");
        target.mTvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
        viewConfirm = view;
        // DebouncingOnClickListener drops clicks until a re-enable posted to the main thread runs,
        // so a rapid second tap on confirm does not start a second bind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.tv_match, "method 'onViewClicked'");
        viewMatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        InputInviteCodeActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInputInvite = null;
        target.mTvName = null;
        target.mImageHead = null;
        target.mTvConfirm = null;
        target.mRootView = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewMatch.setOnClickListener(null);
        viewMatch = null;
    }
}
