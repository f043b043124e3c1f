/*
 * Carries the price and coupon fields of a product detail as one list item of type 12, with two
 * commission values read as non-negative numbers.
 */
package cn.lannenia.coupon.model.bean.detail;

import cn.lannenia.coupon.util.CommonUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DetailPriceBean implements MultiItemEntity {
    public String title = "";
    public String zk_final_price = "";
    public String coupon_info = "";
    public String coupon_amount = "";
    public String coupon_start_fee = "";
    public String product_url = "";
    public String coupon_url = "";
    public String reserve_price = "";
    public String zk_rate = "";
    public String commission = "";
    public long coupon_start_time;
    public long coupon_end_time;
    public int volume;
    private String vip_commssion = "";
    public boolean is_expire = false;
    public boolean is_shipping = false;
    public long product_id;
    public int type;
    public int origin;

    public String getVipCommssion() {
        return vip_commssion;
    }

    /**
     * Parses vip_commssion with CommonUtils.parseDoubleSafe and turns any negative result into 0,
     * so -1.5 gives 0 while 3.2 stays 3.2.
     */
    public double getUpdateCommission() {
        double value = CommonUtils.parseDoubleSafe(vip_commssion);
        return value < 0 ? 0 : value;
    }

    /**
     * Applies the same parse and clamp as getUpdateCommission, here to commission.
     */
    public double getCommission() {
        double value = CommonUtils.parseDoubleSafe(commission);
        return value < 0 ? 0 : value;
    }

    @Override
    public int getItemType() {
        return 12;
    }
}
