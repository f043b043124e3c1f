/*
 * Response envelope holding one page of community posts. data wraps the page index, page size,
 * total page count, total item count and the post list.
 */
package cn.lannenia.coupon.model.bean;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

import java.util.List;

public class CommunityResult extends BaseResultBean {

    private CommunityBeans data;

    public CommunityBeans getData() {
        return data;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing CommunityResult. Its fields
     * are exposed through getters only.
     */
    public class CommunityBeans{

        private int page_index;
        private int page_size;
        private int total_page;
        private int total;
        private List<CommunityBean> content;

        public List<CommunityBean> getContent() {
            return content;
        }

        public int getPageIndex() {
            return page_index;
        }

        public int getPage_size() {
            return page_size;
        }

        public int getTotal() {
            return total;
        }

        public int getTotalPage() {
            return total_page;
        }


    }
}
