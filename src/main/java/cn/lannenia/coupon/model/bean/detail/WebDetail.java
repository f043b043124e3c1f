/*
 * Read-only holder for one product page: id, title, seller, image strings, detail pictures, video
 * and category, with getters only and no setters.
 */
package cn.lannenia.coupon.model.bean.detail;

import java.util.List;

public class WebDetail {
    private long productId;
    private String title;
    private SellerBean seller;
    private List<String> images;
    private List<DetailPicBean> pics;
    private Video video;
    private long category;

    public List<String> getImages() {
        return images;
    }

    /**
     * Returns productId, so the getter name differs from the field it reads.
     */
    public long getItemId() {
        return productId;
    }

    public List<DetailPicBean> getPics() {
        return pics;
    }

    public SellerBean getSeller() {
        return seller;
    }

    public String getTitle() {
        return title;
    }

    public Video getVideo() {
        return video;
    }

}
