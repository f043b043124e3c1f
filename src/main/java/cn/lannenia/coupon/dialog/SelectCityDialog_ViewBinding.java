/*
 * Connects SelectCityDialog to its layout. The constructor fills the province wheel, city wheel
 * and title fields, and sends clicks on Cancel and OK to onclick. The two buttons are kept only in
 * this class, not on the dialog, so that unbind can remove their listeners. unbind clears
 * everything and may be called only once.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.wheel.WheelView;

public class SelectCityDialog_ViewBinding implements Unbinder {
    private SelectCityDialog target;

    /**
     * These button views exist only so that unbind can remove their click listeners.
     */
    private View viewTvCancel;
    private View viewTvOk;

    public SelectCityDialog_ViewBinding(final SelectCityDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not a WheelView or
        // TextView, so the dialog's onCreate can use these fields without null checks.
        target.mProvinceView = Utils.findRequiredViewAsType(source, R.id.province, "field 'mProvinceView'", WheelView.class);
        target.mCityView = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCityView'", WheelView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // Cancel is looked up without a cast and gets a debounced listener that sends the clicked
        // view to onclick.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onclick'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        // OK uses the same onclick handler, and onclick checks the view id to decide whether to
        // report a selection.
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onclick'");
        viewTvOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectCityDialog target = this.target;
        // A second unbind call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProvinceView = null;
        target.mCityView = null;
        target.mTvTitle = null;

        // The listeners are removed so the button views no longer refer to the dialog through the
        // anonymous classes.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvOk.setOnClickListener(null);
        viewTvOk = null;
    }
}
