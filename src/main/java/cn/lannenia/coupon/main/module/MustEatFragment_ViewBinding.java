/*
 * Binds MustEatFragment's status bar spacer and title on top of the list bindings made by
 * ListFragment_ViewBinding, and routes back-button clicks to onViewClicked. Its unbind clears its
 * own fields and listener before handing over to the parent's unbind.
 */
package cn.lannenia.coupon.main.module;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.ListFragment_ViewBinding;

public class MustEatFragment_ViewBinding extends ListFragment_ViewBinding {
    private MustEatFragment target;
    private View backButton;
    public MustEatFragment_ViewBinding(final MustEatFragment target, View source) {
        // The parent constructor binds the inherited list fields first.
        super(target, source);
        this.target = target;
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backButton = view;
        // Debounced, so rapid taps call onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MustEatFragment target = this.target;
        // Because target is cleared here, a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mStatusBar = null;
        target.mTvTitle = null;
        backButton.setOnClickListener(null);
        backButton = null;
        // Called last, so the parent clears the inherited fields after this class has cleared its
        // own.
        super.unbind();
    }
}
