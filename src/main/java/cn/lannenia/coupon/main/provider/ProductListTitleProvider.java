/*
 * Shows a fixed title image for every row of view type 30. The ProductListTitle is cast, but none
 * of its fields are read.
 */
package cn.lannenia.coupon.main.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.ProductListTitle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProductListTitleProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 30;
    }

    @Override
    public int layout() {
        return R.layout.item_layout_title;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindProductListTitle(helper, (ProductListTitle) data, position);
    }

    public void bindProductListTitle(BaseViewHolder holder, ProductListTitle title, int position) {
        // The background is cleared first so that only the drawable set next is drawn in the title
        // view.
        holder.getView(R.id.iv_title).setBackgroundResource(0);
        holder.setImageResource(R.id.iv_title, R.drawable.img_about_title);
    }
}
