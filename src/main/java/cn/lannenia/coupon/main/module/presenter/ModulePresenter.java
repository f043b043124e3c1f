/*
 * Builds request parameters, appends the shared CommonParams entries, calls ModuleApi and turns
 * each response into a ModuleCallback call. Every path checks the callback for null, so passing
 * null just discards the result. Product loads report both a network error and a null body as
 * hideLoading, while page loads report both as onModuleLoadFailed. A caller of the product methods
 * therefore never gets a failure signal distinct from hiding the spinner.
 */
package cn.lannenia.coupon.main.module.presenter;

import android.content.Context;

import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.module.api.ModuleApi;
import cn.lannenia.coupon.main.module.callback.ModuleCallback;
import cn.lannenia.coupon.model.bean.module.ModuleResultBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import java.util.HashMap;

/**
 * Desc: 自定义模板管理类
 */
public class ModulePresenter extends ContextHolder {
    /**
     * Created once in the constructor with the same context and reused for every request.
     */
    private ModuleApi api;

    public ModulePresenter(Context context) {
        super(context);
        api = new ModuleApi(context);
    }

    /**
     * 根据类目取商品
     */
    public void loadProductsByCategory(long categoryId, int page, final ModuleCallback callback) {
        // Category requests use page_no and page_size keys with a fixed page size of 20; the
        // material request below uses page and size instead, so the key names must not be swapped
        // between the two.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_no", page);
        map.put("page_size", 20);
        map.put("category_id", categoryId);
        // Runs after the method's own keys are in the map, adding the common request fields to the
        // same map before it is sent.
        CommonParams.append(context, map);
        api.loadCategoryProducts(map, new ApiCallback<ProductListBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ApiError error) {
                // Only hides loading; the error itself is not passed on.
                if (callback != null) {
                    callback.hideLoading();
                }
            }

            @Override
            public void onSuccess(ProductListBean bean) {
                // A null body is handled like an error, so onProductsLoaded is only ever called
                // with a non-null bean.
                if (bean != null) {
                    if (callback != null) {
                        callback.onProductsLoaded(bean);
                    }
                } else {
                    if (callback != null) {
                        callback.hideLoading();
                    }
                }
            }
        });
    }

    /**
     * 获取模板数据
     */
    public void loadPages(final String page, final ModuleCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The page name is put into the map as given, with no check for null or empty.
        map.put("page", page);
        CommonParams.append(context, map);
        api.loadPages(map, new ApiCallback<ModuleResultBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ApiError error) {
                // Unlike the product loaders, a failed page load is reported as onModuleLoadFailed
                // rather than hideLoading.
                if (callback != null) {
                    callback.onModuleLoadFailed();
                }
            }

            @Override
            public void onSuccess(ModuleResultBean bean) {
                if (bean != null) {
                    if (callback != null) {
                        callback.onModuleLoaded(bean);
                    }
                } else {
                    if (callback != null) {
                        callback.onModuleLoadFailed();
                    }
                }
            }
        });
    }

    /**
     * 根据素材取商品
     */
    public void loadProductsByMaterial(long materialId, int page, final ModuleCallback callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Page number and a fixed size of 20, keyed page and size for this endpoint.
        map.put("page", page);
        map.put("size", 20);
        map.put("material_id", materialId);
        CommonParams.append(context, map);
        api.loadMaterialProducts(map, new ApiCallback<ProductListBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(ApiError error) {
                if (callback != null) {
                    callback.hideLoading();
                }
            }

            @Override
            public void onSuccess(ProductListBean bean) {
                if (bean != null) {
                    if (callback != null) {
                        callback.onProductsLoaded(bean);
                    }
                } else {
                    if (callback != null) {
                        callback.hideLoading();
                    }
                }
            }
        });
    }
}
