/*
 * Record with a settable list index and a fixed adapter item type of 26, the same type
 * CollectProductBean reports.
 */
package cn.lannenia.coupon.model.bean.product;

public class ProductRecordBeanIndex extends ProductRecordBean {
    private int index;

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public int getItemType() {
        return 26;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
