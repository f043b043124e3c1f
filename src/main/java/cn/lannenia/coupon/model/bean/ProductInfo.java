/*
 * Read contract a product entry offers: title, picture, prices, coupon, ids, sales volume,
 * commission value, store description and content model.
 */
package cn.lannenia.coupon.model.bean;

public interface ProductInfo {

    String getTitle();

    String getPic();

    String getFinalPrice();

    String getOriginalPrice();

    String getZkRate();

    int getType();

    String getCoupon();

    long getProductId();

    boolean hasVideo();

    int getIndex();

    double getCommissionValue();

    long getRecord_time();

    long getVolume();

    String getStoreDesc ();

    String getContentModel();

}
