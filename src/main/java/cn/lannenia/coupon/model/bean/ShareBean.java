/*
 * Four mutable share fields with no checks. Each getter returns what its setter last stored, or
 * null if it was never set.
 */
package cn.lannenia.coupon.model.bean;

/**
 * What a web page offers to share: title, description, image and link.
 */
public class ShareBean {
    private String title;
    private String desc;
    private String img;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
