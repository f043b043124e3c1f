package cn.lannenia.coupon.event;

import cn.lannenia.coupon.model.bean.mytask.TreasureBoxResultBean;

/**
 * Carries the answer of an opened treasure box.
 */
public class TreasureBoxHolder {
    public TreasureBoxResultBean treasureBox;
}
