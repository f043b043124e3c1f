/*
 * Renders product cards in a two-column grid under view type 6. The constructor maps a category
 * code to a tag string for setTag. convert casts each row to ProductBean, and bindProduct fills in
 * the image, price, sales, coupon or discount badge and commission. bindImage sizes a square
 * picture from the screen width, then applyMargins splits the column space left over into outer
 * and inner margins, swapping sides by the item's index counted from the first product row.
 * productId and contentModel are overwritten on every bind, so getAdId and getSubtitle report the
 * product bound most recently.
 */
package cn.lannenia.coupon.main.provider;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.AdItemProvider;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 商品两列展示
 */
public class CategoryProductProvider extends AdItemProvider {
    private int category = 0;
    /**
     * Top margin in pixels. 0 means not computed yet; the first applyMargins call sets it from
     * 7dp, and later calls reuse it.
     */
    private int margin = 0;
    private final int columns = 2;
    /**
     * Overwritten by each bindProduct, so getAdId returns the id of whichever row was bound last,
     * not of a particular row.
     */
    private long productId;
    private String contentModel;

    /**
     * Fraction of the screen width used for each square image. Two columns take 92.8% of the
     * width, and the rest becomes margins.
     */
    private float imageRatio = .464f;
    /**
     * Ratio of the inner margin to the outer margin, used by applyMargins when it splits a
     * column's spare space.
     */
    private float marginRatio = .35f;
    private String extra;

    public CategoryProductProvider() {
        this(0);
    }

    /**
     * Category codes without a branch, including the 0 from the no-argument constructor and 18,
     * keep an empty tag.
     */
    public CategoryProductProvider(int category) {
        this.category = category;
        String tag = "";
        if (this.category == 1) {
            tag = "-1.2.1.2.";
        } else if (this.category == 2) {
            tag = "-1.2.2.3.";
        } else if (this.category == 4) {
            tag = "-1.2.3.1.";
        } else if (this.category == 3) {
            tag = "-1.2.5.3.";
        } else if (this.category == 16) {
            tag = "-1.2.5.1.";
        } else if (this.category == 6) {
            tag = "-5.1.";
        } else if (this.category == 7) {
            tag = "-5.3.";
        } else if (this.category == 9) {
            tag = "-3.1.2.";
        } else if (this.category == 10) {
            tag = "-3.2.2.";
        } else if (this.category == 12) {
            tag = "-4.1.";
        } else if (this.category == 13) {
            tag = "-1.5.1.";
        } else if (this.category == 15 || this.category == 14 || this.category == 17) {
            tag = "-2.2.";
        }
        setTag(tag);
    }

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public long getAdId() {
        return productId;
    }

    @Override
    public int layout() {
        return R.layout.item_category_product;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindProduct(helper, (ProductBean) data, position);

    }

