/*
 * Renders a mixed list of module rows by letting each entity's own item type choose its row
 * provider from eleven registered providers. The constructor stores the module id before calling
 * finishInitialize. registerItemProvider reads that id when it builds the similarity, product item
 * and category product providers. setProviderText later pushes a label into the product item
 * provider once providers are registered.
 */
package cn.lannenia.coupon.main.module.adapter;

import cn.lannenia.coupon.adapter.CustomMultipleAdapter;
import cn.lannenia.coupon.main.provider.CategoryProductProvider;
import cn.lannenia.coupon.main.provider.ModuleTemplate2Provider;
import cn.lannenia.coupon.main.provider.ModuleTemplate3Provider;
import cn.lannenia.coupon.main.provider.ModuleTemplate4Provider;
import cn.lannenia.coupon.main.provider.ModuleTemplate5Provider;
import cn.lannenia.coupon.main.provider.ModuleTemplate6Provider;
import cn.lannenia.coupon.main.provider.ModuleTitleProvider;
import cn.lannenia.coupon.main.provider.BannerProvider3;
import cn.lannenia.coupon.main.provider.ProductItemProvider;
import cn.lannenia.coupon.main.provider.RecommendModuleProvider;
import cn.lannenia.coupon.main.provider.SimilarityProvider;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.List;

public class ModuleProductAdapter extends CustomMultipleAdapter {
    private int moduleId;

    public ModuleProductAdapter(List<MultiItemEntity> data, int moduleId) {
        super(data);
        this.moduleId = moduleId;
        finishInitialize();
    }

    @Override
    public int getModuleCode() {
        return 80001;
    }

    /**
     * Returns the entity's declared item type unchanged; getViewType reports this value as the
     * row's view type.
     */
    protected int getEntityType(MultiItemEntity entity) {
        return entity.getItemType();
    }

    public void setProviderText(String label) {
        // Looks up the provider stored under 3 in the delegate; with the registration order below,
        // ProductItemProvider is the fourth one registered. The instanceof check turns a null or
        // different provider into a silent no-op, so reordering registrations can quietly stop the
        // label from being applied.
        BaseItemProvider itemProvider = mProviderDelegate.getItemProviders().get(3);
        if (itemProvider instanceof ProductItemProvider) {
            ((ProductItemProvider) itemProvider).setExtra(label);
        }
    }

    @Override
    protected int getViewType(Object entity) {
        // Casts without checking, so any list element that is not a MultiItemEntity throws
        // ClassCastException here.
        return getEntityType((MultiItemEntity) entity);
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new BannerProvider3());
        mProviderDelegate.registerProvider(new ModuleTitleProvider());
        mProviderDelegate.registerProvider(new SimilarityProvider(moduleId));
        mProviderDelegate.registerProvider(new ProductItemProvider(moduleId));
        mProviderDelegate.registerProvider(new CategoryProductProvider(moduleId));
        mProviderDelegate.registerProvider(new RecommendModuleProvider());
        mProviderDelegate.registerProvider(new ModuleTemplate2Provider());
        mProviderDelegate.registerProvider(new ModuleTemplate3Provider());
        mProviderDelegate.registerProvider(new ModuleTemplate4Provider());
        mProviderDelegate.registerProvider(new ModuleTemplate5Provider());
        mProviderDelegate.registerProvider(new ModuleTemplate6Provider());
    }
}
