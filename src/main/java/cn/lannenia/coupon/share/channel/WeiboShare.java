package cn.lannenia.coupon.share.channel;

import android.text.TextUtils;

import cn.lannenia.coupon.share.ShareManager;
import cn.lannenia.coupon.share.WeiBoShareActivity;

import java.util.ArrayList;

/**
 * Shares text and images to Weibo through WeiBoShareActivity, which relays the result to the
 * listener. The text is the body (or the title) followed by the link; the images are the
 * manager's imagePaths, else the share image (channelType 2 resolves it to a local file).
 */
public class WeiboShare extends ShareProcessor {

    public WeiboShare(ShareManager manager, int sourceType) {
        super(manager, sourceType);
        channelType = 2;
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public void doShare() {
        String text = TextUtils.isEmpty(body) ? title : body;
        if (!TextUtils.isEmpty(url)) {
            text = text + " " + url;
        }
        final ArrayList<String> images = new ArrayList<>(manager.imagePaths);
        if (images.isEmpty() && !TextUtils.isEmpty(manager.shareImagePath)) {
            images.add(manager.shareImagePath);
        }
        final String shareText = text;
        handler.post(new Runnable() {
            @Override
            public void run() {
                WeiBoShareActivity.shareCallback = listener;
                WeiBoShareActivity.launch(activity, shareText, images);
            }
        });
    }
}
