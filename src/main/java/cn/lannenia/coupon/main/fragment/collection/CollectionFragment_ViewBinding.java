/*
 * Extends the list fragment's binding by also connecting the scrolling-text view and the toast
 * container to CollectionFragment fields. Construction runs the parent binding first. unbind nulls
 * the two fields and the target, then lets the parent clear its own, and throws if called twice.
 */
package cn.lannenia.coupon.main.fragment.collection;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.ListFragment_ViewBinding;
import cn.lannenia.coupon.view.AutoChangeTextView;

public class CollectionFragment_ViewBinding extends ListFragment_ViewBinding {
    private CollectionFragment target;

    public CollectionFragment_ViewBinding(CollectionFragment target, View source) {
        super(target, source);
        this.target = target;
        target.acTxtView = Utils.findRequiredViewAsType(source, R.id.ac_txt_view, "field 'acTxtView'", AutoChangeTextView.class);
        target.rlToastParent = Utils.findRequiredViewAsType(source, R.id.rl_toast_parent, "field 'rlToastParent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CollectionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.acTxtView = null;
        target.rlToastParent = null;
        super.unbind();
    }
}
