/*
 * Adapts a list of ProductBean items for a horizontal strip, giving every item the same view type
 * and rendering them all through one HorzProductProvider built with the list type; the list type
 * also picks the module code the adapter reports.
 */
package cn.lannenia.coupon.main.detail.adapter;

import cn.lannenia.coupon.adapter.CustomMultipleAdapter;
import cn.lannenia.coupon.main.provider.HorzProductProvider;
import cn.lannenia.coupon.model.bean.product.ProductBean;

import java.util.List;

/**
 * Description: 横向商品列表adapter
 */
public class HorizontalListAdapter extends CustomMultipleAdapter {
    private int listType;
    private int viewType;

    public HorizontalListAdapter(List<ProductBean> adList, int type) {
        super(adList);
        listType = type;
        // List type 7 maps to module code 80005; any other type maps to 80001.
        viewType = listType == 7 ? 80005 : 80001;
        finishInitialize();
    }

    @Override
    public int getModuleCode() {
        return viewType;
    }

    protected int getProductViewType(ProductBean bean) {
        return 31;
    }

    @Override
    protected int getViewType(Object item) {
        return getProductViewType((ProductBean) item);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new HorzProductProvider(listType));
    }

}
