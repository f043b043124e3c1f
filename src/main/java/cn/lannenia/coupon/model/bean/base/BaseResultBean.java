package cn.lannenia.coupon.model.bean.base;

/**
 * The status and desc that every server answer carries (1000 means success); answers with data
 * extend it.
 */
public class BaseResultBean {
    private int status;
    private String desc;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
