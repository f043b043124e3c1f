/*
 * Wraps the main page response: the shared fields from BaseResultBean plus a data payload of ads,
 * products, categories and dark words.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * 首页主接口返回数据
 */
public class MainPageBean extends BaseResultBean {

    private MainPageSub data;

    public MainPageSub getData() {
        return data;
    }

    public void setData(MainPageSub data) {
        this.data = data;
    }
}
