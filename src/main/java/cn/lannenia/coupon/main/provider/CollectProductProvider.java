/*
 * Binds a collected-product row of view type 26. The row shows a shop line or a formatted title, a
 * coupon or discount badge, the commission, expiry styling, the price, a thumbnail and a video
 * mark. Each bind overwrites productId and contentModel, so getAdId and getSubtitle return the
 * values of the most recently bound item. The result of isCouponExpired sets the colours of both
 * badges and is passed to the price formatting.
 */
package cn.lannenia.coupon.main.provider;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.AdItemProvider;
import cn.lannenia.coupon.model.bean.mytask.CollectProductBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;

public class CollectProductProvider extends AdItemProvider {
    
    private long productId = 0;
    private String contentModel;
    
    public CollectProductProvider(String style) {
        super(style);
    }
    
    @Override
    public int viewType() {
        return 26;
    }
    
    @Override
    public int layout() {
        return R.layout.item_product_collect;
    }
    
    @Override
    public long getAdId() {
        return productId;
    }
    
    @Override
    public String getSubtitle() {
        return contentModel;
    }
    
    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindCollectProduct(helper, (CollectProductBean) data, position);
    }
    
    public void bindCollectProduct(BaseViewHolder helper, CollectProductBean bean, int position) {
        productId = bean.getProductId();
        contentModel = bean.getContentModel();
        String headStr = bean.getStoreDesc();
        // An empty store description counts as privilege: the shop line is hidden and the platform
        // formatting moves onto the title instead.
        boolean isPrivilege = TextUtils.isEmpty(headStr);
        helper.setGone(R.id.tv_product_shop, !isPrivilege);
        helper.setText(R.id.tv_product_shop, isPrivilege ? "" : PriceFormatter.formatPlatformPrice(mContext, headStr, bean.getType()));
        // 商品标题
        CharSequence title = isPrivilege ? PriceFormatter.formatPlatformPrice(mContext, bean.getTitle(), bean.getType()) : bean.getTitle();
        helper.setText(R.id.tv_product_content, title);
        // 优惠券金额 or 折扣率
        String couponAmount = bean.getCouponAmount();
        double discount = CommonUtils.parseDoubleSafe(bean.getZkRate());
        // A coupon amount wins over a discount. A discount shows only when strictly between 0 and
        // 10, so 8.5 shows the badge while 0 or 10 hides it.
        if (!TextUtils.isEmpty(couponAmount)) { // 金额不为空时显示
            helper.setGone(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, mContext.getString(R.string.list_coupon_holder, couponAmount));
        } else if (discount > 0 && discount < 10) { // 折扣不为空且在0-10之间时显示
            helper.setGone(R.id.tv_coupon, true);
            helper.setText(R.id.tv_coupon, mContext.getString(R.string.list_rate_holder, bean.getZkRate()));
        } else {
            helper.setGone(R.id.tv_coupon, false);
        }
        // 佣金
        String commission = bean.getCommission();
        // The commission view is visible only for a value above zero, though its text is set in
        // every case.
        helper.setGone(R.id.tv_commission, CommonUtils.parseDoubleSafe(commission) > 0);
        helper.setText(R.id.tv_commission, mContext.getString(R.string.return_money, commission));
        // 优惠券是否过期
        boolean isCouponExpired = isCouponExpired(bean);
        // isCouponExpired takes a ProductBean, so passing the collect bean requires
        // CollectProductBean to be a ProductBean.
        helper.setGone(R.id.tv_expired, isCouponExpired);
        helper.setGone(R.id.iv_expired_icon, isCouponExpired);
        helper.setBackgroundRes(R.id.tv_coupon, isCouponExpired ? R.drawable.coupon_bg_gray : R.drawable.coupon_bg);
        // An expired coupon turns both badges to grey backgrounds with white text.
        helper.setTextColor(R.id.tv_coupon, isCouponExpired ? Color.WHITE : ContextCompat.getColor(mContext, R.color.color_ff3570));
        helper.setTextColor(R.id.tv_commission, !isCouponExpired ? ContextCompat.getColor(mContext, R.color.color_ee7b00) : Color.WHITE);
        helper.setBackgroundRes(R.id.tv_commission, isCouponExpired ? R.drawable.shape_d1d1d1_r_4 : R.drawable.shape_ffedc2_r_4);
        // 优惠券后价格
        helper.setText(R.id.tv_price, PriceFormatter.formatDiscountPriceColored(mContext, bean.getFinalPrice(), bean.getZkRate(), couponAmount, isCouponExpired));
        // 商品缩略图
        ETNetImageView imageView = helper.getView(R.id.iv_pic);
        imageView.loadImage(bean.getPic(), R.drawable.img_default_empty);
        // 是否有视频
        helper.setGone(R.id.iv_video, bean.hasVideo());
        // 添加点击事件
        helper.addOnClickListener(R.id.tv_find_sample);
    }
    
    private boolean isCouponExpired(ProductBean bean) {
        // An end time of 0 means the coupon never expires. Any other value is compared with the
        // current epoch milliseconds, so it is treated as a millisecond timestamp.
        if (bean.getCoupon_end_time() == 0) {
            return false;
        }
        return System.currentTimeMillis() > bean.getCoupon_end_time();
    }
    
}
