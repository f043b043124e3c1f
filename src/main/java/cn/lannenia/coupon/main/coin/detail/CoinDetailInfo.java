package cn.lannenia.coupon.main.coin.detail;

/**
 * Plain field holder. title and desc stay null until set; tag defaults to "" and the numbers to 0.
 * It is also the result of a read-to-earn task call that CoinUtils posts on EventBus for
 * ReadCoinDetailView: productId is the product read, status 1 a started or finished task and 2
 * a logged-out countdown, errorCode the server status otherwise; coin and times are the reward
 * of a finished task, extraCoin/extraTitle/extraType the extra award (coins, desc, next_desc).
 * A result is silent (no tips) unless its poster asks for them.
 */
public class CoinDetailInfo {
    public String productId;
    public int coin;
    public int times;
    public boolean silent = true;
    public String awardType;
    public int extraCoin;
    public String extraTitle;
    public String extraType;
    public int errorCode;

    public String title;
    public String desc;
    public int type;
    public int status;
    public int level;
    public boolean selected = false;
    public int position = 0;
    public String tag = "";
    public int amount = 0;
}
