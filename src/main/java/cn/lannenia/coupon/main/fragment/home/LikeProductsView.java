/*
 * Receives liked-product page results or load errors from LikeProductsPresenter.
 */
package cn.lannenia.coupon.main.fragment.home;

import java.util.List;

public interface LikeProductsView {
    void onLoadError(Exception e);

    void onProductsLoaded(List data, boolean loadMore);
}
