/*
 * Holds the main page's ad section: a dex value and a list of LayoutBean groups, each carrying its
 * own list of ads.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import java.util.List;

public class AdsBean {
    private int dex;
    private List<LayoutBean> layout;

    public int getDex() {
        return dex;
    }

    public List<LayoutBean> getLayout() {
        return layout;
    }

    public void setDex(int dex) {
        this.dex = dex;
    }

    public void setLayout(List<LayoutBean> layout) {
        this.layout = layout;
    }

}
