/*
 * Payload combining user money info, banner and tip ad lists, and treasure box data. Its
 * TaskAdBean repeats the field set of GoldTaskManagerResultBean.TaskAdBean, but the two are
 * distinct types.
 */
package cn.lannenia.coupon.model.bean.mytask;

import java.util.List;

public class MyFragmentInfoBean {

    public UserMoneyInfoBean user_money_info;
    public List<TaskAdBean> banners;
    public List<TaskAdBean> tips;
    /**
     * Same TreasureBoxData type as the task manager payload, so one box-handling path can serve
     * both responses.
     */
    public TreasureBoxResultBean.TreasureBoxData box;

    public static class TaskAdBean {

        public String action_url;
        public String content_model;
        public int dex;
        public String desc;
        public String icon;
        public int id;
        public String key;
        public int limit_hour;
        public int limit_view;
        public int order;
        public int sex;
        public long start_time;
        public int status;
        public long stop_time;
        public String title;
    }

    /**
     * Money amounts here are strings, while total_gold is an int; no field has a default, so any
     * value missing from the response stays null.
     */
    public static class UserMoneyInfoBean {

        public String balance;
        public String day_profit;
        public String last_month_actual;
        public String last_month_estimate;
        public String month_profit;
        public int total_gold;
    }
}
