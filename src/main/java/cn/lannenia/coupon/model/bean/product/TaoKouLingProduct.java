package cn.lannenia.coupon.model.bean.product;

/**
 * The product found for a Taobao password; exists is false when the app does not list it, and
 * then only the title is known.
 */
public class TaoKouLingProduct extends ProductBean {
    private boolean exists;

    public boolean isExists() {
        return exists;
    }
}
