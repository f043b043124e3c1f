/*
 * Shows a centered product card for a TaoKouLingProduct, with title, picture, final and original
 * price, a coupon or discount label, and commission. refreshViews copies the product into the
 * views, but only after onCreate has bound them and set ready. setProduct replaces the product and
 * redraws only when ready is true. Every click closes the dialog, and Open then starts the product
 * detail screen and reports a click. Each call to show reports a view statistic with the current
 * product's id.
 */
package cn.lannenia.coupon.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.detail.ProductDetailActivity;
import cn.lannenia.coupon.model.bean.product.TaoKouLingProduct;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.view.ETNetImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class TaoKouLingDialog extends Dialog {

    @BindView(R.id.iv_pic)
    ETNetImageView iv_product_icon;
    @BindView(R.id.tv_price)
    TextView tvProductFinalPrice;
    @BindView(R.id.iv_bg)
    ETNetImageView mIvBg;
    @BindView(R.id.tv_product_content)
    TextView mProductName;
    @BindView(R.id.tv_original_price)
    TextView tvOriginPrice;
    @BindView(R.id.coupon_rate)
    TextView tvCouponRate;
    @BindView(R.id.tv_commission)
    TextView tvCommission;
    private Activity activity;
    private TaoKouLingProduct product;
    /**
     * Becomes true in onCreate once views are bound. Before that, setProduct only stores the
     * product, and onCreate draws it.
     */
    private boolean ready = false;

    public TaoKouLingDialog(Activity activity, TaoKouLingProduct product) {
        super(activity, R.style.no_background_dialog);
        this.product = product;
        this.activity = activity;
    }

    private void refreshViews() {
        mProductName.setText(product.getTitle());
        String price = product.getOriginalPrice();
        double priceValue;
        String couponMoney = product.getZkRate();
        String couponHolder = product.getCoupon();
        String product_finalPrice = product.getFinalPrice();
        boolean zk = false;
        // The discount flag zk is true only when the parsed rate is strictly between 0 and 10. For
        // example, "8.5" gives true, while "10", "0" or an empty string give false.
        if (TextUtils.isEmpty(couponMoney) || (priceValue = CommonUtils.parseDoubleSafe(couponMoney)) <= 0 || priceValue >= 10) {
            zk = false;
        } else {
            zk = true;
        }
        // Both labels are made visible first, so a branch that hid them on an earlier refresh does
        // not keep them hidden after setProduct.
        tvCouponRate.setVisibility(View.VISIBLE);
        tvOriginPrice.setVisibility(View.VISIBLE);
        // A coupon amount takes priority over the discount rate. With neither, both the label and
        // the original price are hidden. Otherwise the label shows the rate.
        if (!TextUtils.isEmpty(couponHolder)) {
            tvCouponRate.setText(activity.getString(R.string.list_coupon_holder, couponHolder));
            tvCouponRate.setBackgroundResource(R.drawable.coupon_bg);
        } else if (!zk) {
            tvCouponRate.setVisibility(View.GONE);
            tvCouponRate.setBackgroundResource(R.drawable.coupon_bg);
            tvOriginPrice.setVisibility(View.GONE);
        } else {
            tvCouponRate.setText(activity.getString(R.string.list_rate_holder, couponMoney));
            tvCouponRate.setBackgroundResource(R.drawable.coupon_bg);
        }

        tvProductFinalPrice.setText(PriceFormatter.formatDiscountPriceColored(activity, product_finalPrice, couponMoney, couponHolder, false));
        tvOriginPrice.setText(getContext().getString(R.string.price_holder, price));
        iv_product_icon.loadImage(product.getPicture(), R.drawable.img_default_empty);
        String return_mony = product.getCommission();
        // priceValue is reused here for the commission. The commission view shows only for a
        // parsed amount above zero, but its text is set either way.
        priceValue = CommonUtils.parseDoubleSafe(return_mony);
        tvCommission.setVisibility(priceValue > 0 ? View.VISIBLE : View.GONE);
        tvCommission.setText(activity.getString(R.string.return_money, return_mony));
    }

    private String buildStatisticsParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", 2);//2 淘口令
            if (product != null) {
                // goods_id is added only when a product exists, so a null product still yields the
                // type-only object.
                object.put("goods_id", product.getProduct_id());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public void setProduct(TaoKouLingProduct product) {
        this.product = product;
        if (ready) {
            refreshViews();
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_open})
    public void clickBtn(View v) {
        // Dismissing first means Cancel needs no branch of its own; Open then starts the detail
        // screen before the click is reported.
        dismiss();
        if (v.getId() == R.id.tv_open) {
            ProductDetailActivity.start(activity, product);
            StatisticsReporter.reportClick(getContext(), -105, 80006, "", buildStatisticsParams(), "");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_tkl);
        ButterKnife.bind(this);
        // ready is set right after binding, so a setProduct call from here on redraws immediately.
        ready = true;
        getWindow().setGravity(Gravity.CENTER);
        // The width is 84% of the screen width, truncated to int; for example, 1080 px gives 907
        // px. The height wraps the content.
        getWindow().setLayout((int) ((MainApplication.screenWidth * 0.84f)), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        // Only the top corners of the header image are rounded.
        mIvBg.setRoundedCorners(true, true, false, false);
        refreshViews();

    }

    @Override
    public void show() {
        // This reports before super.show on every call, using whatever product is set at that
        // moment.
        StatisticsReporter.reportView(getContext(), -105, 80006, "", buildStatisticsParams());
        super.show();
    }
}
