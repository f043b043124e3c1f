/*
 * Holds a caller-supplied list of multi-type items in mRecommends and keeps the list reference as
 * given.
 */
package cn.lannenia.coupon.model.bean.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 推荐
 */
public class Recommed {
    public List<MultiItemEntity> mRecommends;

    public Recommed(List<MultiItemEntity> recommends) {
        mRecommends = recommends;
    }
}
