/*
 * Response for the treasure box: a status, a description and a data block with box timing,
 * check-in state, coin rewards and a list of hot-word products.
 */
package cn.lannenia.coupon.model.bean.mytask;

import cn.lannenia.coupon.model.bean.product.ProductBean;

import java.util.ArrayList;

public class TreasureBoxResultBean {

    public int status;
    public String desc;
    public TreasureBoxData data;

    public static class TreasureBoxData {

        public int tomorrow_coin;
        public int next_box_seconds;
        public boolean can_open_box;
        public int checkin_days;
        /**
         * open_box_toast starts empty and has_checkin starts false, so both have a value even when
         * the response omits them.
         */
        public String open_box_toast = "";
        public boolean has_checkin = false;
        public int reward_coin;
        /**
         * Entries are full ProductBean objects, so each one follows ProductBean's item type rules,
         * including type 4 when gift info is present.
         */
        public ArrayList<ProductBean> hot_words;
    }
}
