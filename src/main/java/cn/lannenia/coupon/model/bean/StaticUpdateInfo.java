package cn.lannenia.coupon.model.bean;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The daily static configuration: image scale rules, Taobao detail page parameters, the
 * Taobao-password pattern, the read-task limit and the cash-out hint.
 */
public class StaticUpdateInfo {
    public List<ImgscaleBean> imgscale;
    public List<DetailsPage> detailspage;
    /** Pattern that finds a Taobao password in the clipboard. */
    public String taokouling;
    public SqTask sqtask;
    public Tips tips;

    /**
     * Image hosts whose pictures are scaled: each size entry maps a width to the URL suffix.
     */
    public static class ImgscaleBean {
        public String url;
        public List<JsonObject> size;
    }

    /** The extra parameter for Taobao detail pages whose URL contains url. */
    public static class DetailsPage {
        public String url;
        public String param;
    }

    public static class SqTask {
        private int product;

        /** How many times a product may be rewarded for reading. */
        public int getProduct() {
            return product;
        }
    }

    public static class Tips {
        /** Hint shown on the cash-out screen. */
        public String cashamount;
    }
}
