/*
 * Response wrapper whose data holds gold flow rows and a MoneyBriefData summary. flows starts as
 * an empty list, not null.
 */
package cn.lannenia.coupon.model.bean.coin;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;
import cn.lannenia.coupon.model.bean.mytask.MoneyBriefData;

import java.util.ArrayList;

public class GoldFlowsResultBean extends BaseResultBean {
    public GoldFlowsData data;

    public static class GoldFlowsData {
        public ArrayList<GoldFlowsItemBean> flows = new ArrayList<>();
        public MoneyBriefData brief;
    }
}
