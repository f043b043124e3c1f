/*
 * Read view of one community post with its publisher, images and linked product. The fields keep
 * the response's snake_case keys, while the getters expose camelCase or mixed names. Only desc can
 * be changed after construction.
 */
package cn.lannenia.coupon.model.bean;

import java.util.List;

public class CommunityBean{

    /**
     * These five strings start empty and num_iid starts at 0, so their getters return those values
     * on a bean created without them. The other strings and the image list start null.
     */
    private String forecast_earnings = "";
    private String publisher_nickname = "";
    private String publisher_avatar = "";
    private String desc = "";
    private String product_url = "";
    private String comment;
    private String share;
    private String product_title;
    private long start_time;
    private long end_time;
    private long id;
    private long num_iid = 0;

    private List<String> imgs;

    public String getComment() {
        return comment;
    }

    public String getDesc() {
        return desc;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getForecastEarnings() {
        return forecast_earnings;
    }

    public long getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * Exposes num_iid under the product-id name.
     */
    public long getProductId() {
        return num_iid;
    }

    public String getProductTitle() {
        return product_title;
    }

    public String getProductUrl() {
        return product_url;
    }

    public String getPublisherNickname() {
        return publisher_nickname;
    }

    public String getPublisher_avatar() {
        return publisher_avatar;
    }

    public String getShare() {
        return share;
    }

    public long getStartTime() {
        return start_time;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


}
