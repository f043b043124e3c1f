/*
 * Fills the price block of a product detail page (view type 12) from a DetailPriceBean.
 * bindDetailPrice picks one of three modes: coupon, discount or plain price. The mode sets the
 * promotion text, the validity text and the action label, and decides whether a struck-through
 * original price appears. It also shows the commission fields and, for users below level 2 in
 * UserInfoStore, an upgrade prompt. Clicks on the action view and the upgrade view are registered
 * as child clicks for the adapter's listener.
 */
package cn.lannenia.coupon.main.provider;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.detail.DetailPriceBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.util.UserInfoStore;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class DetailPriceProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 12;
    }

    @Override
    public int layout() {
        return R.layout.item_detail_price;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindDetailPrice(helper, (DetailPriceBean) data, position);
    }


    public void bindDetailPrice(BaseViewHolder holder, DetailPriceBean basePrice, int position) {
        holder.addOnClickListener(R.id.tv_action);
        holder.addOnClickListener(R.id.grade_update);
        // A zero volume uses a dedicated string instead of a formatted sales count.
        holder.setText(R.id.tv_scales, basePrice.volume != 0 ? mContext.getString(R.string.sales_holder,
                CommonUtils.formatWanCount(mContext, basePrice.volume)) : mContext.getString(R.string.vaolume_zero));
        holder.setText(R.id.tv_price, PriceFormatter.applyDinStyle(mContext.getString(R.string.price_holder, basePrice.zk_final_price), PriceFormatter.largeSizeSpan));
        double coupon = CommonUtils.parseDoubleSafe(basePrice.coupon_amount);
        double discount = CommonUtils.parseDoubleSafe(basePrice.zk_rate);
        boolean needOriginalPrice = false;
        // Any non-zero coupon amount, even a negative one, selects coupon mode. tv_original is
        // hidden here, but it is shown again below when reserve_price is non-empty, because
        // needOriginalPrice is set.
        if (coupon != 0) {
            holder.setText(R.id.tv_price_coupon, mContext.getString(R.string.coupon_holder, basePrice.coupon_amount));
            holder.setText(R.id.tv_coupon_time, mContext.getString(R.string.coupon_time_holder,
                    CommonUtils.formatDate(basePrice.coupon_start_time, "yyyy.MM.dd"),
                    CommonUtils.formatDate(basePrice.coupon_end_time, "yyyy.MM.dd")));
            holder.setText(R.id.tv_action, mContext.getString(R.string.coupon_immediately));
            holder.setVisible(R.id.tv_original, false);
            needOriginalPrice = true;
        } else if (discount > 0 && discount < 10 && CommonUtils.parseDoubleSafe(basePrice.reserve_price) > 0) {
            double reserve = CommonUtils.parseDoubleSafe(basePrice.reserve_price);
            double finalPrice = CommonUtils.parseDoubleSafe(basePrice.zk_final_price);
            holder.setText(R.id.tv_price_coupon, mContext.getString(R.string.rate_holder, (reserve - finalPrice)));
            holder.setText(R.id.tv_coupon_time, mContext.getString(R.string.rate_time));
            holder.setText(R.id.tv_action, mContext.getString(R.string.buy_immediately));
            holder.setVisible(R.id.tv_original, true);
            needOriginalPrice = true;
        } else {
            holder.setVisible(R.id.tv_original, false);
            holder.setText(R.id.tv_coupon_time, mContext.getString(R.string.rate_time));
            // Plain mode appends the parsed double, so a final price of "79" shows as "79.0元".
            holder.setText(R.id.tv_price_coupon, mContext.getString(R.string.preferential_price) + CommonUtils.parseDoubleSafe(basePrice.zk_final_price) + "元");
            holder.setText(R.id.tv_action, mContext.getString(R.string.buy_immediately));
        }
        // An empty reserve_price skips the original price even when a mode asked for it. In plain
        // mode tv_original stays hidden.
        if (needOriginalPrice && !TextUtils.isEmpty(basePrice.reserve_price)) {
            holder.setVisible(R.id.tv_original, true);
            TextView tvOriginal = holder.getView(R.id.tv_original);
            // setFlags replaces all paint flags with exactly these two, keeping strike-through and
            // anti-aliasing together.
            tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvOriginal.setText(mContext.getString(R.string.price_holder, String.valueOf(basePrice.reserve_price)));
        }
        // Both commission views hide together when the commission is zero, but the value text is
        // set either way.
        boolean haveCommission = basePrice.getCommission() != 0;
        holder.setGone(R.id.tv_return_title, haveCommission);
        holder.setGone(R.id.tv_return_value, haveCommission);
        holder.setText(R.id.tv_return_value, mContext.getString(R.string.price_holder, String.valueOf(basePrice.getCommission())));
        holder.setText(R.id.tv_title, PriceFormatter.formatPlatformPrice(mContext, basePrice.title, basePrice.type));


        int level = UserInfoStore.getInstance(mContext).getUserLevel();
        // The upgrade prompt shows only for levels below 2. A VIP commission of zero or less uses
        // the generic upgrade text instead of quoting an amount.
        holder.setGone(R.id.grade_update, level < 2);
        if (level < 2) {
            double gradeCommssion = CommonUtils.parseDoubleSafe(basePrice.getVipCommssion());
            String commission;
            if (gradeCommssion <= 0) {
                commission = mContext.getString(R.string.grade_update);
            } else {
                commission = mContext.getString(R.string.grade_update_holder, String.valueOf(gradeCommssion));
            }
            holder.setText(R.id.tv_update_commission, commission);
        }
    }
}
