/*
 * Response for a gift-gold request: a status code and description, plus a data block with the coin
 * reward, received and total counts, a next_sec value and two message texts.
 */
package cn.lannenia.coupon.model.bean.mytask;

public class GiftGoldResultBean {

    public int status;
    public String desc;

    public GiftGoldData data;

    public static class GiftGoldData {
        public int reward_coin;
        public int received_num;
        public int total_gift_num;
        public int next_sec;
        /**
         * toast and tips start as empty strings, so an instance built by its constructor never
         * reads them as null.
         */
        public String toast = "";
        public String tips = "";
    }
}
