/*
 * Mutable search request parameters. setDefault resets sort, sort_type and category_ids and leaves
 * keyword, the price range, the coupon flag, location and keyword_id untouched.
 */
package cn.lannenia.coupon.model.bean.product;

import java.util.ArrayList;
import java.util.List;

public class SearchParamsBean {
    public String keyword;
    public long end_price;
    public long start_price;
    public int sort_type;
    public int sort;
    public List<Long> category_ids;
    public boolean has_coupon;
    public int location;
    public long keyword_id;

    public SearchParamsBean() {
        // Calling setDefault from the constructor means a new instance never has a null
        // category_ids.
        setDefault();
    }

    /**
     * 恢复默认搜索参数
     */
    public void setDefault() {
        // setDefault assigns a new empty category_ids list instead of clearing the old one, so a
        // list reference held elsewhere keeps its contents.
        sort = -1;
        sort_type = 0;
        category_ids = new ArrayList<>();
    }

}
