/*
 * City record whose string fields all start empty, so unset values read as "" rather than null.
 */
package cn.lannenia.coupon.model.bean.product;

public class CityBean {

    public String cityid = "";
    public String name = "";
    public String type = "";
    public String city_level_name = "";
    public String city_level_id = "";
    public String country = "";
    public String prov = "";
    public String prov_en = "";
    public String upper = "";
}
