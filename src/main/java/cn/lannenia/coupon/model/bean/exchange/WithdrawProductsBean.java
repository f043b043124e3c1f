package cn.lannenia.coupon.model.bean.exchange;

import java.util.List;

/**
 * Response envelope. The sample shows status 200 with desc "success".
 */
public class WithdrawProductsBean {

    /**
     * status : 200
     * desc : success
     * data : {"balance": coins, "freeze": coins not yet usable, "content": rules text, "products":[{"id":1000,"name":"100金币","face_price":100,"actual_price":6800,"type":"coupon","duiba_detail_url":"https://www.baidu.com","can_click":true,"can_buy":true,"can_not_buy_msg":""}]}
     */

    public int status;
    public String desc;
    public DataBean data;

    /**
     * The coin balance, the coins not yet usable, the rules text and the products on offer.
     */
    public static class DataBean {
        public int balance;
        public int freeze;
        public String content;
        public List<ProductsBean> products;
    }

    /**
     * String fields default to "", so a missing key reads as empty, not null. The prices are plain
     * ints, and the sample gives no unit.
     */
    public static class ProductsBean {
        /**
         * id : 1000
         * name : 100金币
         * face_price : 100
         * actual_price : 6800
         * type : coupon
         * duiba_detail_url : https://www.baidu.com
         * can_click : true
         * can_buy : true
         * can_not_buy_msg :
         */

        public int id;
        public String name = "";
        public String image = "";
        public int face_price;
        public int actual_price;
        public String type = "";
        public String duiba_detail_url = "";
        public boolean can_click;
        public boolean can_buy;
        public String can_not_buy_msg = "";
    }
}
