/*
 * Opens the SMS composer with the share text filled in; doShare launches it through the
 * main-thread handler and needs no image.
 */
package cn.lannenia.coupon.share.channel;

import android.content.Intent;
import android.net.Uri;

import cn.lannenia.coupon.share.ShareManager;

public class SmsShareProcessor extends ShareProcessor {
    public SmsShareProcessor(ShareManager manager) {
        super(manager, 0);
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
        handler.post(new Runnable() {

            @Override
            public void run() {
                // smsto: with no number leaves the recipient for the user to choose.
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // E.g. body "Deal", url "u" and title "App" give "Deal\nu  App"; a null field
                // shows as "null".
                sendIntent.putExtra("sms_body", body + "\n" + url + "  " + title);
                try {
                    activity.startActivity(sendIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when launching failed; here it only reaches the empty base method.
                onResult("SMS");
            }

        });
    }
}
