package cn.lannenia.coupon.model.bean;

/**
 * A suggested search word ("dark word") shown in turn in the search box.
 */
public class DarkWordsBean {
    private long id;
    private String keyword;

    public long getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
