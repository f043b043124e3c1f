/*
 * Connects SelectSexActivity's two image fields and three clickable views to the activity, and
 * disconnects them in unbind. The click targets are the ll_man, ll_women and btn_sure views rather
 * than the images, each forwarding through a debouncing listener to men, women or sure.
 */
package cn.lannenia.coupon.main.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class SelectSexActivity_ViewBinding implements Unbinder {
    private SelectSexActivity target;

    /**
     * Held only so unbind can remove the listeners; the activity keeps no field for these views.
     */
    private View manView;
    private View womenView;
    private View sureView;

    public SelectSexActivity_ViewBinding(final SelectSexActivity target, View source) {
        this.target = target;

        target.img_man = Utils.findRequiredViewAsType(source, R.id.img_man, "field 'img_man'", ImageView.class);
        target.img_women = Utils.findRequiredViewAsType(source, R.id.img_women, "field 'img_women'", ImageView.class);
        // A missing id throws at construction, with the quoted method name in the message.
        View view = Utils.findRequiredView(source, R.id.ll_man, "method 'men'");
        manView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.men();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_women, "method 'women'");
        womenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.women();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_sure, "method 'sure'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sure();
            }
        });
    }

    @Override
    public void unbind() {
        SelectSexActivity target = this.target;
        // A repeated unbind throws here, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_man = null;
        target.img_women = null;

        manView.setOnClickListener(null);
        manView = null;
        womenView.setOnClickListener(null);
        womenView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
