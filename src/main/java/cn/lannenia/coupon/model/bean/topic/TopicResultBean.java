/*
 * Holds a topic's id, title, banner, type, its Classify list and a ProductListBean of products,
 * with plain getters and setters.
 */
package cn.lannenia.coupon.model.bean.topic;

import cn.lannenia.coupon.model.bean.product.ProductListBean;

import java.util.List;

public class TopicResultBean{

    /**
     * String fields default to empty, while classify and products stay null until set, so callers
     * must check those two before use.
     */
    private String id = "";
    private String title = "";
    private String banner = "";
    private List<Classify> classify;
    private ProductListBean products;
    private int type;

    public String getBanner() {
        return banner;
    }

    public List<Classify> getClassify() {
        return classify;
    }

    public String getId() {
        return id;
    }

    public ProductListBean getProducts() {
        return products;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setClassify(List<Classify> classify) {
        this.classify = classify;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProducts(ProductListBean products) {
        this.products = products;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
