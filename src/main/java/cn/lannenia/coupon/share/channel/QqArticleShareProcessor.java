/*
 * Shares the content as a link card through TencentShareActivity with one remote thumbnail url.
 * channelType 1 makes prepareShare resolve only cachedImage, which doShare reads back through
 * getCachedImage. canShare checks that the client is installed and that some text exists; doShare
 * builds the bundle on the worker thread and launches the activity on the UI thread.
 */
package cn.lannenia.coupon.share.channel;

import android.os.Bundle;
import android.text.TextUtils;

import cn.lannenia.coupon.share.ShareManager;
import cn.lannenia.coupon.share.TencentShareActivity;
import cn.lannenia.coupon.util.CommonUtils;

import java.util.ArrayList;

public class QqArticleShareProcessor extends ShareProcessor {
    public QqArticleShareProcessor(ShareManager manager, int sourceType) {
        super(manager, sourceType);
        channelType = 1;
    }

    /**
     * Code 404 means the client is missing and is reported as onComplete with a message, other
     * codes as onError; listener is used without a null check, so it must be set before
     * startShare.
     */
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
            if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(body)) {
                return true;
            } else {
                notifyError(2);
                return false;
            }

        } else {
            notifyError(404);
            return false;
        }
    }

    @Override
    public void doShare() {
        if (TextUtils.isEmpty(url)) {
            // An empty url falls back to a fixed download page, so the bundle always carries a
            // target.
            url = "http://sj.qq.com/myapp/detail.htm?apkName=cn.lannenia.coupon";
        }

        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        // Without a title the body text is sent as the title
        String contentText;
        // E.g. title "Deal" and body "Save 10%" give title Deal and summary Save 10%; with an
        // empty title no summary key is set.
        if (TextUtils.isEmpty(title)) {
            contentText = "title";
        } else {
            bundle.putString("title", title);
            contentText = "summary";
        }
        bundle.putString(contentText, body);
        bundle.putString("targetUrl", url);
        String imageUrl = manager.getCachedImage();
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(imageUrl)) {
            imageUrls.add(imageUrl);
        }
        bundle.putStringArrayList("imageUrl", imageUrls);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The static callback is set just before launch so the activity reports to this
                // share's listener.
                TencentShareActivity.shareCallback = listener;
                TencentShareActivity.launch(activity, bundle, 1);
            }
        });
    }
}
