/*
 * Butter Knife binding for TopicClassifyPop. It stores the grid list into mRecyclerView and sends
 * clicks on the close icon to closePop. It keeps that view so unbind can detach the listener.
 * unbind clears the field and throws if called twice.
 */
package cn.lannenia.coupon.main.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class TopicClassifyPop_ViewBinding implements Unbinder {
    private TopicClassifyPop target;

    private View viewClose;

    public TopicClassifyPop_ViewBinding(final TopicClassifyPop target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        // The close icon has no field; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'closePop'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p1) {
                target.closePop();
            }
        });
    }

    @Override
    public void unbind() {
        TopicClassifyPop target = this.target;
        // Guards against a second unbind touching views that were already cleared.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;

        // Removing the listener drops its reference to the popup object.
        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
