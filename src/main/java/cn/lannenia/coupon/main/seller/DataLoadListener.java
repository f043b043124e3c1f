/*
 * Callback through which a product load reports a page of list items or a failure.
 */
package cn.lannenia.coupon.main.seller;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public interface DataLoadListener {
    void onLoadSucceeded(List<? extends MultiItemEntity> data, boolean isRefresh);

    void onLoadFailed(Exception exception);
}
