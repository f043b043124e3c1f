/*
 * Multi-type product list adapter that starts with no data. Each entry's item type selects one of
 * four registered providers, and mode picks the module code and is passed to the product and
 * category providers. Three update methods push the sort range, keyword and label into those
 * providers after construction.
 */
package cn.lannenia.coupon.main.adapter;

import cn.lannenia.coupon.adapter.CustomMultipleAdapter;
import cn.lannenia.coupon.main.provider.CategoryProductProvider;
import cn.lannenia.coupon.main.provider.CategoryProvider;
import cn.lannenia.coupon.main.provider.SortTitleProvider;
import cn.lannenia.coupon.main.provider.VerticalGiftProvider;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.provider.BaseItemProvider;

public class ProductListAdapter extends CustomMultipleAdapter {

    private int typeCode;
    private int mode;
    private SortTitleProvider headerProvider;


    public ProductListAdapter(int mode) {
        super(null);
        this.mode = mode;

        // Mode 6 gives 80005, mode 12 gives 80004, modes 3, 13, 14 and 16 give 80001, mode 15
        // gives 80002, and any other mode leaves 0.
        if (mode == 6) {
            typeCode = 80005;
        }
        if (mode == 12) {
            typeCode = 80004;
        }
        if (mode == 13
                || mode == 14
                || mode == 3
                || mode == 16) {
            typeCode = 80001;
        }
        if (mode == 15) {
            typeCode = 80002;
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
        return itemTypeOf((MultiItemEntity) item);
    }

    @Override
    public void registerItemProvider() {
        // The sort header provider is kept in a field so updateRange can reach it directly; the
        // field is set only once this method has run.
        headerProvider = new SortTitleProvider();
        mProviderDelegate.registerProvider(headerProvider);
        mProviderDelegate.registerProvider(new CategoryProductProvider(mode));
        mProviderDelegate.registerProvider(new CategoryProvider(mode));
        mProviderDelegate.registerProvider(new VerticalGiftProvider());
    }


    public void updateRange(int start, int end) {
        headerProvider.setSort(start, end);
    }

    public void updateKeyword(String keyword) {
        // Fetches the provider stored under 6 and forwards the keyword only when it is a
        // CategoryProductProvider; otherwise the call does nothing.
        BaseItemProvider mode = (BaseItemProvider) mProviderDelegate.getItemProviders().get(6);
        if (mode instanceof CategoryProductProvider) {
            ((CategoryProductProvider) mode).setExtra(keyword);
        }
    }

    public void updateLabel(String keyword) {
        // Same lookup under 7, forwarding the label only when the provider is a CategoryProvider.
        BaseItemProvider mode = (BaseItemProvider) mProviderDelegate.getItemProviders().get(7);
        if (mode instanceof CategoryProvider) {
            ((CategoryProvider) mode).setContentModel(keyword);
        }
    }

}
