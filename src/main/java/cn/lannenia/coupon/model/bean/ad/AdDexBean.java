/*
 * Holds a nested ad configuration. An AdDexBean carries a dex number and a list of AdKeyBean
 * layouts. Each AdKeyBean carries a key, a page_size and a list of ADBean entries, and each ADBean
 * describes one ad. All three classes only store values through getters and setters, so no logic
 * runs between them, and the accessors keep the snake_case spelling of the fields.
 */
package cn.lannenia.coupon.model.bean.ad;

import com.google.gson.JsonObject;

import java.util.List;

public class AdDexBean {

    private int dex;
    /**
     * Null until set. getLayout returns this same list, so changes made through it show up in the
     * bean.
     */
    private List<AdKeyBean> layout;

    public int getDex() {
        return dex;
    }

    public void setDex(int dex) {
        this.dex = dex;
    }

    public List<AdKeyBean> getLayout() {
        return layout;
    }

    public void setLayout(List<AdKeyBean> layout) {
        this.layout = layout;
    }

    /**
     * One layout slot: key and page_size describe the slot, and ads lists the ADBean entries
     * placed in it.
     */
    public static class AdKeyBean {
        private String key;
        private int page_size;
        /**
         * Null until setAds is called; getAds hands back the stored list, not a copy.
         */
        private List<ADBean> ads;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public List<ADBean> getAds() {
            return ads;
        }

        public void setAds(List<ADBean> ads) {
            this.ads = ads;
        }


    }

    /**
     * One ad entry with display text, icon, time window, limits, order, status and a per-ad JSON
     * payload that has no fixed schema.
     */
    public static class ADBean {

        private String action_url;
        private String desc;
        private int dex;
        /**
         * Starts at -1 rather than 0, so an ad whose id was never set still reads as -1 from
         * getId.
         */
        private long id = -1;
        private String icon;
        private int limit_hour;
        private int limit_view;
        private int order;
        private long start_time;
        private int status;
        private long stop_time;
        private String title;
        private String key;//内部key
        // 自定义model，每个广告的自定义特定数据
        private JsonObject content_model;


        public String getAction_url() {
            return action_url;
        }

        public void setAction_url(String action_url) {
            this.action_url = action_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getDex() {
            return dex;
        }

        public void setDex(int dex) {
            this.dex = dex;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getLimit_hour() {
            return limit_hour;
        }

        public void setLimit_hour(int limit_hour) {
            this.limit_hour = limit_hour;
        }

        public int getLimit_view() {
            return limit_view;
        }

        public void setLimit_view(int limit_view) {
            this.limit_view = limit_view;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public long getStart_time() {
            return start_time;
        }

        /**
         * The int and long overloads store into the same long field. An int such as 1524648204 is
         * widened unchanged, so either call gives the same getStart_time result.
         */
        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getStop_time() {
            return stop_time;
        }

        /**
         * Same pair as setStart_time: the int value is widened to long before it is stored.
         */
        public void setStop_time(int stop_time) {
            this.stop_time = stop_time;
        }

        public void setStop_time(long stop_time) {
            this.stop_time = stop_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }


        /**
         * Returns the stored Gson JsonObject itself, so edits to it change this ad's payload; it
         * is null when nothing was set.
         */
        public JsonObject getContent_model() {
            return content_model;
        }

        public void setContent_model(JsonObject content_model) {
            this.content_model = content_model;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        /**
         * Declared after its accessors, but still an ordinary instance field that holds 0 until
         * setSex runs.
         */
        private int sex;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }


    }
}
