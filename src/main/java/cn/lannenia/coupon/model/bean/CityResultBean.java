/*
 * Response envelope whose list of cities starts empty rather than null when the bean is
 * constructed.
 */
package cn.lannenia.coupon.model.bean;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;
import cn.lannenia.coupon.model.bean.product.CityBean;

import java.util.ArrayList;

public class CityResultBean extends BaseResultBean {

    public ArrayList<CityBean> data = new ArrayList<>();

}
