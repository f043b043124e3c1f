package cn.lannenia.coupon.model.bean.detail;

/**
 * Plain public fields with no accessors or checks.
 */
public class ViewPagerBean {
    /***
     * @type 类型
     * @cover 封面
     * @url 视频或图片地址
     */
    public int type;
    public String cover;
    public String url;
}
