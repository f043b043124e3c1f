/*
 * Holds a module page response in four parts: top products, mid products, a paged product list and
 * the recommendation data. The top list holds ProductBean while the mid list holds
 * ProductDataBean, so mid items take item type 3 or 4 from their gift info, and top items use
 * whatever ProductBean returns. Every field stays null until its setter runs.
 */
package cn.lannenia.coupon.model.bean.module;

import cn.lannenia.coupon.model.bean.mainpage.ProductDataBean;
import cn.lannenia.coupon.model.bean.product.ProductBean;
import cn.lannenia.coupon.model.bean.product.ProductListBean;

import java.util.List;

public class ModuleResultBean {

    private List<ProductBean> top_products;
    private List<ProductDataBean> mid_products;
    private ProductListBean products;
    private RcmdDataBean rcmd;

    public List<ProductDataBean> getMid_products() {
        return mid_products;
    }

    public ProductListBean getProducts() {
        return products;
    }

    public RcmdDataBean getRcmd() {
        return rcmd;
    }

    /**
     * The getter is camel case while the setter keeps the form setTop_products.
     */
    public List<ProductBean> getTopProducts() {
        return top_products;
    }

    public void setMid_products(List<ProductDataBean> mid_products) {
        this.mid_products = mid_products;
    }

    public void setProducts(ProductListBean products) {
        this.products = products;
    }

    public void setRcmd(RcmdDataBean rcmd) {
        this.rcmd = rcmd;
    }

    public void setTop_products(List<ProductBean> top_products) {
        this.top_products = top_products;
    }
}
