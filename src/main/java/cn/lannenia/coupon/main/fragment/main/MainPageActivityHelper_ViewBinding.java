/*
 * Finds the helper's two row containers and its divider in a given root view and assigns them to
 * the helper's fields; unbind sets those fields back to null. The required lookups fail with an
 * exception when an id is missing from the root.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class MainPageActivityHelper_ViewBinding implements Unbinder {
    private MainPageActivityHelper target;

    public MainPageActivityHelper_ViewBinding(MainPageActivityHelper target, View source) {
        this.target = target;

        target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container_1, "field 'mContainer1'", LinearLayout.class);
        target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container_2, "field 'mContainer2'", LinearLayout.class);
        target.mViewLineHon = Utils.findRequiredView(source, R.id.view_line_hon, "field 'mViewLineHon'");
    }

    @Override
    public void unbind() {
        MainPageActivityHelper target = this.target;
        // Unbinding a second time throws, because the target reference is cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContainer1 = null;
        target.mContainer2 = null;
        target.mViewLineHon = null;
    }
}
