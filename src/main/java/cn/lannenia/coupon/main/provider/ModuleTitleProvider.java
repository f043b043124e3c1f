/*
 * Binds a module heading row (view type 9). It sets the icon from the drawable resource id in the
 * bean and the title text, and shows or collapses a padding view according to show_padding.
 */
package cn.lannenia.coupon.main.provider;

import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.module.ModuleTitleBean;
import cn.lannenia.coupon.view.ETNetImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ModuleTitleProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 9;
    }

    @Override
    public int layout() {
        return R.layout.layout_module_title;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindTitle(helper, (ModuleTitleBean) data, position);
    }

    public void bindTitle(BaseViewHolder holder, ModuleTitleBean item, int position) {
        ETNetImageView iv = holder.getView(R.id.et_type);
        iv.setImageResource(item.img_res);
        TextView tv = holder.getView(R.id.tv_title);
        tv.setText(item.title);
        View padding = holder.getView(R.id.padding);
        // GONE rather than INVISIBLE, so a hidden padding takes no space. Both states are set
        // because holders are recycled.
        padding.setVisibility(item.show_padding ? View.VISIBLE : View.GONE);
    }
}
