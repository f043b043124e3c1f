/*
 * Interest details for a user. Principal and rates are strings, while today's and received gold
 * are ints, and it holds a list of BankPost entries. The string fields start empty, and posts
 * stays null until set.
 */
package cn.lannenia.coupon.model.bean.bank;

import java.util.List;

public class UserInterestBean {
    /**
     * Kept as text, unlike BankPage's int base_principal.
     */
    private String principal = "";
    private String base_rate = "";
    private String help_rate = "";
    private int today_gold;
    private int receive_gold;
    /**
     * Null until setPosts is called.
     */
    private List<BankPost> posts;


    public String getBase_rate() {
        return base_rate;
    }

    public String getHelp_rate() {
        return help_rate;
    }

    public List<BankPost> getPosts() {
        return posts;
    }

    public String getPrincipal() {
        return principal;
    }

    public int getReceive_gold() {
        return receive_gold;
    }

    public int getToday_gold() {
        return today_gold;
    }

    public void setBase_rate(String base_rate) {
        this.base_rate = base_rate;
    }

    public void setHelp_rate(String help_rate) {
        this.help_rate = help_rate;
    }

    public void setPosts(List<BankPost> posts) {
        this.posts = posts;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public void setReceive_gold(int receive_gold) {
        this.receive_gold = receive_gold;
    }

    public void setToday_gold(int today_gold) {
        this.today_gold = today_gold;
    }
}
