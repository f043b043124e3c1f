/*
 * Carries a list of categories together with a list of dark words, read and replaced through plain
 * getters and setters; each list is null until it is set.
 */
package cn.lannenia.coupon.model.bean.product;

import cn.lannenia.coupon.model.bean.Category;
import cn.lannenia.coupon.model.bean.DarkWordsBean;

import java.util.List;

public class TabCategoryBean {
    private List<Category> categories;
    private List<DarkWordsBean> dark_words;

    public List<Category> getCategories() {
        return categories;
    }

    public List<DarkWordsBean> getDark_words() {
        return dark_words;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setDark_words(List<DarkWordsBean> dark_words) {
        this.dark_words = dark_words;
    }
}