    public void bindProduct(BaseViewHolder holder, ProductBean productBean, int position) {
        productId = productBean.getProductId();
        contentModel = productBean.getContentModel();
        bindImage(holder, productBean, position);
        String price = mContext.getString(R.string.price_holder, productBean.getReservePrice());

        // The price is made visible first because the branch with neither coupon nor discount
        // hides it. A recycled holder would otherwise keep the price hidden.
        holder.setVisible(R.id.tv_product_price, true);
        holder.setText(R.id.tv_product_price, price);
        holder.setText(R.id.tv_product_volume, mContext.getString(R.string.sales_holder, CommonUtils.formatWanCount(mContext, productBean.getVolume())));
        holder.setGone(R.id.iv_video, productBean.hasVideo());
        double discounts = CommonUtils.parseDoubleSafe(productBean.getZkRate());
        double coupon = CommonUtils.parseDoubleSafe(productBean.getCouponAmount());
        // A coupon takes precedence over a discount: a coupon amount of 5 shows "5元券" even when
        // zkRate is 8.5. A discount shows only when it is strictly between 0 and 10 (8.5 gives
        // "8.5折"). A rate of 0 or of 10 and above falls to the last branch, which hides both the
        // badge and the reserve price.
        if (coupon > 0) {
            holder.setGone(R.id.tv_coupon_amount, true);
            holder.setText(R.id.tv_coupon_amount, String.format("%s元券", productBean.getCouponAmount()));
        } else if (discounts > 0 && discounts < 10) {
            holder.setGone(R.id.tv_coupon_amount, true);
            holder.setText(R.id.tv_coupon_amount, String.format("%s折", productBean.getZkRate()));
        } else {
            holder.setGone(R.id.tv_coupon_amount, false);
            holder.setVisible(R.id.tv_product_price, false);
        }
        double commissionValue = productBean.getCommissionValue();
        // A zero commission hides the label. Any other value, negative ones included, is shown
        // through String.valueOf, so 1.5 becomes "1.5".
        if (commissionValue != 0) {
            String money = String.valueOf(commissionValue);
            holder.setGone(R.id.tv_commission, true);
            holder.setText(R.id.tv_commission, mContext.getString(R.string.return_money, money));
        } else {
            holder.setGone(R.id.tv_commission, false);
        }
        holder.setText(R.id.tv_product_final_price, PriceFormatter.formatPrice(mContext, productBean.getZkFinalPrice()));
        holder.setText(R.id.tv_product_name, PriceFormatter.formatPlatformPrice(mContext, productBean.getTitle(), productBean.getType()));
    }

    /**
     * Returns the index of the first product row (type 6), so the column choice in applyMargins
     * counts from the start of the grid. If a type 4 item comes first, its index is returned
     * instead. With neither type present, it returns the list size. It scans mData on every call.
     */
    private int getHeaderCount() {
        int position = 0;
        for (MultiItemEntity multiItemEntity : (java.util.List<MultiItemEntity>) mData) {
            if (multiItemEntity.getItemType() == 6) {
                break;
            } else if (multiItemEntity.getItemType() == 4)
                return position;
            position++;
        }
        return position;
    }

    @Override
    public String getSubtitle() {
        // A null content model is reported as an empty string.
        return contentModel == null ? "" : contentModel;
    }

    @Override
    public String getTitle() {
        // extra is returned only for these categories (18: topic lists). It is null until setExtra is called.
        if (category == 16 || category == 13 || category == 14 || category == 15 || category == 17 || category == 18) {
            return extra;
        }
        return "";
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    private void applyMargins(BaseViewHolder helper, int width, int position) {
        View root = helper.getView(R.id.item_root);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) root.getLayoutParams();
        // Spare space per column is divided so that left:right equals 1:marginRatio. For a
        // 1080-pixel screen: width 501, 540 − 501 = 39, left = (int)(39 / 1.35) = 28 and right =
        // (int)(28 × 0.35) = 9.
        int left = (int) ((MainApplication.screenWidth / columns - width) / (1 + marginRatio));
        int right = (int) (left * marginRatio);
        if (margin == 0)
            margin = CommonUtils.dipToPx(mContext, 7);
        // Even offsets (left column) get the large margin on the outer left and the small one on
        // the inner right. Odd offsets mirror this, so each pair of cards sits evenly about the
        // centre line.
        if ((position - getHeaderCount()) % 2 == 0) {
            params.setMargins(left, margin, right, 0);
        } else {
            params.setMargins(right, margin, left, 0);
        }
    }

    private void bindImage(BaseViewHolder holder, ProductBean productBean, int position) {
        ETNetImageView iv_pic = holder.getView(R.id.iv_pic);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) iv_pic.getLayoutParams();
        // Both sides get the same value, so the image is square; a 1080-pixel screen gives
        // (int)(501.12) = 501.
        int width = (int) (MainApplication.screenWidth * imageRatio);
        params.height = width;
        params.width = width;
        iv_pic.setLayoutParams(params);
        iv_pic.loadRoundedImage(productBean.getPicture(), R.drawable.img_default_empty, 8);
        // The margins depend on the width just computed, so they must be applied after it.
        applyMargins(holder, width, position);
    }
}
