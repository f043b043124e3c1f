/*
 * Serializable pair of width and height, both zero until assigned.
 */
package cn.lannenia.coupon.model.bean.detail;

import java.io.Serializable;

public class WH implements Serializable {
    public int width = 0;
    public int height = 0;
}
