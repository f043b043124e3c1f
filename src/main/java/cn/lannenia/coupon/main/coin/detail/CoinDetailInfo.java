package cn.lannenia.coupon.main.coin.detail;

/**
 * Plain field holder. title and desc stay null until set; tag defaults to "" and the numbers to 0.
 */
public class CoinDetailInfo {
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
