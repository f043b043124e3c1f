/*
 * Receives the outcomes of ProductDetailPresenter's requests: success and failure pairs for link
 * fetching, collecting and detail loading, plus recommendations, which have only a success path.
 * The Exception or ApiError passed on failure can be null.
 */
package cn.lannenia.coupon.main.detail.fragment;

import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.model.bean.CollectBean;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.model.bean.product.ProductBean;

import java.util.List;

public interface ProductDetailCallback {

    void onTkUrlSuccess(int action, ProductDetail tkUrlBean);

    void onTkUrlFailed(int action, Exception ex);

    void onCollectFailed(ApiError e);

    void onCollectSuccess(CollectBean data);

    void onLoadSuccess(ProductDetail data);

    void onLoadFailed(Exception ex);

    void onRecommendLoaded(List<ProductBean> data);

}
