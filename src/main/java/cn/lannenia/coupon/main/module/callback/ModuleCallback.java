/*
 * Receives ModulePresenter results: loaded products or module data, a module failure, or a signal
 * to hide loading when a product load yields nothing.
 */
package cn.lannenia.coupon.main.module.callback;

import cn.lannenia.coupon.model.bean.module.ModuleResultBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

public interface ModuleCallback {
    void onProductsLoaded(ProductListBean bean);

    void onModuleLoaded(ModuleResultBean bean);

    void onModuleLoadFailed();

    void hideLoading();
}
