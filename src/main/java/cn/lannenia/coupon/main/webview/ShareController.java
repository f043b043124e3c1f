/*
 * Routes a share request either directly to a channel or to a chooser dialog. The constructor
 * builds one ShareDialog, and each share call loads new content into it. A recognised channel key
 * goes straight to the static ShareDialog.shareManager. Any other key, including empty or null,
 * shows the dialog.
 */
package cn.lannenia.coupon.main.webview;

import android.app.Activity;
import android.text.TextUtils;

import cn.lannenia.coupon.share.ShareDialog;

public class ShareController {

    private ShareDialog shareDialog;

    /**
     * Primes the dialog once with empty content and the other-share option off, prepares it and
     * leaves it dismissed, so that share calls only swap in content.
     */
    public ShareController(Activity activity) {
        shareDialog = new ShareDialog(activity);
        shareDialog.shareContent("", "", "", "");
        shareDialog.setOtherShareEnabled(false);
        shareDialog.prepareShare();
        shareDialog.dismiss();
    }

    public void setShareListener(ShareDialog.ShareResultListener shareListener) {
        if(shareDialog != null) {
            shareDialog.setListener(shareListener);
        }
    }

    public void share(String shareRequestUrl, String title, String description, String imgUrl, String url) {
        shareDialog.shareContent(title, description, imgUrl, url);
        String shareChannel = null;
        if(!TextUtils.isEmpty(shareRequestUrl)) {
            // Keys pass through as channel names except "qzone", which becomes "qq_zone"; an
            // unmatched value leaves shareChannel null, so the dialog is shown.
            switch (shareRequestUrl) {
                case "weibo":
                    shareChannel = "weibo";
                    break;
                case "wx":
                    shareChannel = "wx";
                    break;
                case "pyq":
                    shareChannel = "pyq";
                    break;
                case "qq":
                    shareChannel = "qq";
                    break;
                case "qzone":
                    shareChannel = "qq_zone";
                    break;
            }
        }
        if(TextUtils.isEmpty(shareChannel)) {
            if(shareDialog != null) {
                shareDialog.show();
            }
        } else {
            ShareDialog.shareManager.startProcessor(shareChannel);
        }
    }
}
