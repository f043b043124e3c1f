/*
 * Draws the sort bar header with four tabs and highlights the one that matches the state stored by
 * setSort. bindSortTabs reads sortIndex and sortOrder only at bind time, so after calling setSort
 * the row must be rebound before the highlight changes. Each bind first resets all four tabs to
 * unselected and then selects one by index: 0 for all, 1 for volume, 2 for new and 3 for price
 * with a direction arrow. Tab taps are registered as child clicks for the adapter to handle.
 */
package cn.lannenia.coupon.main.provider;

import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.product.helper.SearchFilterStyle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class SortTitleProvider extends BaseItemProvider {

    /**
     * The defaults select the all tab, with order -1 used for the price arrow.
     */
    private int sortIndex = 0;
    private int sortOrder = -1;

    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public int layout() {
        return R.layout.layout_sort_title;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        bindSortTabs(helper, (MultiItemEntity) data, position);
    }

    private void addSortClickListeners(BaseViewHolder helper) {
        helper.addOnClickListener(R.id.tv_all);
        helper.addOnClickListener(R.id.tv_new);
        helper.addOnClickListener(R.id.tv_price);
        helper.addOnClickListener(R.id.tv_volume);
    }

    public void setSort(int index, int order) {
        this.sortIndex = index;
        this.sortOrder = order;
    }

    public void bindSortTabs(BaseViewHolder helper, MultiItemEntity data, int position) {
        addSortClickListeners(helper);
        TextView tvAll = helper.getView(R.id.tv_all);
        TextView tvNew = helper.getView(R.id.tv_new);
        TextView tvSales = helper.getView(R.id.tv_volume);
        TextView tvPrice = helper.getView(R.id.tv_price);
        // Every tab is reset first so a recycled header never keeps an earlier selection.
        SearchFilterStyle.applyStyle(tvAll, false);
        SearchFilterStyle.applyStyle(tvNew, false);
        SearchFilterStyle.applyStyle(tvSales, false);
        SearchFilterStyle.applyStyle(tvPrice, false);
        switch (sortIndex) {
            case 0:
                SearchFilterStyle.applyStyle(tvAll, true);
                break;
            case 1:
                SearchFilterStyle.applyStyle(tvSales, true);
                break;
            case 2:
                SearchFilterStyle.applyStyle(tvNew, true);
                break;
            case 3:
                SearchFilterStyle.applyStyle(tvPrice, true);
                // Only -1 gives the -1 arrow direction; any other order, for example 0, is shown
                // as direction 1.
                if (sortOrder == -1) {
                    SearchFilterStyle.applyOrderStyle(tvPrice, true, -1);
                } else {
                    SearchFilterStyle.applyOrderStyle(tvPrice, true, 1);
                }
                // Returning here keeps the price arrow just set and skips the reset at the end.
                return;
            default:
                // An unknown index leaves every tab unselected and also skips the price arrow
                // reset.
                return;
        }
        // price tab not selected: reset its order indicator
        SearchFilterStyle.applyOrderStyle(tvPrice, false, 1);
    }
}
