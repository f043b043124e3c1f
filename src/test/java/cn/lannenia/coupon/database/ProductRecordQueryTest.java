/*
 * Fills the history table with 25 records whose times are 1000 to 25000 inserted out of order,
 * reads two pages, and deletes one row through a bean carrying only a product id.
 */
package cn.lannenia.coupon.database;

import static org.junit.Assert.assertEquals;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.dao.ProductRecordBeanDao;
import cn.lannenia.coupon.model.bean.product.ProductRecordBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing history: newest first, 20 a page; a bean rebuilt from its data deletes its row. */
@RunWith(RobolectricTestRunner.class)
public class ProductRecordQueryTest {

    @Test
    public void historyComesNewestFirstInPagesOfTwenty() {
        ProductRecordBeanDao dao = MainApplication.getInstance().getDao().getProductRecordBeanDao();
        for (int i = 1; i <= 25; i++) {
            ProductRecordBean bean = new ProductRecordBean();
            bean.setProduct_id(100 + i);
            // Because 7 and 25 share no factor, (i*7)%25 takes each of 0..24 once. For example,
            // i=1 gives 8000 and i=4 gives 4000, with no time repeated.
            bean.setRecord_time(1000L * ((i * 7) % 25 + 1));
            dao.insertOrReplace(bean);
        }
        List<ProductRecordBean> first = ProductRecordQuery.loadPage(0);
        List<ProductRecordBean> second = ProductRecordQuery.loadPage(1);
        assertEquals(20, first.size());
        assertEquals(25000L, first.get(0).getRecord_time());
        // Newest first, the twentieth row holds the twentieth largest time, counting down from
        // 25000 to 6000.
        assertEquals(6000L, first.get(19).getRecord_time());
        assertEquals(5, second.size());
        assertEquals(1000L, second.get(4).getRecord_time());

        ProductRecordBean copy = new ProductRecordBean();
        copy.setProduct_id(second.get(4).getProduct_id());
        // The copy has no record time, so the row has to be matched by its product id alone.
        ProductRecordQuery.deleteRecord(copy);
        assertEquals(24, dao.count());
    }
}
