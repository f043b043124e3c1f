/*
 * Connects TaoKouLingDialog to its layout. The constructor fills the image, text and price fields
 * that refreshViews writes to, and sends clicks on Cancel and Open to clickBtn. The two buttons
 * are not fields of the dialog, so this class keeps them to remove their listeners in unbind.
 * unbind nulls every field it set and may run only once.
 */
package cn.lannenia.coupon.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

public class TaoKouLingDialog_ViewBinding implements Unbinder {
    private TaoKouLingDialog target;

    /**
     * These hold the button views solely so their click listeners can be removed in unbind.
     */
    private View viewTvCancel;
    private View viewTvOpen;

    public TaoKouLingDialog_ViewBinding(final TaoKouLingDialog target, View source) {
        this.target = target;

        View view;
        // The header and product picture are both bound as ETNetImageView, which gives the dialog
        // setRoundedCorners and loadImage. A plain ImageView in the layout would fail this lookup.
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ETNetImageView.class);
        target.iv_product_icon = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_product_icon'", ETNetImageView.class);
        target.mProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_content, "field 'mProductName'", TextView.class);
        target.tvProductFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvProductFinalPrice'", TextView.class);
        target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_original_price, "field 'tvOriginPrice'", TextView.class);
        // Every lookup is required. A missing or wrongly typed view throws here, which is what
        // allows refreshViews to use these fields without null checks.
        target.tvCouponRate = Utils.findRequiredViewAsType(source, R.id.coupon_rate, "field 'tvCouponRate'", TextView.class);
        target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'tvCommission'", TextView.class);
        // Cancel is looked up without a cast because it only needs the debounced listener that
        // calls clickBtn.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickBtn'");
        viewTvCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
        // Open shares clickBtn, which starts the detail screen only when the clicked view's id
        // matches this button.
        view = Utils.findRequiredView(source, R.id.tv_open, "method 'clickBtn'");
        viewTvOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
    }

    @Override
    public void unbind() {
        TaoKouLingDialog target = this.target;
        // The first unbind sets target to null, so a repeated call throws instead of touching
        // fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All seven bound fields are nulled. A refreshViews call after this point would fail, so
        // the dialog must not be redrawn once it is unbound.
        target.mIvBg = null;
        target.iv_product_icon = null;
        target.mProductName = null;
        target.tvProductFinalPrice = null;
        target.tvOriginPrice = null;
        target.tvCouponRate = null;
        target.tvCommission = null;

        // Detaching the listeners breaks the button views' references to the dialog held by the
        // anonymous classes.
        viewTvCancel.setOnClickListener(null);
        viewTvCancel = null;
        viewTvOpen.setOnClickListener(null);
        viewTvOpen = null;
    }
}
