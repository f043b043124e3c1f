/*
 * Renders a title row for view type 28, filling tv_title from the MultiItemTitle it is given; the
 * data object must be a MultiItemTitle, or the cast in convert throws.
 */
package cn.lannenia.coupon.main.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.mytask.MultiItemTitle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class TimeTitleProvider extends BaseItemProvider {

    public void bindTitle(BaseViewHolder helper, MultiItemTitle multiItemTitle, int position) {
        helper.setText(R.id.tv_title, multiItemTitle.getTitle());
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindTitle(helper, (MultiItemTitle) data, position);
    }

    @Override
    public int viewType() {
        return 28;
    }

    @Override
    public int layout() {
        return R.layout.item_layout_time_title;
    }
}
