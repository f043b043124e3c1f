/*
 * Mutable key/value row: the constructor sets every field and each has a plain getter and setter,
 * so one object can be read and changed in place.
 */
package cn.lannenia.coupon.model.entity;

/**
 * One cached text under its key (table CACHE_DATA, one row per key).
 */
public class CacheData {

    /**
     * Boxed Long, so unlike a primitive it can hold null.
     */
    private Long id;
    private String key;
    private String value;

    public CacheData(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
