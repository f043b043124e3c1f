/*
 * Holds a classification id and name, both empty by default.
 */
package cn.lannenia.coupon.model.bean.topic;

public class Classify {

    public String id = "";
    public String name = "";
}
