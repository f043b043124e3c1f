/*
 * Callbacks a share reports: onStart before preparing, then onError, onComplete or onCancel.
 */
package cn.lannenia.coupon.share.channel;

public abstract class ShareListener {
    public abstract void onStart();

    public abstract void onError(int errCode, String errMsg);

    public abstract void onComplete(String errMsg);

    public abstract void onCancel();
}
