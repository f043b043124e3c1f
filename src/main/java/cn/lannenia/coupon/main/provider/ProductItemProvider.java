/*
 * Binds a ProductInfo into the general product row and extends AdItemProvider, so the row also
 * supplies an ad id, a title and a subtitle. The constructor maps rankType to a statistics tag
 * prefix. rankType also decides whether the top-three rank badge appears and whether getTitle
 * returns the text given to setExtra. bindItem overwrites productId and contentModel on every
 * bind, so getAdId and getSubtitle report whichever item was bound last rather than a particular
 * row. The rest of bindItem fills the title, coupon or rate label, commission, price, sales,
 * badge, video icon and image.
 */
package cn.lannenia.coupon.main.provider;

import android.text.TextUtils;
import android.view.View;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.AdItemProvider;
import cn.lannenia.coupon.model.bean.ProductInfo;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;

public class ProductItemProvider extends AdItemProvider {

    /**
     * Zero comes from the no-argument constructor, which sets no tag and never shows a rank badge.
     */
    private int rankType = 0;
    private long productId; //商品id
    private String extra = "";
    private String contentModel = "";

    public ProductItemProvider() {
    }

    public ProductItemProvider(int rankType) {
        this.rankType = rankType;
        String tag = "";
        // Rank types without a case, for example 3, leave the tag as an empty string before it is
        // passed to setTag.
        switch (rankType) {
            case 2:
                tag = "-1.2.2.2.";
                break;
            case 4:
                tag = "-1.2.3.1.";
                break;
            case 5:
                tag = "-1.4.";
                break;
            case 8:
                tag = "-5.4.";
                break;
            case 9:
                tag = "-3.1.1.";
                break;
            case 10:
                tag = "-3.2.1.";
                break;
            case 11:
                tag = "-3.3.1.";
                break;
        }
        setTag(tag);
    }

    @Override
    public long getAdId() {
        // This holds the id of the last item bound, not of any fixed row.
        return productId;
    }

    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.item_product;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindItem(helper, (ProductInfo) data, position);
    }

    public void bindItem(final BaseViewHolder helper, final ProductInfo item, int position) {
        productId = item.getProductId();
        contentModel = item.getContentModel();
        CharSequence tip = "";
        String storeDesc = item.getStoreDesc();
        boolean hasShopIcon;
        // A non-empty store description goes into its own view with platform formatting and leaves
        // the title plain; otherwise the description view is hidden and the title is formatted
        // instead.
        hasShopIcon = !TextUtils.isEmpty(storeDesc);
        helper.setGone(R.id.tv_store_desc, hasShopIcon);
        helper.setText(R.id.tv_store_desc, hasShopIcon ? PriceFormatter.formatPlatformPrice(mContext, storeDesc, item.getType()) : "");
        tip = hasShopIcon ? item.getTitle() : PriceFormatter.formatPlatformPrice(mContext, item.getTitle(), item.getType());
        helper.setText(R.id.tv_product_content, tip);

        final String zk = item.getZkRate();
        final String coupon = item.getCoupon();
        final String price = item.getFinalPrice();
        double couponAmount = CommonUtils.parseDoubleSafe(coupon);
        double zkRate = CommonUtils.parseDoubleSafe(zk);
        // The coupon must parse to a positive number, so "0" skips the coupon branch and falls
        // through to the rate check.
        if (couponAmount > 0) {
            helper.setText(R.id.coupon_rate, mContext.getString(R.string.list_coupon_holder, coupon));
            helper.setBackgroundRes(R.id.coupon_rate, R.drawable.coupon_bg);
            helper.setGone(R.id.coupon_rate, true);
        } else if (zkRate > 0 && zkRate < 10) {
            helper.setText(R.id.coupon_rate, mContext.getString(R.string.list_rate_holder, zk));
            helper.setBackgroundRes(R.id.coupon_rate, R.drawable.coupon_bg);
            helper.setGone(R.id.coupon_rate, true);
        } else {
            helper.setGone(R.id.coupon_rate, false);
        }

        double commission = item.getCommissionValue();
        // Any non-zero commission is shown, negative values included. String.valueOf prints 2.0 as
        // "2.0" and 1.5 as "1.5".
        boolean hasCommission = commission != 0.0;
        if (hasCommission) {
            helper.setGone(R.id.tv_commission, true);
            helper.setText(R.id.tv_commission, mContext.getString(R.string.return_money, String.valueOf(commission)));
        } else {
            helper.setGone(R.id.tv_commission, false);
        }

        // False is passed because this row has no expiry state, so the price always uses the
        // normal colouring.
        CharSequence priceTip = PriceFormatter.formatDiscountPriceColored(mContext, price, zk, coupon, false);
        helper.setText(R.id.tv_price, priceTip);
        // A zero volume uses a separate string; any other count goes through formatWanCount before
        // filling the sales holder.
        String sales = item.getVolume() != 0 ? mContext.getString(R.string.sales_holder, CommonUtils.formatWanCount(mContext, item.getVolume())) : mContext.getString(R.string.vaolume_zero);
        helper.setText(R.id.tv_sales, sales);

        ETNetImageView rank = helper.getView(R.id.iv_rank);
        // Only rankType 2 shows a badge: indexes 0, 1 and 2 map to the first, second and third
        // images. Every other case sets GONE explicitly so a recycled row drops its old badge.
        if (rankType == 2) {
            rank.setVisibility(View.VISIBLE);
            if (item.getIndex() == 0) {
                rank.setImageResource(R.drawable.img_list_ranked_1);
            } else if (item.getIndex() == 1) {
                rank.setImageResource(R.drawable.img_list_ranked_2);
            } else if (item.getIndex() == 2) {
                rank.setImageResource(R.drawable.img_list_ranked_3);
            } else {
                rank.setVisibility(View.GONE);
            }
        } else {
            rank.setVisibility(View.GONE);
        }
        helper.setGone(R.id.iv_has_video, item.hasVideo());
        ETNetImageView pic = helper.getView(R.id.iv_pic);

        pic.loadImage(item.getPic(), R.drawable.img_default_empty);

    }

    @Override
    public String getTitle() {
        String title = "";
        // Only rankType 4 returns the extra text; every other type returns an empty title.
        if (rankType == 4) {
            title = extra;
        }
        return title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getSubtitle() {
        // This reflects the content model of the last item bound.
        return contentModel;
    }
}
