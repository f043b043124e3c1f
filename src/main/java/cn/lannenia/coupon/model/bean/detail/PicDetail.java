/*
 * Holds a caller-supplied list of multi-type items in a public field and keeps the list reference
 * as given.
 */
package cn.lannenia.coupon.model.bean.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PicDetail {
    public List<MultiItemEntity> mPicDetails;

    public PicDetail(List<MultiItemEntity> picDetails) {
        mPicDetails = picDetails;
    }
}
