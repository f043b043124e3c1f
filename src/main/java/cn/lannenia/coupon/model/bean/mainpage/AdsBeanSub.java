/*
 * Describes a single ad shown on the main page; AdsBean groups these ads through LayoutBean lists.
 * It carries what to show, where the ad links, the two colors of its background gradient, and the
 * values that decide when, to whom and how often it may be shown. Every member is a plain accessor
 * with no logic of its own.
 */
package cn.lannenia.coupon.model.bean.mainpage;

public class AdsBeanSub {
    /**
     * 广告跳转地址
     */
    private String action_url;
    /**
     * 广告描述
     */
    private String desc;
    /**
     * 广告位置
     */
    private int dex;
    /**
     * 背景结束颜色
     */
    private String end_color;
    /**
     * 图片
     */
    private String icon;
    /**
     * 广告id
     */
    private int id;
    /**
     * 广告的关键标示
     */
    private String key;
    /**
     * 广告的窗口投放小时
     */
    private int limit_hour;
    /**
     * 每日可以限制投放广告的次数
     */
    private int limit_view;
    /**
     * 广告的权重排序（相同位置的广告）
     */
    private int order;
    /**
     * 性别选择:0,全部 1,男 2,女
     */
    private int sex;
    /**
     * 背景开始颜色
     */
    private String start_color;
    /**
     * 投放开始时间
     */
    private long start_time;
    /**
     * 0 无效 1使用中
     */
    private int status;
    /**
     * 投放结束时间
     */
    private long stop_time;
    /**
     * 广告标题
     */
    private String title;
    /**
     * 广告内容的 json 字符串
     */
    private String content_model = "";


    /**
     * The getter uses a camel-case name while the field and setter keep the underscore form
     * action_url, so code that maps by property name must use the matching form.
     */
    public String getActionUrl() {
        return action_url;
    }

    /**
     * content_model starts as an empty string, so unless the field is written later, callers get
     * "" rather than null and need no null check before parsing.
     */
    public String getCm() {
        return content_model;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Read together with getOrder: dex picks the slot, and order ranks the ads that share that
     * slot.
     */
    public int getDex() {
        return dex;
    }

    /**
     * Ends the background gradient begun by getStartColor; both are strings with no default, so
     * either may be null if never filled.
     */
    public String getEndColor() {
        return end_color;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    /**
     * Like limit_view, this limit is only stored; no code here enforces it, so whatever shows the
     * ad must apply it.
     */
    public int getLimit_hour() {
        return limit_hour;
    }

    public int getLimit_view() {
        return limit_view;
    }

    public int getOrder() {
        return order;
    }

    public int getSex() {
        return sex;
    }

    public String getStartColor() {
        return start_color;
    }

    /**
     * Together with getStop_time this bounds the delivery window; the class does no range check,
     * so the pair comes back exactly as set.
     */
    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public long getStop_time() {
        return stop_time;
    }

    public String getTitle() {
        return title;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDex(int dex) {
        this.dex = dex;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLimit_hour(int limit_hour) {
        this.limit_hour = limit_hour;
    }

    public void setLimit_view(int limit_view) {
        this.limit_view = limit_view;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
