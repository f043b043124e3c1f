/*
 * Callbacks through which the community presenter reports saved share images, loaded pages of
 * community posts, product detail for a post, and each kind of failure.
 */
package cn.lannenia.coupon.main.community;

import cn.lannenia.coupon.model.bean.CommunityBean;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;

import java.util.List;

public interface CommunityCallback {
    void onImagesSaved(CommunityBean community, List<String> path);

    void onShareFailed(Throwable e);

    void onCommunityLoaded(List<CommunityBean> items, boolean hasMore, boolean firstPage, int total);

    void onCommunityFailed(Exception e);

    void onProductDetail(long docId, ProductDetail product);

    void onProductFailed(Exception e);
}
