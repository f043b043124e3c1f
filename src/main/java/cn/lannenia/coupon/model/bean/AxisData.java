/*
 * Contract for items that expose a title string and a content string.
 */
package cn.lannenia.coupon.model.bean;

public interface AxisData {

    String getTitle();

    String getContent();

}
