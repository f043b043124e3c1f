/*
 * Groups a layout and its task list as one list row whose item type is fixed.
 */
package cn.lannenia.coupon.model.bean.mainpage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class NewTaskBean implements MultiItemEntity {
    public LayoutBean mLayoutBean;
    public List<TaskBean> mTaskBeans;

    @Override
    public int getItemType() {
        return 34;
    }
}
