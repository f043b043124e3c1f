/*
 * Connects a ProductListActivity to its layout: the constructor fills the activity's title field
 * from the source view and routes back-button clicks, through a debouncing listener, to clickBack.
 * unbind undoes both and may be called only once.
 */
package cn.lannenia.coupon.main.product.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class ProductListActivity_ViewBinding implements Unbinder {

    private ProductListActivity mAct;
    private View backView;

    public ProductListActivity_ViewBinding(final ProductListActivity activity, View source) {
        this.mAct = activity;

        activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        ProductListActivity activity = this.mAct;
        // mAct doubles as the bound flag. The first unbind clears it, so a second call finds null
        // and throws instead of touching views already released.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.mAct = null;
            activity.mTvTitle = null;

            backView.setOnClickListener(null);
            backView = null;
        }
    }

}
