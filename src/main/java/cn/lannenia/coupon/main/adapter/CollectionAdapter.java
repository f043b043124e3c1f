/*
 * Builds a multi-type list adapter whose rows are drawn by registered item providers. getViewType
 * reads each entry's item type, and that value selects the provider whose viewType() matches. The
 * constructor maps mode to the module code returned by getModuleCode, and mode is also handed to
 * ProductItemProvider.
 */
package cn.lannenia.coupon.main.adapter;

import cn.lannenia.coupon.adapter.CustomMultipleAdapter;
import cn.lannenia.coupon.main.provider.ActivityAdsProvider;
import cn.lannenia.coupon.main.provider.BannerProvider;
import cn.lannenia.coupon.main.provider.BannerProvider2;
import cn.lannenia.coupon.main.provider.GiftProvider;
import cn.lannenia.coupon.main.provider.ProductItemProvider;
import cn.lannenia.coupon.main.provider.TitleItemProvider;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CollectionAdapter extends CustomMultipleAdapter {

    private int typeCode;
    private int mode;


    public CollectionAdapter(List<MultiItemEntity> data, int mode) {
        super(data);
        this.mode = mode;

        // Mode 5 gives 80001 and mode 8 gives 80005; any other mode leaves typeCode at its default
        // of 0.
        if (this.mode == 5) {
            typeCode = 80001;
        } else if (mode == 8) {
            typeCode = 80005;
        }

        finishInitialize();
    }

    @Override
    public int getModuleCode() {
        return typeCode;
    }

    protected int itemTypeOf(MultiItemEntity multiItemEntity) {
        return multiItemEntity.getItemType();
    }

    @Override
    protected int getViewType(Object item) {
        // Every entry must be a MultiItemEntity, or this cast throws.
        return itemTypeOf((MultiItemEntity) item);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new BannerProvider(getRecyclerView()));
        mProviderDelegate.registerProvider(new BannerProvider2());
        mProviderDelegate.registerProvider(new ProductItemProvider(mode));
        mProviderDelegate.registerProvider(new ActivityAdsProvider());
        mProviderDelegate.registerProvider(new GiftProvider());
        mProviderDelegate.registerProvider(new TitleItemProvider());
    }
}
