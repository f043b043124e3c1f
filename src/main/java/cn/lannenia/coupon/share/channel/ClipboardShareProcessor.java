/*
 * Copies the target url to the clipboard as a channel that needs no image, leaving channelType at
 * 0 with sourceType 0. doShare posts its work to the main-thread handler because startShare calls
 * it from a worker thread. It reports through the listener: onError when there is no url, onCancel
 * after a copy.
 */
package cn.lannenia.coupon.share.channel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.share.ShareManager;
import cn.lannenia.coupon.util.CommonUtils;

public class ClipboardShareProcessor extends ShareProcessor {
    public ClipboardShareProcessor(ShareManager manager) {
        super(manager, 0);
    }

    public void notifyFailure(int errCode) {
        if (listener != null) {
            listener.onError(0, "");
        }
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public void onResult(String errInfo) {
        super.onResult(errInfo);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void doShare() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null or empty url gives a not-supported toast and an error callback instead of
                // copying.
                if (TextUtils.isEmpty(url)) {
                    CommonUtils.showToast(activity, R.string.share_not_support);
                    notifyFailure(0);
                } else {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText("", url);
                        clipboard.setPrimaryClip(clip);
                    }
                    CommonUtils.showToast(activity, R.string.copy_succuss);
                    onResult("WLCC");
                }

            }
        });
    }
}
