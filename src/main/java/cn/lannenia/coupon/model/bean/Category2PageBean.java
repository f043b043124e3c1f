package cn.lannenia.coupon.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The grid of sub-categories at the head of a category's product list (item type 7).
 */
public class Category2PageBean implements MultiItemEntity {
    private final List<Category> categoryList;
    private long parentcategoryId;
    /** A new header binds its categories once; the provider clears the flag after binding. */
    private boolean needRefresh = true;

    public Category2PageBean(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public long getParentcategoryId() {
        return parentcategoryId;
    }

    public void setParentcategoryId(long parentcategoryId) {
        this.parentcategoryId = parentcategoryId;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
