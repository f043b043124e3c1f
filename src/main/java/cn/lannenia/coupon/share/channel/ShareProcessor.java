/*
 * Base for share channels: startShare runs each share on a new ShareThread, which reports onStart,
 * lets ShareManager.prepareShare resolve the image for this processor's sourceType and
 * channelType, copies the manager's content into this processor, then calls canShare and doShare.
 * Fields copied by bindManager are taken once per share, so later changes to the manager do not
 * reach a running share. Subclasses set channelType in their constructors, before startShare,
 * because prepareShare reads it.
 */
package cn.lannenia.coupon.share.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lannenia.common.Logger;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.share.ShareManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;

public abstract class ShareProcessor {
    public String contentId;
    public String body;
    public String url;
    public String title;
    public String oneMessage;
    public String extraInfo;
    public int channelType = 0;
    public int mode;
    public ShareThread thread;
    public ShareListener listener;
    public Activity activity;
    public IWXAPI wxApi;
    /**
     * Created on the main looper by bindManager and null until a share has started, so doShare
     * code that posts through it depends on startShare's order.
     */
    public Handler handler;
    ShareManager manager;
    public int sourceType;

    protected ShareProcessor(ShareManager manager, int sourceType) {
        this.manager = manager;
        this.sourceType = sourceType;
    }

    public abstract boolean canShare();

    public abstract void doShare();

    private ShareProcessor bindManager(ShareManager manager) {
        wxApi = manager.wxApi;
        activity = manager.activity;
        body = manager.body;
        contentId = manager.contentId;
        url = manager.targetUrl;
        extraInfo = manager.extraInfo;
        // An empty manager title is replaced by the app name, which canShare and doShare then see.
        title = TextUtils.isEmpty(manager.title) ? activity.getResources().getString(R.string.app_name) : manager.title;
        handler = new Handler(Looper.getMainLooper());
        oneMessage = manager.oneMessage;
        return this;
    }

    public ShareProcessor setListener(ShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void onResult(String errInfo) {
    }

    public void startShare() {
        thread = new ShareThread() {
            @Override
            public void run() {
                super.run();
                // With no manager or bound activity the thread ends without any callback, not even
                // onStart.
                if (ShareProcessor.this.manager != null && ShareProcessor.this.manager.activity != null) {
                    if (listener != null) {
                        listener.onStart();
                    }
                    manager.prepareShare(ShareProcessor.this);
                    bindManager(manager);
                    // The stop flag is checked only here, after preparation, so it cannot cut
                    // short a download already under way.
                    if (this.isStopped()) {
                        Logger.log("force stop share");
                        return;
                    }
                    // A finishing activity ends the share silently; when canShare returns false,
                    // doShare is skipped and any report is left to canShare.
                    if (activity != null && !activity.isFinishing()) {
                        if (canShare()) {
                            doShare();
                        }
                    }

                }
            }
        };
        thread.start();
    }

    @Override
    public String toString() {
        return "ShareProcessorTemplate{" +
                "mContentId='" + contentId + '\'' +
                ", mContentBody='" + body + '\'' +
                ", mContentUrl='" + url + '\'' +
                ", mContentTile='" + title + '\'' +
                ", oneMsg='" + oneMessage + '\'' +
                '}';
    }

    public class ShareThread extends Thread {
        private boolean stopped = false;

        public synchronized boolean isStopped() {
            return stopped;
        }
    }
}
