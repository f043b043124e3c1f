/*
 * Shows a multi-type list of product entries, chosen by the constructor's type argument. The
 * constructor maps type to a provider type and a tag, and registerItemProvider passes these to the
 * category and collect providers. Four providers are registered in all. Each row's view type is
 * the item type its MultiItemEntity reports, which selects the matching provider.
 */
package cn.lannenia.coupon.main.mytask.adapter;

import cn.lannenia.coupon.adapter.CustomMultipleAdapter;
import cn.lannenia.coupon.main.provider.CategoryProductProvider;
import cn.lannenia.coupon.main.provider.CollectProductProvider;
import cn.lannenia.coupon.main.provider.DetailTitleProvider;
import cn.lannenia.coupon.main.provider.EmptyItemProvider;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 收藏优惠试、喜欢商品列表
 */

public class ReceiveCouponListAdapter extends CustomMultipleAdapter {

    private int type;

    private String tag;

    private int providerType;

    public ReceiveCouponListAdapter(int type) {
        super(null);
        this.type = type;
        // clearPositions must run after type is stored. If type is neither 1 nor 2, providerType
        // stays 0 and tag stays null, and those values are what the providers receive.
        clearPositions();
        finishInitialize();
    }

    private void clearPositions() {
        // For example, type 2 gives providerType 9 and tag "-3.1.", and type 1 gives providerType
        // 10 and tag "-3.2.".
        if (type == 2) {
            providerType = 9;
            tag = "-3.1.";
        }
        if (type == 1) {
            providerType = 10;
            tag = "-3.2.";
        }
    }

    @Override
    public int getModuleCode() {
        return 80003;
    }

    @Override
    protected int getViewType(Object entity) {
        // Every list item is cast to MultiItemEntity, so an item of any other class throws
        // ClassCastException here.
        return getEntityType((MultiItemEntity) entity);
    }

    protected int getEntityType(MultiItemEntity entity) {
        return entity.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new CategoryProductProvider(providerType));
        mProviderDelegate.registerProvider(new CollectProductProvider(tag));
        mProviderDelegate.registerProvider(new DetailTitleProvider());
        mProviderDelegate.registerProvider(new EmptyItemProvider());
    }
}
