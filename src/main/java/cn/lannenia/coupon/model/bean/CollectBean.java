/*
 * Favorite request result: the base result fields plus a nested boolean result.
 */
package cn.lannenia.coupon.model.bean;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * 收藏结果
 */

public class CollectBean extends BaseResultBean{

    public Data data;

    public static class Data{
        public boolean result;
    }
}
