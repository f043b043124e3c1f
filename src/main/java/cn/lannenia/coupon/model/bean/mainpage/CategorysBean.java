/*
 * Adds no members to Category; it only gives the main page's category list its own element type.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import cn.lannenia.coupon.model.bean.Category;

public class CategorysBean extends Category {
}
