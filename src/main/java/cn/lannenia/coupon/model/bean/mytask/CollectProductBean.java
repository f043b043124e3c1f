/*
 * Product row that always reports adapter item type 26, even when it carries gift info or a stored
 * item type.
 */
package cn.lannenia.coupon.model.bean.mytask;

import cn.lannenia.coupon.model.bean.product.ProductBean;

public class CollectProductBean extends ProductBean {

    @Override
    public int getItemType() {
        return 26;
    }
}
