/*
 * Issues GET requests for module page data and module product lists through the shared ApiClient.
 * Each method passes the caller's map as the query parameters and hands the request, with the
 * caller's callback, to subscribeWithCallback inherited from LifecycleBinder. The two material
 * loaders hit the same path and differ only in the class the response is parsed into:
 * ProductListBean or ProductsBean.
 */
package cn.lannenia.coupon.main.module.api;

import android.content.Context;

import cn.lannenia.base.lifecycle.LifecycleBinder;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.ApiCallback;
import cn.lannenia.coupon.model.bean.mainpage.ProductsBean;
import cn.lannenia.coupon.model.bean.module.ModuleResultBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import java.util.Map;

/**
 * Desc: 自定义模板Api类
 */
public class ModuleApi extends LifecycleBinder {

    public ModuleApi(Context context) {
        super(context);
    }

    /**
     * 获取自定义模板数据
     */
    public void loadPages(Map<String, Object> map, ApiCallback<ModuleResultBean> callback) {
        subscribeWithCallback(ApiClient.getInstance().get("api/pages", map, ModuleResultBean.class), callback);
    }

    /**
     * 获取自定义模板类目商品
     */
    public void loadCategoryProducts(Map<String, Object> map, ApiCallback<ProductListBean> callback) {
        subscribeWithCallback(ApiClient.getInstance().get("api/products/category", map, ProductListBean.class), callback);
    }

    /**
     * 获取商品列表
     */
    public void loadMaterialProducts(Map<String, Object> map, ApiCallback<ProductListBean> callback) {
        subscribeWithCallback(ApiClient.getInstance().get("api/products/material", map, ProductListBean.class), callback);
    }

    /**
     * 获取商品列表
     */
    public void loadMaterialProductDetails(Map<String, Object> map, ApiCallback<ProductsBean> callback) {
        // Same endpoint as loadMaterialProducts; use this one when the caller needs the response
        // as ProductsBean.
        subscribeWithCallback(ApiClient.getInstance().get("api/products/material", map, ProductsBean.class), callback);
    }
}
