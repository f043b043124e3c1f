/*
 * Static helpers over the product record DAO taken from the application singleton: a paged listing
 * sorted by record time, newest first, plus deleting all records or a single one.
 */
package cn.lannenia.coupon.database;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.dao.ProductRecordBeanDao;
import cn.lannenia.coupon.model.bean.product.ProductRecordBean;

import java.util.List;

public class ProductRecordQuery {

    /**
     * Pages are zero-based with 20 rows each, e.g. page 2 skips 40 rows and returns up to the next
     * 20 newest records.
     */
    public static List<ProductRecordBean> loadPage(int page) {
        return MainApplication.getInstance().getDao().getProductRecordBeanDao().queryBuilder()
                .orderDesc(ProductRecordBeanDao.Properties.recordTime)
                .offset(page * 20)
                .limit(20)
                .list();
    }

    public static void clearAll() {
        MainApplication.getInstance().getDao().getProductRecordBeanDao().deleteAll();
    }

    public static void deleteRecord(ProductRecordBean recordBean) {
        MainApplication.getInstance().getDao().getProductRecordBeanDao().delete(recordBean);
    }
}
