/*
 * Shared trade callback that turns SDK results into toasts on the application context, so it holds
 * no Activity.
 */
package cn.lannenia.coupon.main.auth;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.util.CommonUtils;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcResultType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class TradeResultCallback implements AlibcTradeCallback {

    @Override
    public void onFailure(int code, String msg) {

        // Shows the SDK's error code and message exactly as received.
        CommonUtils.showToast(MainApplication.getInstance(), "电商SDK出错,错误码=" + code + " / "
                + "错误消息=" + msg);
    }

    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

        // Only cart-add and payment results produce a toast; any other result type passes
        // silently.
        if (alibcTradeResult.resultType.equals(AlibcResultType.TYPECART)) {
            CommonUtils.showToast(MainApplication.getInstance(), "加购成功");

        } else if (alibcTradeResult.resultType.equals(AlibcResultType.TYPEPAY)) {
            CommonUtils.showToast(MainApplication.getInstance(), "支付成功,成功订单号为" +
                    alibcTradeResult.payResult.paySuccessOrders);

        }

    }
}
