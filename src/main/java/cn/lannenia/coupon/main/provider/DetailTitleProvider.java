/*
 * Binds a section heading on the detail page: rows of view type 16 inflate the detail-title layout
 * and show the ProductDetailTitle's title in tv_title.
 */
package cn.lannenia.coupon.main.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.ProductDetailTitle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class DetailTitleProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 16;
    }

    @Override
    public int layout() {
        return R.layout.item_layout_detail_title;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        // Only ProductDetailTitle rows may carry view type 16; anything else fails this cast.
        bindDetailTitle(helper, (ProductDetailTitle) data, position);
    }

    public void bindDetailTitle(BaseViewHolder holder, ProductDetailTitle title, int position) {
        holder.setText(R.id.tv_title, title.title);
    }
}
