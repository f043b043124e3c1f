/*
 * Binds one product to a horizontal list item (view type 31), with price, sales and rank badge
 * arranged by the type given to the constructor. Type 3 adds medals at the first three adapter
 * positions. Types 2 and 3 show a sales count and a DIN-styled price, and type 1 shows only the
 * styled price. Any other type puts a coupon, discount or preferential label before the price. The
 * constructor maps the type to a tag for setTag. Each bind overwrites productId and contentModel,
 * which getAdId and getSubtitle return.
 */
package cn.lannenia.coupon.main.provider;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.adapter.AdItemProvider;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;

public class HorzProductProvider extends AdItemProvider {
    private String contentModel = "";
    private long productId;
    /**
     * Fixed at construction; it selects the tag and every display branch in bindProduct.
     */
    private int type;

    /**
     * Types without a branch here, such as 0 or 4, keep an empty tag.
     */
    public HorzProductProvider(int type) {
        this.type = type;
        String tag = "";
        if (this.type == 1) {
            tag = "-1.2.1.1.";
        } else if (this.type == 2) {
            tag = "-1.2.2.1.";
        } else if (this.type == 3) {
            tag = "-1.2.5.2.";
        } else if (this.type == 7) {
            tag = "-5.2.";
        }
        setTag(tag);
    }

    @Override
    public int viewType() {
        return 31;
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
    public int layout() {
        return R.layout.item_product_horz;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindProduct(helper, (ProductBean) data, position);
    }

    public void bindProduct(BaseViewHolder holder, ProductBean productBean, int position) {
        productId = productBean.getProductId();
        contentModel = productBean.getContentModel();
        holder.setText(R.id.tv_title, productBean.getTitle());
        TextView tvNums = holder.getView(R.id.tv_num);
        TextView tvOriginalPrice = holder.getView(R.id.tv_original);
        // setFlags leaves strike-through as the only flag and clears anti-aliasing, so
        // anti-aliasing is switched back on next.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.getPaint().setAntiAlias(true);
        tvOriginalPrice.setText(mContext.getString(R.string.price_holder, productBean.getOriginalPrice()));
        ETNetImageView rankImage = holder.getView(R.id.iv_rank);
        // The medal comes from the holder's adapter position, not the position argument, so only
        // adapter positions 0, 1 and 2 get one.
        int pos = holder.getAdapterPosition();
        // Passed to loadRoundedImage at the end as the corner radius. It defaults to dimen_4, and types other than 2 and
        // 3 switch it to dimen_8.
        int inSize = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_4);
        if (type == 3) {
            rankImage.setVisibility(View.VISIBLE);
            if (pos == 0)
                rankImage.setImageResource(R.drawable.img_list_ranked_1);
            else if (pos == 1) {
                rankImage.setImageResource(R.drawable.img_list_ranked_2);
            } else if (pos == 2) {
                rankImage.setImageResource(R.drawable.img_list_ranked_3);
            } else {
                // The badge is hidden explicitly in every other case because a recycled holder may
                // still show a medal from an earlier row.
                rankImage.setVisibility(View.GONE);
            }
        } else {
            rankImage.setVisibility(View.GONE);
        }
        String price = mContext.getString(R.string.price_holder, productBean.getFinalPrice());
        if (type == 1) {
            inSize = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_8);
            tvNums.setVisibility(View.GONE);
            holder.setText(R.id.tv_price, PriceFormatter.applyDinStyle(price, PriceFormatter.smallSizeSpan));
        } else {
            if (type == 3 || type == 2) {
                holder.setText(R.id.tv_price, price);
                tvNums.setVisibility(View.VISIBLE);
                tvNums.setText(mContext.getString(R.string.sales_num, CommonUtils.formatWanCount(mContext, productBean.getVolume())));
                holder.setText(R.id.tv_price, PriceFormatter.applyDinStyle(price, PriceFormatter.smallSizeSpan));
            } else {
                inSize = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_8);
                // These types never show the original price or sales; both are hidden because
                // recycled holders may have shown them.
                tvOriginalPrice.setVisibility(View.GONE);
                tvNums.setVisibility(View.GONE);//是否显示销量
                double poorPrice = CommonUtils.parseDoubleSafe(productBean.getCoupon());
                double discount = CommonUtils.parseDoubleSafe(productBean.getZkRate());
                // The label is chosen in order: any non-zero coupon gives couponed, otherwise a
                // rate strictly between 0 and 10 gives discounted, otherwise preferential_price.
                // The trailing space separates the label from the price.
                boolean coupon = poorPrice != 0;
                boolean zk = discount > 0 && discount < 10;
                String title = mContext.getString(coupon ? R.string.couponed : (zk ? R.string.discounted : R.string.preferential_price)) + " ";
                SpannableString spannableString = new SpannableString(title + price);
                // The DIN span covers the whole text. The small-size span covers the label plus
                // one more character, the first character of the price: a 3-character label
                // including its space gives a span over indices 0 to 3.
                spannableString.setSpan(PriceFormatter.dinSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(PriceFormatter.smallSizeSpan, 0, title.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.tv_price, spannableString);
            }
        }
        holder.setGone(R.id.iv_video, productBean.hasVideo());
        ETNetImageView etNetImageView = holder.getView(R.id.iv_pics);
        etNetImageView.loadRoundedImage(productBean.getPic(), R.drawable.img_default_empty, inSize);
    }
}
