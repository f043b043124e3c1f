/*
 * Holds one search word with its link, type and timestamp; sorting puts the newest words first,
 * while equality looks only at the keyword text.
 */
package cn.lannenia.coupon.model.bean.product;

import android.text.TextUtils;

public class SearchWordBean implements Comparable<SearchWordBean> {

    public long id;
    public String keyword;
    public String link;
    public int wordType;
    public String content_model = "";
    public long time;

    public SearchWordBean() {

    }

    public SearchWordBean(String keyword, long time) {
        this.keyword = keyword;
        this.time = time;
    }

    @Override
    public int compareTo(SearchWordBean searchWordBean) {
        if (searchWordBean.time > this.time) {
            return 1;
        } else if (searchWordBean.time < this.time) {
            return -1;
        } else
            return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o instanceof SearchWordBean) {
            SearchWordBean other = (SearchWordBean) o;
            return TextUtils.equals(other.keyword, this.keyword);
        }
        return false;
    }

    /**
     * Copies id, keyword, link and wordType; content_model and time keep their current values.
     */
    public void setWordBean(SearchWordBean wordBean) {
        this.id = wordBean.id;
        this.keyword = wordBean.keyword;
        this.link = wordBean.link;
        this.wordType = wordBean.wordType;
    }
}
