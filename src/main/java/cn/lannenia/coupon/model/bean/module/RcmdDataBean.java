/*
 * Describes a recommendation module as a tree: the top level carries id, banner, scheduling and
 * targeting fields; apis lists the data sources, and modules lists the sections, each with its own
 * topics. ModulesBean and TopicsBean implement MultiItemEntity, so either can be a row in a
 * multi-item list: modules report view_type, which is 0 unless setViewType changes it, and topics
 * report type, which is 19 unless setType changes it. Each nested class keeps content_model as a
 * string, empty by default, that callers must parse themselves.
 */
package cn.lannenia.coupon.model.bean.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 模块数据:产品规格相关数据数据
 */

public class RcmdDataBean {

    /**
     * Top-level fields have no defaults, so ints and longs read 0 and strings read null until set.
     */
    private int id;
    private String banner;
    private int order;
    private int sex;
    private long start_time;
    private long stop_time;
    private String title;
    private int status;
    /**
     * pro_cat_id is a single int here, while TopicsBean keeps a list of Long category ids.
     */
    private int pro_cat_id;
    /**
     * type is only stored; RcmdDataBean itself does not implement MultiItemEntity, so this is not
     * a list item type.
     */
    private int type;
    /**
     * apis and modules start null, so callers iterating them must check for null first.
     */
    private List<ApisBean> apis;
    private List<ModulesBean> modules;

    public List<ApisBean> getApis() {
        return apis;
    }

    public String getBanner() {
        return banner;
    }

    public int getId() {
        return id;
    }

    public List<ModulesBean> getModules() {
        return modules;
    }

    public int getOrder() {
        return order;
    }

    public int getPro_cat_id() {
        return pro_cat_id;
    }

    public int getSex() {
        return sex;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public long getStop_time() {
        return stop_time;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setApis(List<ApisBean> apis) {
        this.apis = apis;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModules(List<ModulesBean> modules) {
        this.modules = modules;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPro_cat_id(int pro_cat_id) {
        this.pro_cat_id = pro_cat_id;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStop_time(long stop_time) {
        this.stop_time = stop_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * One data source entry; page_size and page_count are stored as given, with no check that
     * either is positive.
     */
    public static class ApisBean {
        /**
         * id : 1
         * page_size : 10
         * page_count : 10
         * content_model : {}
         * name : guess_like
         * order : 1
         */

        private String content_model = "";
        private int page_count;
        private int page_size;
        private int id;
        private String name;
        private int order;
        /**
         * material_id has a setter but is read through the camel-case getMaterialId; it is 0 when
         * never set.
         */
        private int material_id;

        /**
         * Returns the raw string, "" by default; any JSON inside is parsed by the caller.
         */
        public String getContentModel() {
            return content_model;
        }

        public int getId() {
            return id;
        }

        public int getMaterialId() {
            return material_id;
        }

        public String getName() {
            return name;
        }

        public int getOrder() {
            return order;
        }

        public int getPage_count() {
            return page_count;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaterial_id(int material_id) {
            this.material_id = material_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setPage_count(int page_count) {
            this.page_count = page_count;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }
    }

    /**
     * One section of the module; getItemType returns view_type so an adapter can choose a layout
     * for each section.
     */
    public static class ModulesBean implements MultiItemEntity {

        /**
         * content_model : {"orders":[{"name":"综合","type":"time","sort":"desc"}],"elements":[]}
         * 模块岛内对应模块子Item数据
         */
        private String content_model = "";
        private String bg;
        private int order;
        private int id;
        private String title;
        private int style;
        private List<TopicsBean> topics;
        /**
         * Defaults to 0; within this class only setViewType changes it, so every module shares
         * item type 0 unless a caller assigns one.
         */
        private int view_type = 0;


        public String getBg() {
            return bg;
        }

        /**
         * Returns the JSON unparsed, in the shape of the field note's sample with orders and
         * elements arrays.
         */
        public String getContentModel() {
            return content_model;
        }

        public int getId() {
            return id;
        }

        @Override
        public int getItemType() {
            return view_type;
        }

        public int getOrder() {
            return order;
        }

        public int getStyle() {
            return style;
        }

        public String getTitle() {
            return title;
        }

        /**
         * May be null when no topics were set, so callers adding topics to a list must check
         * first.
         */
        public List<TopicsBean> getTopics() {
            return topics;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopics(List<TopicsBean> topics) {
            this.topics = topics;
        }

        public void setViewType(int view_type) {
            this.view_type = view_type;
        }

        public static class TopicsBean implements MultiItemEntity {
            private String content_model = "";
            private String name;
            private String cover;
            /**
             * Boxed Long ids, so unboxing an element that is null would throw.
             */
            private List<Long> pro_cat_ids;
            private int position;
            private int id;
            private int type = 19;

            public String getContentModel() {
                return content_model;
            }

            public String getCover() {
                return cover;
            }

            public int getId() {
                return id;
            }

            @Override
            public int getItemType() {
                // Returns this topic's own type, 19 unless setType changed it; it does not depend
                // on the parent module's view_type.
                return this.type;
            }

            public String getName() {
                return name;
            }

            public int getPosition() {
                return position;
            }

            /**
             * Returns the stored list itself, so changes a caller makes to it are seen by this
             * topic.
             */
            public List<Long> getProCatIds() {
                return this.pro_cat_ids;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
