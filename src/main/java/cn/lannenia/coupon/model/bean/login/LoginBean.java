/*
 * Wraps a login response: an int status, a desc message and a DataBean with the account fields
 * acctk, alias, uid and open_id. IMBean is a separate holder for an accid and a token that
 * LoginBean itself never references.
 */
package cn.lannenia.coupon.model.bean.login;

public class LoginBean {

    private int status;
    private String desc;
    private DataBean data;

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
     * Static nested, so it can be created without a LoginBean instance; uid is a long, and the
     * other fields are Strings that stay null until set.
     */
    public static class DataBean {

        private String acctk;
        private String alias;
        private long uid;
        private String open_id;

        public String getAcctk() {
            return acctk;
        }

        public String getAlias() {
            return alias;
        }

        public String getOpen_id() {
            return open_id;
        }

        public long getUid() {
            return uid;
        }

        public void setAcctk(String acctk) {
            this.acctk = acctk;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setOpen_id(String open_id) {
            this.open_id = open_id;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

    public static class IMBean {
        public String accid;
        public String token;
    }
}
