/*
 * Aggregate payload for a task screen: a gold account summary, treasure box data reused from
 * TreasureBoxResultBean, invite info, banner and tip ad lists, and separate novice and daily task
 * lists. All fields are public and carry no defaults at this level, so any part missing from the
 * response stays null and callers must check lists before iterating.
 */
package cn.lannenia.coupon.model.bean.mytask;

import java.util.List;

public class GoldTaskManagerResultBean {

    public GoldAccountBean gold_account;
    /**
     * Reuses TreasureBoxResultBean's data type, so box fields and their defaults match the
     * standalone treasure box response.
     */
    public TreasureBoxResultBean.TreasureBoxData box;
    public InviteInfoBean invite_result;
    public List<TaskAdBean> banners;
    public List<TaskAdBean> tips;
    public List<TaskBean> novice_task_list;
    public List<TaskBean> daily_task_list;
    public static class GoldAccountBean {

        public long today_gold;
        public long total_gold;
        public long yesterday_gold;
        /**
         * The money strings start empty rather than null, so they can be shown without a null
         * check when never set; the gold counts are longs here but ints in MoneyBriefData.
         */
        public String money_balance_desc = "";
        public String money_balance = "";
        public String total_money_income = "";
        public String yesterday_money_desc = "";
        public String rate_desc = "";
    }

    /**
     * Has the same fields as MyFragmentInfoBean.TaskAdBean but is a separate type, so values
     * cannot be passed between the two without copying.
     */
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

    public static class InviteInfoBean {

        public String invite_code;
        public List<String> notices;
        public int today_profit;
        public int friend_count;
    }

    public static class TaskBean {

        public String action_url;
        public String button_title;
        public String desc;
        public String ext_reward;
        public int icon;
        public String name;
        public String task_key;
        public String time_count;
        public int progressing;
        public int reward;
        public int total_progress;
        public int status;
        public int got_reward;
        public int type;
        /**
         * Null unless the task carries a withdrawal task id and timestamp.
         */
        public WithdrawalTaskBean withdrawal_task;
        /**
         * flag and isLastData start as 0 and false and are plain public fields; nothing in this
         * class reads or sets them.
         */
        public int flag = 0;
        public boolean isLastData = false;
    }

    public static class WithdrawalTaskBean {

        public long task_id;
        public long timestamp;
    }
}
