package cn.lannenia.coupon.model.bean.base;

/**
 * The API answer's envelope: status (1000 = success) and desc (the server's message). Beans that
 * extend it are given the whole answer, whatever its status (see ApiClient).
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
