/*
 * Picks a product's list item type: 4 when gift info is present, otherwise 3, which it also stores
 * through setItemType.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import cn.lannenia.coupon.model.bean.product.ProductBean;

public class ProductDataBean extends ProductBean {
    @Override
    public int getItemType() {
        if (getGiftInfo() != null) {
            return 4;
        }
        setItemType(3);
        return 3;
    }
}
