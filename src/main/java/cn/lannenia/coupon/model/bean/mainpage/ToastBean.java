package cn.lannenia.coupon.model.bean.mainpage;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

/**
 * The home feed row with the rolling notice texts; the feed pins a copy of it at the top once it
 * scrolls past. Item type 33: no provider in the tree draws it.
 */
public class ToastBean implements MultiItemEntity {
    private ArrayList<String> datas;

    public void setDatas(ArrayList<String> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemType() {
        return 33;
    }
}
