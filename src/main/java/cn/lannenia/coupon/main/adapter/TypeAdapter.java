/*
 * Binds category entries into a simple list, each entry showing a picture and a name.
 */
package cn.lannenia.coupon.main.adapter;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.mainpage.CategorysBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter {

    public TypeAdapter(int layoutResId, List s) {
        super(layoutResId, s);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCategory(helper, (CategorysBean) item);
    }

    protected void bindCategory(BaseViewHolder helper, CategorysBean productBean) {

        // An id of -1 marks the built-in featured entry, which uses a bundled drawable instead of
        // a remote picture; every other entry loads its picture with a placeholder.
        if (productBean.getId() == -1L) {
            //精选
            helper.setImageResource(R.id.iv_pic, R.drawable.icon_jingxuan);
        } else {
            ETNetImageView product_pic = helper.getView(R.id.iv_pic);
            product_pic.displayImage(productBean.getPicture(), R.drawable.img_default_empty);
        }
        helper.setText(R.id.tv_name, productBean.getName());
    }
}
