/*
 * Connects FansSearchActivity's layout to its fields and click handlers, and takes those
 * connections apart again. The constructor finds each view in source, stores the four annotated
 * fields on the target, and attaches debounced click listeners that call clickClear, clickSearch
 * and clickBack. The clickable views are kept so that unbind can detach them. unbind works once:
 * it nulls the target first, so a second call throws.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class FansSearchActivity_ViewBinding implements Unbinder {
    private FansSearchActivity target;

    private View backView;

    private View clearView;

    private View searchView;

    public FansSearchActivity_ViewBinding(final FansSearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        // iv_clear is both a field and a click target, so it is looked up once as a plain View,
        // then cast for the field and kept as clearView.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'clickClear'");
        target.iv_clear = Utils.castView(view, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClear();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_search, "method 'clickSearch'");
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    public void unbind() {
        FansSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_search = null;
        target.recyclerView = null;
        target.loadingView = null;
        target.iv_clear = null;

        // Removing the listeners drops the references to the activity that the anonymous listener
        // classes hold.
        clearView.setOnClickListener(null);
        clearView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
