/*
 * Connects SearchProductResultActivity's layout to its fields and binds clicks on the search text
 * and the back button to clickFinish, so tapping either one finishes the activity. The two
 * clickable views are kept so unbind can remove their listeners. unbind clears the activity's four
 * view fields and may run once, since a second call throws IllegalStateException.
 */
package cn.lannenia.coupon.main.product.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class SearchProductResultActivity_ViewBinding implements Unbinder {
    private SearchProductResultActivity target;

    private View titleView;
    private View backView;

    public SearchProductResultActivity_ViewBinding(final SearchProductResultActivity target, View view) {
        this.target = target;

        // The description names both the field and the method because this one view serves as
        // each; a missing id throws with that text.
        View titleView = Utils.findRequiredView(view, R.id.edit_search, "field 'mTextTitle' and method 'clickFinish'");
        target.mTextTitle = Utils.castView(titleView, R.id.edit_search, "field 'mTextTitle'", TextView.class);
        this.titleView = titleView;
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFinish(v);
            }
        });
        target.recycler_tags = Utils.findRequiredViewAsType(view, R.id.recycler_tags, "field 'recycler_tags'", RecyclerView.class);
        target.mLayoutEmptyTitle = Utils.findRequiredViewAsType(view, R.id.empty_title, "field 'mLayoutEmptyTitle'", LinearLayout.class);
        target.mSortLayout = Utils.findRequiredViewAsType(view, R.id.sortLayout, "field 'mSortLayout'", LinearLayout.class);

        // The back button is bound only for its click and has no field on the activity.
        View backView = Utils.findRequiredView(view, R.id.btn_back, "method 'clickFinish'");
        this.backView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFinish(v);
            }
        });
    }

    @Override
    public void unbind() {
        SearchProductResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the rest makes any later unbind call fail at the check above.
        this.target = null;

        target.mTextTitle = null;
        target.recycler_tags = null;
        target.mLayoutEmptyTitle = null;
        target.mSortLayout = null;

        this.titleView.setOnClickListener(null);
        this.titleView = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
