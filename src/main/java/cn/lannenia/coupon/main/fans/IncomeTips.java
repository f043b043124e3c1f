/*
 * Keeps a static table of tip texts keyed 1 to 16, filled once when the class loads. showTip looks
 * up a key and shows its text in a MessageDialog with a single confirm button.
 */
package cn.lannenia.coupon.main.fans;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import cn.lannenia.coupon.dialog.MessageDialog;

public class IncomeTips {

    /**
     * The table is public and mutable, so entries added elsewhere would be found by showTip too.
     */
    public static SparseArray<String> tipTexts = new SparseArray<>();

    static {
        tipTexts.put(1, "累计结算的收益");
        tipTexts.put(2, "本月内已付款的所有订单预估收益");
        tipTexts.put(3, "上个月内确认收货的订单收益，每月23日结算后，将累计到余额中");
        tipTexts.put(4, "上月内已付款的所有订单预估收益");
        tipTexts.put(5, "今日所有订单预估收益，包括本人和粉丝的");
        tipTexts.put(6, "今日所有付款的订单数量，包含有效订单和失效订单");
        tipTexts.put(7, "今日本人所有订单预估收益");
        tipTexts.put(8, "今日所有粉丝的所有付款的订单数量，包含有效订单和失效订单");
        tipTexts.put(9, "今日所有粉丝的所有订单预估贡献佣金");
        tipTexts.put(10, "本月所有订单预估收益，包括本人和粉丝的");
        tipTexts.put(11, "本月所有付款的订单数量，包含有效订单和失效订单");
        tipTexts.put(12, "本月本人所有订单预估收益");
        tipTexts.put(13, "本月所有粉丝的所有付款的订单数量，包含有效订单和失效订单");
        tipTexts.put(14, "本月所有粉丝的所有订单预估贡献佣金");
        tipTexts.put(15, "取消付款、退货退款、申请维权或因订单异常，均为失效订单");
        tipTexts.put(16, "自然月是指每个月的1号到该月的最后一天");
    }

    /**
     * A type outside the filled keys makes get return null, and that null is passed to setContent
     * as is.
     */
    public static void showTip(Activity context, int type) {
        MessageDialog dialog = new MessageDialog(context)
                .setOkButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        dialog.setContent(tipTexts.get(type));
        dialog.show();
    }
}
