/*
 * Binds ProductFragment's list, loading view and floating sort bar from a layout into the
 * fragment's fields, and gives each of the four sort TextViews a DebouncingOnClickListener that
 * calls onClickSort. unbind clears those fields and listeners and may run once; a second call
 * throws IllegalStateException.
 */
package cn.lannenia.coupon.main.product.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class ProductFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can detach the click listeners set in the constructor.
     */
    private ProductFragment target;
    private View viewAll;
    private View viewNew;
    private View viewVolume;
    private View viewPrice;

    public ProductFragment_ViewBinding(ProductFragment target, View source) {
        this.target = target;
        // Each lookup throws with the quoted field or method name when the id is missing from the
        // source view.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);
        target.sortView = Utils.findRequiredView(source, R.id.sort_root, "field 'sortView'");
        View view;
        view = Utils.findRequiredView(source, R.id.tv_all, "method 'onClickSort'");
        viewAll = view;
        // Butterknife's debouncing listener drops a repeated click that comes before its reset
        // runs, so fast double taps cause one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSort(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_new, "method 'onClickSort'");
        viewNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSort(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_volume, "method 'onClickSort'");
        viewVolume = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSort(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_price, "method 'onClickSort'");
        viewPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSort(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local and cleared at once, so a repeated unbind hits the exception check.
        ProductFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.mLoadingView = null;
        target.sortView = null;
        viewAll.setOnClickListener(null);
        viewAll = null;
        viewNew.setOnClickListener(null);
        viewNew = null;
        viewVolume.setOnClickListener(null);
        viewVolume = null;
        viewPrice.setOnClickListener(null);
        viewPrice = null;
    }
}
