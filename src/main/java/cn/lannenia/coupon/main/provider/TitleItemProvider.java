/*
 * Shows a section title image chosen from ProductListTitle.type. Type 1 gives the similarity image
 * on white, 2 gives the about image with its background cleared, and any other value gives the
 * product image on white.
 */
package cn.lannenia.coupon.main.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.ProductListTitle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TitleItemProvider extends BaseItemProvider {

    @Override
    public int viewType() {
        return 17;
    }

    @Override
    public int layout() {
        return R.layout.item_layout_title;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindTitle(helper, (ProductListTitle) data, position);
    }

    public void bindTitle(BaseViewHolder helper, ProductListTitle data, int position) {
        int drawableRes;
        // Each case sets the background explicitly because the view may be recycled from a row of
        // another type. Passing 0 for type 2 removes the background.
        switch (data.type) {
            case 1:
                drawableRes = R.drawable.img_similarity_title;
                helper.getView(R.id.iv_title).setBackgroundResource(R.color.white);
                break;
            case 2:
                drawableRes = R.drawable.img_about_title;
                helper.getView(R.id.iv_title).setBackgroundResource(0);
                break;
            default:
                drawableRes = R.drawable.img_product_title;
                helper.getView(R.id.iv_title).setBackgroundResource(R.color.white);

                break;
        }
        // The image is set after the switch so that every branch, default included, supplies a
        // drawable.
        helper.setImageResource(R.id.iv_title, drawableRes);

    }
}
