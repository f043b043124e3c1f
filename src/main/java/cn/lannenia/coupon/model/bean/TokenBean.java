/*
 * Response with a status code, a description and a nested data block holding bucket, expire,
 * policy and signature. Every value is read and written through getters and setters.
 */
package cn.lannenia.coupon.model.bean;

public class TokenBean {

    private DataBean data;
    private int status;
    private String desc;

    public DataBean getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without a TokenBean. expire is a long and the
     * other three fields are strings.
     */
    public static class DataBean {

        private String bucket;
        private long expire;
        private String policy;
        private String signature;

        public String getBucket() {
            return bucket;
        }

        public long getExpire() {
            return expire;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public void setExpire(long expire) {
            this.expire = expire;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }
}
