/*
 * Shares the content as a news link card through TencentShareActivity with title, summary, a
 * remote image url, the target url and the app name. channelType 1 makes prepareShare resolve
 * cachedImage, which shareNews reads through getCachedImage. canShare only checks that the client
 * is installed; a missing client is reported as onComplete with a message.
 */
package cn.lannenia.coupon.share.channel;

import android.os.Bundle;
import android.text.TextUtils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.share.ShareManager;
import cn.lannenia.coupon.share.TencentShareActivity;
import cn.lannenia.coupon.util.CommonUtils;

public class QqNewsShareProcessor extends ShareProcessor {
    public QqNewsShareProcessor(ShareManager manager, int sourceType) {
        super(manager, sourceType);
        channelType = 1;
    }

    public void notifyError(int errCode) {
        if (errCode == 404) {
            listener.onComplete("系统未安装QQ客户端");
        } else {
            listener.onError(errCode, "");
        }
    }

    @Override
    public void onResult(String errInfo) {
        super.onResult(errInfo);
        listener.onCancel();
    }

    @Override
    public boolean canShare() {
        if (CommonUtils.isQqInstalled(activity)) {
            return true;
        } else {
            notifyError(404);
            return false;
        }
    }

    @Override
    public void doShare() {
        if (TextUtils.isEmpty(url)) {
            url = "http://sj.qq.com/myapp/detail.htm?apkName=cn.lannenia.coupon";
        }
        shareNews();
    }

    public void shareNews() {
        // With no bound activity it returns without any listener callback.
        if (activity == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        // Unlike the article processor, title and body always go under fixed keys, and the image
        // is a single string rather than a list.
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", body);
        bundle.putString("imageUrl", manager.getCachedImage());
        bundle.putString("targetUrl", url);
        bundle.putString("appName", activity.getString(R.string.app_name));
        bundle.putInt("cflag", 2);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TencentShareActivity.shareCallback = listener;
                TencentShareActivity.launch(activity, bundle, 0);
            }
        });
    }
}
