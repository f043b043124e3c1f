/*
 * Keeps one shared ContactResultDataBean in a single, eagerly created instance that is reached
 * through getInstance.
 */
package cn.lannenia.coupon.model.bean.coin;

public class ContactResultDataHolder {
    private static final ContactResultDataHolder holder = new ContactResultDataHolder();
    private ContactResultBean.ContactResultDataBean data;

    public static ContactResultDataHolder getInstance() {
        return holder;
    }


    public ContactResultBean.ContactResultDataBean getData() {
        // Before any setData call this returns a new empty bean each time, so changes made to that
        // bean are not kept.
        return data == null ? new ContactResultBean.ContactResultDataBean() : data;
    }

    public void setData(ContactResultBean.ContactResultDataBean data) {
        // Null is stored as an empty bean, so after setData, getData returns the same stored
        // object.
        this.data = data == null ? new ContactResultBean.ContactResultDataBean() : data;
    }
}
