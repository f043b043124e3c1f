/*
 * Shares one or more images through TencentShareActivity, either as local file uris or as path
 * strings depending on mode2. channelType 2 makes prepareShare resolve a local file into
 * shareImagePath first, and shareWithBundle falls back to that single path only when
 * manager.imagePaths is empty. The bundle is built on the worker thread and launched through the
 * main-thread handler.
 */
package cn.lannenia.coupon.share.channel;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.lannenia.coupon.share.ShareManager;
import cn.lannenia.coupon.share.TencentShareActivity;
import cn.lannenia.coupon.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;

public class QqImageShareProcessor extends ShareProcessor {
    /**
     * 0 sends file uris under imageLocalUrl with req_type 5 and launch mode 3; any other value
     * sends the path strings under imageUrl with req_type 3 and launch mode 2.
     */
    public int mode2 = 0;

    public QqImageShareProcessor(int flag, ShareManager manager, int sourceType) {
        super(manager, sourceType);
        this.mode2 = flag;
        channelType = 2;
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
        shareWithBundle();
    }

    public void shareWithBundle() {

        final Bundle bundle = new Bundle();
        int type = 0;
        if (mode2 == 0) {
            // After prepareShare, getImagePath returns the stored shareImagePath, so the second
            // call repeats no download; a "" result adds nothing and the list stays empty. E.g. an
            // empty list and shareImagePath tempDir/share.jpg give one file uri.
            if (manager.imagePaths.isEmpty() && !TextUtils.isEmpty(manager.getImagePath())) {
                manager.imagePaths.add(manager.getImagePath());
            }
            ArrayList al = new ArrayList<Uri>();
            for (String path : manager.imagePaths) {
                Uri uri = Uri.fromFile(new File(path));
                al.add(uri);
            }
            bundle.putParcelableArrayList("imageLocalUrl", al);
            type = 5;
        } else {
            if (manager.imagePaths.isEmpty() && !TextUtils.isEmpty(manager.getImagePath())) {
                manager.imagePaths.add(manager.getImagePath());
            }
            bundle.putStringArrayList("imageUrl", manager.imagePaths);
            type = 3;
        }
        bundle.putInt("req_type", type);
        handler.post(new Runnable() {
            @Override
            public void run() {
                TencentShareActivity.shareCallback = listener;
                if (mode2 == 0) {
                    TencentShareActivity.launch(activity, bundle, 3);
                } else {
                    TencentShareActivity.launch(activity, bundle, 2);
                }

            }
        });
    }
}
