/*
 * Binds one collected-product record into a list row. The adapter picks this provider by its view
 * type and inflates the collect layout, and convert casts the item and hands it to bindItem.
 * bindItem fills the shop and title text, chooses between a coupon label, a discount-rate label or
 * neither, and flags the row as expired once the coupon end time has passed. It then formats the
 * price, loads the picture and finally calls bindAdLayout to attach statistics data. The flag from
 * isExpired drives the expired tag, the coupon background and the price colouring together.
 */
package cn.lannenia.coupon.main.provider;

import android.text.TextUtils;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.product.ProductRecordBeanIndex;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class CollectItemProvider extends BaseItemProvider {

    @Override
    public int viewType() {
        // The adapter compares each item's type with this number to route the item to this
        // provider.
        return 26;
    }

    @Override
    public int layout() {
        return R.layout.item_product_collect;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // The cast throws ClassCastException if the item routed here is not a
        // ProductRecordBeanIndex.
        bindItem(helper, (ProductRecordBeanIndex) data, position);
    }

    private void bindAdLayout(BaseViewHolder helper, ProductRecordBeanIndex item) {
        ETADLayout etad = helper.getView(R.id.et_ad);
        // The statistics position is built from the item index, so index 4 gives "-3.3.4"; the
        // third argument is left empty.
        etad.setStatisticsData(item.getContent_model(), String.format("-3.3.%s", item.getIndex()), "");
        etad.setAdEventData(item.getProductId(), 80003, 0);
    }

    private boolean isExpired(ProductRecordBeanIndex item) {
        // A zero end time is treated as having no end, so such a record is never shown as expired.
        if (item.getCoupon_end_time() == 0) {
            return false;
        }
        // Both sides are epoch milliseconds; an end time one millisecond before now already counts
        // as expired.
        return System.currentTimeMillis() > item.getCoupon_end_time();
    }

    public void bindItem(BaseViewHolder helper, ProductRecordBeanIndex item, int position) {
        helper.setGone(R.id.view_line, false);
        boolean shopWithIconGone;
        boolean couponVisible = false;
        // The title and store text are recomputed from scratch on every bind because the row views
        // are recycled.
        CharSequence titleStr = ""; String storeDesc = item.getStoreDesc();
        if (TextUtils.isEmpty(storeDesc)) {
            shopWithIconGone = false;
        } else {
            shopWithIconGone = true;
        }
        // When a store description exists it gets the platform formatting and the title stays
        // plain; otherwise the title itself carries the platform formatting.
        helper.setText(R.id.tv_product_shop, shopWithIconGone ? PriceFormatter.formatPlatformPrice(mContext, storeDesc, item.getType()) : "");
        titleStr = shopWithIconGone ? item.getTitle() : PriceFormatter.formatPlatformPrice(mContext, item.getTitle(), item.getType());
        helper.setText(R.id.tv_product_content, titleStr);

        String oldPrice = mContext.getString(R.string.price_holder, item.getOriginalPrice());
        String coupon = item.getCouponAmount();
        double zk = CommonUtils.parseDoubleSafe(item.getZkRate());
        // A non-empty coupon string takes priority over the discount rate, even if the rate is
        // valid.
        if (!TextUtils.isEmpty(coupon)) {
            couponVisible = true;
            helper.setGone(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, mContext.getString(R.string.list_coupon_holder, coupon));

        } else if (zk > 0 && zk < 10) {
            couponVisible = true;
            helper.setGone(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, mContext.getString(R.string.list_rate_holder, item.getZkRate()));
        } else {
            helper.setGone(R.id.tv_coupon, false);
        }
        // The original price is visible only when a coupon or rate label is visible.
        helper.setGone(R.id.tv_original, couponVisible);
        helper.setText(R.id.tv_original, oldPrice);
        boolean isExpired = isExpired(item);
        helper.setGone(R.id.tv_expired, isExpired);
        helper.setGone(R.id.iv_expired_icon, isExpired);
        // The background is switched even when the label is hidden, so a recycled row never keeps
        // a stale grey background.
        helper.setBackgroundRes(R.id.tv_coupon, isExpired ? R.drawable.coupon_bg_gray : R.drawable.coupon_bg);

        // The expired flag is passed so the price text can be styled differently for expired
        // coupons.
        helper.setText(R.id.tv_price, PriceFormatter.formatDiscountPriceColored(mContext, item.getFinalPrice(), item.getZkRate(), coupon, isExpired));

        ETNetImageView pic = helper.getView(R.id.iv_pic);
        pic.loadImage(item.getPic(), R.drawable.img_default_empty);

        helper.setGone(R.id.iv_video, item.hasVideo());
        // A tap on the find-sample view is reported through the adapter's child click listener.
        helper.addOnClickListener(R.id.tv_find_sample);
        bindAdLayout(helper, item);
    }
}
