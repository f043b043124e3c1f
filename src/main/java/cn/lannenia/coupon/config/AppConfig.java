package cn.lannenia.coupon.config;

/**
 * Settings fixed in the app.
 */
public class AppConfig {

    /**
     * The kinds of money flow the income detail screen shows, one tab each. Paired by index with
     * the titles in R.array.income_detail_title (全部, 收入, 支出) and sent as "type" to
     * api/auth/money/flows/v2; "" is every flow, "income" those that add to the balance,
     * "expense" those that take from it.
     */
    public static class IncomeTypes {
        public static final String[] types = {"", "income", "expense"};
    }
}
