/*
 * Drives the product detail list, where each item is a MultiItemEntity whose own getItemType value
 * selects its view type. Eight item providers are registered to render the sections, such as
 * price, store, pictures, titles and product lists. It reports 80005 as its module code, the same
 * code HorizontalListAdapter reports for list type 7.
 */
package cn.lannenia.coupon.main.detail.adapter;

import cn.lannenia.coupon.adapter.CustomMultipleAdapter;
import cn.lannenia.coupon.main.provider.StoreProvider;
import cn.lannenia.coupon.main.provider.SimilarityProvider;
import cn.lannenia.coupon.main.provider.DetailPicProvider;
import cn.lannenia.coupon.main.provider.DetailPriceProvider;
import cn.lannenia.coupon.main.provider.ProductListTitleProvider;
import cn.lannenia.coupon.main.provider.DetailTitleProvider;
import cn.lannenia.coupon.main.provider.CategoryProductProvider;
import cn.lannenia.coupon.main.provider.TitleItemProvider;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ProductDetailAdapter extends CustomMultipleAdapter {
    public ProductDetailAdapter(List data) {
        super(data);
        finishInitialize();
    }

    @Override
    public int getModuleCode() {
        return 80005;
    }

    protected int getEntityViewType(MultiItemEntity entity) {
        return entity.getItemType();
    }

    @Override
    protected int getViewType(Object item) {
        // Every item must be a MultiItemEntity, or this cast throws ClassCastException.
        return getEntityViewType((MultiItemEntity) item);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new DetailPriceProvider());
        mProviderDelegate.registerProvider(new StoreProvider());
        // The similarity and category product providers are both built with 7, the list type that
        // HorizontalListAdapter maps to module code 80005.
        mProviderDelegate.registerProvider(new SimilarityProvider(7));
        mProviderDelegate.registerProvider(new DetailPicProvider());
        mProviderDelegate.registerProvider(new CategoryProductProvider(7));
        mProviderDelegate.registerProvider(new TitleItemProvider());
        mProviderDelegate.registerProvider(new DetailTitleProvider());
        mProviderDelegate.registerProvider(new ProductListTitleProvider());
    }

}
