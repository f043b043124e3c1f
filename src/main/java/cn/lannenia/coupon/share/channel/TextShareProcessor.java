/*
 * Shares the body and target url as plain text through ACTION_SEND with the app name as subject.
 * channelType 4 sends prepareShare down its generic image branch, and no image is attached;
 * doShare runs on the worker thread without the handler.
 */
package cn.lannenia.coupon.share.channel;

import android.content.Intent;
import android.text.TextUtils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.share.ShareManager;

import java.nio.charset.Charset;

public class TextShareProcessor extends ShareProcessor {
    public TextShareProcessor(ShareManager manager) {
        super(manager, 0);
        channelType = 4;
    }

    @Override
    public boolean canShare() {
        return true;
    }

    @Override
    public void onResult(String errInfo) {
        super.onResult(errInfo);
    }

    @Override
    public void doShare() {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String shareText = "";
        // With a url the text is the body, a label and the url; with only a body it is the body;
        // with neither it is "". The getBytes and UTF-8 round trip leaves the text unchanged on
        // Android, whose default charset is UTF-8.
        if (!TextUtils.isEmpty(url)) {
            shareText = new String((body + " 链接：").getBytes(), Charset.forName("UTF-8")) + url;
        } else if (!TextUtils.isEmpty(body)) {
            shareText = new String(body.getBytes(), Charset.forName("UTF-8"));
        }
        textIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        textIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        textIntent.setType("text/plain");
        activity.startActivity(textIntent);
    }
}
