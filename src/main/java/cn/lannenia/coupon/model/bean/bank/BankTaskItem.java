/*
 * A task row in the bank list, always reporting view type 38 and carrying RefreshItem's refresh
 * flag. Its text fields start as empty strings, and status is an int meant to match the static
 * TASK_STATUS values. TaskKey gathers string keys for the task kinds; this class never compares
 * them with task_key itself.
 */
package cn.lannenia.coupon.model.bean.bank;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BankTaskItem extends RefreshItem implements MultiItemEntity{
    /**
     * Unassigned, so WAIT is 0, next to COMPLETE 2 and OK 3; no status 1 is defined here.
     */
    public static int TASK_STATUS_WAIT;
    public static int TASK_STATUS_COMPLETE = 2;
    public static int TASK_STATUS_OK = 3;
    private String title = "";
    private String name = "";
    private String desc = "";
    private String button_title = "";
    private String action_url = "";
    private String task_key = "";
    /**
     * Separate from the list view type; getItemType ignores it.
     */
    private int type;
    private int status;
    private int reward;
    private long time_count;

    @Override
    public int getItemType() {
        // Constant 38 whatever the type field holds.
        return 38;
    }

    public String getAction_url() {
        return action_url;
    }

    public String getButton_title() {
        return button_title;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getReward() {
        return reward;
    }

    public int getStatus() {
        return status;
    }

    public String getTask_key() {
        return task_key;
    }

    public long getTime_count() {
        return time_count;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAction_url(String action_url) {
        this.action_url = action_url;
    }

    public void setButton_title(String button_title) {
        this.button_title = button_title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTask_key(String task_key) {
        this.task_key = task_key;
    }

    public void setTime_count(long time_count) {
        this.time_count = time_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Constant keys for the task kinds: sign-in, timed box reward, friend help, product browsing,
     * invitations and shopping interest.
     */
    public interface TaskKey{
        String SIGN = "sign_in";
        String TIME_REWARD = "open_box";
        String FRIEND_HELP = "share_speed";
        String BROWSE_PRODUCT= "view_product";
        String INVITE = "invite_friend";
        String SHOPPING = "interest";
    }
}
