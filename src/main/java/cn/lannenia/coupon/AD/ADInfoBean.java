package cn.lannenia.coupon.AD;

/**
 * An ad slot as the server describes it: ad network (source), the network's ad id, the app's ad
 * space and position.
 */
public class ADInfoBean {
    private String source;
    private String ad_id;
    private String space;
    private String position;

    public String getSource() {
        return source;
    }

    public String getAd_id() {
        return ad_id;
    }

    public String getSpace() {
        return space;
    }

    public String getPosition() {
        return position;
    }
}
