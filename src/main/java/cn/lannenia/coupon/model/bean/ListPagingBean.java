/*
 * Generic page envelope holding the page number, page size, total pages, total items and a content
 * list of type T, with a getter and setter for each.
 */
package cn.lannenia.coupon.model.bean;

import java.util.List;

public class ListPagingBean<T> {

    private int page_index;
    private int page_size;
    private int total_page;
    private int total;
    private List<T> content;

    public List<T> getContent() {
        return content;
    }

    public int getPage_index() {
        return page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * Builds a debug string from all five fields. content is appended through the list's own
     * toString, so each element's toString appears, e.g. ListPagingBean{page_index=2,
     * page_size=20, total_page=5, total=93, content=[...]}.
     */
    @Override
    public String toString() {
        return "ListPagingBean{" +
                "page_index=" + page_index +
                ", page_size=" + page_size +
                ", total_page=" + total_page +
                ", total=" + total +
                ", content=" + content +
                '}';
    }

}
