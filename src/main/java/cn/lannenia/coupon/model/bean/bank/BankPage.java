/*
 * Plain holder for the bank page: base principal, task list, toast strings, total gold, pause and
 * push flags, and the user's interest data. Its getters and setters do no checking, and its lists
 * and user_interest stay null until set.
 */
package cn.lannenia.coupon.model.bean.bank;

import java.util.List;

public class BankPage {
    private int base_principal;
    /**
     * Rows of the page's task list; each entry reports view type 38.
     */
    private List<BankTaskItem> task_list;
    private List<String> toasts;
    private int total_gold;
    private boolean pause;
    private boolean push;
    /**
     * Interest details for the user; may be null.
     */
    private UserInterestBean user_interest;

    public int getBase_principal() {
        return base_principal;
    }

    public List<BankTaskItem> getTask_list() {
        return task_list;
    }

    public List<String> getToasts() {
        return toasts;
    }

    public int getTotal_gold() {
        return total_gold;
    }

    public UserInterestBean getUser_interest() {
        return user_interest;
    }

    public boolean isPause() {
        return pause;
    }

    public boolean isPush() {
        return push;
    }

    public void setBase_principal(int base_principal) {
        this.base_principal = base_principal;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setPush(boolean push) {
        this.push = push;
    }

    public void setTask_list(List<BankTaskItem> task_list) {
        this.task_list = task_list;
    }

    public void setToasts(List<String> toasts) {
        this.toasts = toasts;
    }

    public void setTotal_gold(int total_gold) {
        this.total_gold = total_gold;
    }

    public void setUser_interest(UserInterestBean user_interest) {
        this.user_interest = user_interest;
    }
}
