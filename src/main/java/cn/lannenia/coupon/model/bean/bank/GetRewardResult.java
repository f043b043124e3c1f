/*
 * Holds coins awarded and the task key they belong to; taskKey starts null, unlike the
 * empty-string defaults elsewhere.
 */
package cn.lannenia.coupon.model.bean.bank;

public class GetRewardResult {
    private int coins;
    private String taskKey;

    public int getCoins() {
        return coins;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }
}
