/*
 * Holds a post's name, withdraw and consume text; each starts as an empty string, though the
 * setters accept null.
 */
package cn.lannenia.coupon.model.bean.bank;

public class BankPost {
    private String name = "";
    private String withdraw = "";
    private String consume = "";

    public String getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }
}
