/*
 * Wires a product-list screen to the network: ModuleView is the screen side and MaterialPresenter
 * is the side that fetches one page of products for a material id through ModuleApi. Each outcome
 * is sent to exactly one view method: API errors go to onLoadError, an empty body goes to
 * onLoadFailed, and a non-null body goes to onProductsLoaded. The presenter keeps the view it was
 * built with and checks for null before each call, so it also works when no view was given.
 */
package cn.lannenia.coupon.main.module;

import android.content.Context;

import cn.lannenia.base.callback.ErrorCallback;
import cn.lannenia.base.core.ContextHolder;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.module.api.ModuleApi;
import cn.lannenia.coupon.model.bean.mainpage.ProductsBean;

import java.util.HashMap;

public class ModuleContract {

    public interface ModuleView extends ErrorCallback {
        void onProductsLoaded(ProductsBean productListBean);

        void onLoadFailed(Exception throwable);
    }

    public static class MaterialPresenter extends ContextHolder {
        public MaterialPresenter(Context context, ModuleView view) {
            super(context);
            this.view = view;
            model = new ModuleApi(context);
        }

        private ModuleApi model;
        private ModuleView view;

        /**
         * The page size is fixed at 20 and pageIndex is sent as given, so callers choose the
         * numbering; the fragment in this module starts at 1.
         */
        public void loadProducts(long moduleId, int pageIndex) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("page", pageIndex);
            param.put("size", 20);
            param.put("material_id", moduleId);
            // The same map is handed to CommonParams.append before the request, so whatever it
            // adds is sent along with page, size and material_id.
            CommonParams.append(context, param);
            model.loadMaterialProductDetails(param, new ApiCallback<ProductsBean>() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onError(ApiError apiError) {
                    // The view may be null here, so the error is simply dropped when no view was
                    // passed in.
                    if (view != null) {
                        view.onLoadError(apiError);
                    }
                }

                @Override
                public void onSuccess(ProductsBean productListBean) {
                    // A null body is reported through onLoadFailed with an empty exception.
                    // Transport errors go to onLoadError instead.
                    if (productListBean != null) {
                        if (view != null)
                            view.onProductsLoaded(productListBean);
                    } else {
                        if (view != null) {
                            view.onLoadFailed(new Exception());
                        }
                    }
                }

                @Override
                public void onStart() {

                }
            });
        }
    }
}
