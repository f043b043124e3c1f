/*
 * Search page payload with dark and hot search word lists, a list of search reward entries and
 * today's search count, all reached through getters and setters. No field has a default, so each
 * list is null until set and the count starts at 0.
 */
package cn.lannenia.coupon.model.bean.product;

import java.util.List;

public class SearchPageBean {
    private List<SearchWordBean> dark_words;
    private List<SearchWordBean> hot_words;
    /**
     * Each entry carries a coin amount, a search count and two flags.
     */
    private List<SearchTaskRewardsBean> search_task_rewards;
    private int today_search_num;

    public List<SearchWordBean> getDark_words() {
        return dark_words;
    }

    public List<SearchWordBean> getHot_words() {
        return hot_words;
    }

    public List<SearchTaskRewardsBean> getSearch_task_rewards() {
        return search_task_rewards;
    }

    public int getToday_search_num() {
        return today_search_num;
    }

    /**
     * Setters keep the given list reference, so later changes to that list show through the
     * getter.
     */
    public void setDark_words(List<SearchWordBean> dark_words) {
        this.dark_words = dark_words;
    }

    public void setHot_words(List<SearchWordBean> hot_words) {
        this.hot_words = hot_words;
    }

    public void setSearch_task_rewards(List<SearchTaskRewardsBean> search_task_rewards) {
        this.search_task_rewards = search_task_rewards;
    }

    public void setToday_search_num(int today_search_num) {
        this.today_search_num = today_search_num;
    }

    /**
     * can_receive and had_receive are independent booleans; nothing here keeps them consistent
     * with each other or with search_num.
     */
    public static class SearchTaskRewardsBean {

        private int reward_coin;
        private int search_num;
        private boolean can_receive;
        private boolean had_receive;

        public int getReward_coin() {
            return reward_coin;
        }

        public int getSearch_num() {
            return search_num;
        }

        public boolean isCan_receive() {
            return can_receive;
        }

        public boolean isHad_receive() {
            return had_receive;
        }

        public void setCan_receive(boolean can_receive) {
            this.can_receive = can_receive;
        }

        public void setHad_receive(boolean had_receive) {
            this.had_receive = had_receive;
        }

        public void setReward_coin(int reward_coin) {
            this.reward_coin = reward_coin;
        }

        public void setSearch_num(int search_num) {
            this.search_num = search_num;
        }
    }
}
