/*
 * Binds one order record into a list row: convert casts each item to OrderBean and hands it to
 * bindOrder, which fills the creation time, product name, status label, picture, order source and
 * commission. Status and type codes are turned into localized strings here, and rows with an empty
 * commission hide the earnings view.
 */
package cn.lannenia.coupon.main.order.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.PriceFormatter;
import cn.lannenia.coupon.model.bean.OrderBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OrderAdapter extends BaseQuickAdapter {
    public OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    protected void bindOrder(BaseViewHolder holder, OrderBean item) {
        holder.setText(R.id.tv_create_time,
                CommonUtils.formatDate(item.create_time, "yyyy-MM-dd HH:mm") + mContext.getString(R.string.record));

        holder.setText(R.id.tv_product_name, item.name);

        long endTime = item.earning_time;
        String endTimeDes = "";
        // Only status codes 3, 13 and 12 pick a label. Any other status, for example 5, sets
        // tv_end_time to the empty string, so a reused row does not keep an old label.
        if (item.status == 3) {//完成订单
            endTimeDes = mContext.getString(R.string.order_finish);
        } else if (item.status == 13) {//失效时间
            endTimeDes = mContext.getString(R.string.order_invalid);
        } else if (item.status == 12) {//付款时间
            endTimeDes = mContext.getString(R.string.order_payed);
        }
        holder.setText(R.id.tv_end_time, endTimeDes);

        ETNetImageView imageView = (ETNetImageView) holder.getView(R.id.iv_product_pic);
        imageView.displayImage(item.photo, R.drawable.img_default_empty);

        String categoryDesc = "";
        // Types 0 and 1 have their own labels. Every other value, including negative ones, falls
        // through to the normal fans label.
        if (item.type == 0) {
            categoryDesc = mContext.getString(R.string.me);//自己
        } else if (item.type == 1) {
            categoryDesc = mContext.getString(R.string.relate_fans);//直接粉丝
        } else {//其他粉丝
            categoryDesc = mContext.getString(R.string.normal_fans);
        }
        holder.setText(R.id.tv_order_from, mContext.getString(R.string.order_from_holder, categoryDesc));


        // setGone with false hides the view, so an empty or null commission removes the earnings
        // line. The other branch must show it again because holders are reused between rows.
        if (TextUtils.isEmpty(item.commission)) {
            holder.setGone(R.id.tv_order_earnings, false);
        } else {
            holder.setGone(R.id.tv_order_earnings, true);
            holder.setText(R.id.tv_order_earnings, PriceFormatter.formatEarnings(mContext, item.commission));
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item given to this adapter must be an OrderBean, or this cast throws
        // ClassCastException.
        bindOrder(holder, (OrderBean) item);
    }
}
