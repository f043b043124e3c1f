/*
 * Payload of the main page response, split into four sections: the ad layout, a page of products,
 * the category list and the dark-word list. Each is a plain field with a getter and setter and
 * stays null until set.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import cn.lannenia.coupon.model.bean.DarkWordsBean;

import java.util.List;

public class MainPageSub {

    private AdsBean ads;
    private ProductsBean products;
    private List<CategorysBean> categories;
    private List<DarkWordsBean> dark_words;

    public AdsBean getAds() {
        return ads;
    }

    public List<CategorysBean> getCategories() {
        return categories;
    }


    /**
     * The getter is named getDarkWords while the setter keeps the underscore form setDark_words.
     */
    public List<DarkWordsBean> getDarkWords() {
        return dark_words;
    }


    public ProductsBean getProducts() {
        return products;
    }

    public void setAds(AdsBean ads) {
        this.ads = ads;
    }

    public void setCategories(List<CategorysBean> categories) {
        this.categories = categories;
    }

    public void setDark_words(List<DarkWordsBean> dark_words) {
        this.dark_words = dark_words;
    }

    public void setProducts(ProductsBean products) {
        this.products = products;
    }


}
