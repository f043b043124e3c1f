/*
 * Shows an empty-state row (view type 27). It switches the row's LoadingView to its empty state
 * and sets the message from the EmptyItemBean's empty field. The parameter named title is that
 * bean, not a heading. Any other object routed to this view type fails the cast in convert.
 */
package cn.lannenia.coupon.main.provider;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.model.bean.EmptyItemBean;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class EmptyItemProvider extends BaseItemProvider {
    @Override
    public int viewType() {
        return 27;
    }

    @Override
    public int layout() {
        return R.layout.item_layout_empty;
    }


    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindEmptyItem(helper, (EmptyItemBean) data, position);
    }

    public void bindEmptyItem(BaseViewHolder holder, EmptyItemBean title, int position) {
        LoadingView loadingView = holder.getView(R.id.loadingView);
        loadingView.showEmpty();
        loadingView.setEmptyText(title.empty);
    }
}
