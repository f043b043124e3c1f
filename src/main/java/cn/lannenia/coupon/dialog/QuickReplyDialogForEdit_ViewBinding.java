/*
 * Connects QuickReplyDialogForEdit to its layout. The constructor fills the text-box, button and
 * title fields and sends clicks on both buttons to the dialog's onclick method. unbind undoes this
 * exactly once. The button views are also kept here, so their listeners can be removed even after
 * the dialog's fields have been cleared.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class QuickReplyDialogForEdit_ViewBinding implements Unbinder {
    private QuickReplyDialogForEdit target;

    private View viewTvCancel;
    private View viewTvOk;

    public QuickReplyDialogForEdit_ViewBinding(final QuickReplyDialogForEdit target, View source) {
        this.target = target;

        View view;
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEditText'", EditText.class);
        // The Cancel view is looked up once and used twice: it is cast into the mTvCancel field
        // and it also receives the click listener. The message names both uses, for the exception
        // raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onclick'");
        target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, and onclick tells Cancel from OK by its id.
                target.onclick(v);
            }
        });
        // OK follows the same pattern as Cancel: a single lookup fills mTvOk and carries the
        // debounced click handler.
        view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onclick'");
        target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }


    @Override
    public void unbind() {
        QuickReplyDialogForEdit target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.mTvCancel = null;
        target.mTvOk = null;
        target.mTvTitle = null;

        // Listeners are removed through the views kept here, because the dialog's button fields
        // were just set to null.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
    }
}
