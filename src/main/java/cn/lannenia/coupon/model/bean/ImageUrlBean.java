package cn.lannenia.coupon.model.bean;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;

/**
 * Answer to an image upload: the address of the stored image.
 */
public class ImageUrlBean extends BaseResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
