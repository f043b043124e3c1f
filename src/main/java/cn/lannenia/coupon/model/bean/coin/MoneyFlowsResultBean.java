/*
 * Response wrapper shaped like GoldFlowsResultBean. data holds money flow rows, starting as an
 * empty list, plus a MoneyBriefData summary.
 */
package cn.lannenia.coupon.model.bean.coin;

import cn.lannenia.coupon.model.bean.base.BaseResultBean;
import cn.lannenia.coupon.model.bean.mytask.MoneyBriefData;

import java.util.ArrayList;

/**
 * money flows
 */

public class MoneyFlowsResultBean extends BaseResultBean {

    public MoneyFlowsData data;

    public static class MoneyFlowsData {
        public ArrayList<MoneyFlowsItemBean> flows = new ArrayList<>();
        public MoneyBriefData brief;
    }

}
