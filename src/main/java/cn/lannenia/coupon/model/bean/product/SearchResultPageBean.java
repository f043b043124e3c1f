/*
 * Search result payload holding a coupon flag, a label list, a product list, category filters and
 * a search flag.
 */
package cn.lannenia.coupon.model.bean.product;

import java.util.List;

public class SearchResultPageBean {
    public boolean has_coupon;
    public List<String> labels;
    public ProductListBean products;
    public List<SearchCategory> categorys;
    public boolean search;

    public static class SearchCategory {

        /**
         * isSelect is a plain public boolean, false until set; nothing here keeps only one
         * category selected.
         */
        public boolean isSelect;
        public String category_name;
        public long category_id;
    }
}
