/*
 * Holds one page of message-center results: public paging fields and a public list of entries,
 * read and written directly. Each entry keeps its data fields private behind accessors, but also
 * exposes two public fields, isSelected and item_type, that code may write directly. NORMAL and
 * EMPUTY give item_type its values, and MessageRecentContactsBean reuses them.
 */
package cn.lannenia.coupon.model.bean.message;

import java.util.List;

public class MessageCenterResultBean {

    public int page_index;
    public int page_size;
    public int total;
    public int total_page;
    public List<ContentBean> content;

    public static class ContentBean {
        /**
         * Item type markers shared with MessageRecentContactsBean, whose item_type also starts at
         * NORMAL.
         */
        public static int NORMAL = 0;
        public static int EMPUTY = 2;
        private String content;
        private long create_time;
        private long id;
        private String image;
        private String module_url;
        private int msg_type;
        private int read_tag;
        private String title;
        /**
         * Selection flag kept alongside the entry; it starts false.
         */
        public boolean isSelected;
        /**
         * Takes NORMAL's value when each entry is created; a later change to NORMAL does not
         * affect entries that already exist.
         */
        public int item_type = NORMAL;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        /**
         * id is a long, wider than the int ids used by the ad and module beans.
         */
        public long getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getModule_url() {
            return module_url;
        }

        public int getMsg_type() {
            return msg_type;
        }

        /**
         * Returned as an int, 0 when never set.
         */
        public int getRead_tag() {
            return read_tag;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setModule_url(String module_url) {
            this.module_url = module_url;
        }

        public void setMsg_type(int msg_type) {
            this.msg_type = msg_type;
        }

        public void setRead_tag(int read_tag) {
            this.read_tag = read_tag;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
