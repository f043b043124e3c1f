/*
 * Bridge activity that posts text and local images to Weibo through the Weibo SDK and relays the
 * outcome to a static ShareListener. launch passes the text and image paths as extras. onCreate
 * installs the SDK, registers a WbShareHandler and sends the message. The result comes back
 * through onActivityResult into the WbShareCallback methods, each of which notifies shareCallback
 * once and clears it. The activity closes on its second resume.
 */
package cn.lannenia.coupon.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.Logger;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.share.channel.ShareListener;
import cn.lannenia.coupon.util.CommonUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;
import java.util.ArrayList;

public class WeiBoShareActivity extends BaseActivity implements View.OnClickListener, WbShareCallback {
    /**
     * Must be set before each launch; it is cleared after the first outcome it receives.
     */
    public static ShareListener shareCallback;

    /**
     * Only 1 sends the message. launch never sets key_share_type, so activities started through
     * launch keep 1 and share.
     */
    private int shareType = 1;

    private WbShareHandler shareHandler;

    private String shareText;

    boolean firstResume = true;

    public static void launch(Activity activity, String shareText, ArrayList<String> imgUrls) {
        Intent intent = new Intent(activity, WeiBoShareActivity.class);
        intent.putExtra("text", shareText);
        intent.putExtra("img", imgUrls);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Converts each local path, in order, to a file Uri; an empty list gives an empty image list.
     */
    private MultiImageObject buildImageObject(ArrayList<String> imageLocalUrls) {
        MultiImageObject multiImageObject = new MultiImageObject();
        ArrayList<Uri> imageList = new ArrayList<>(imageLocalUrls.size());
        int len = imageLocalUrls.size();
        for (int i = 0; i < len; i++) {
            imageList.add(Uri.fromFile(new File(imageLocalUrls.get(i))));
        }
        multiImageObject.setImageList(imageList);
        return multiImageObject;
    }

    private void shareToWeibo() {
        ArrayList<String> imgUrls = getIntent().getStringArrayListExtra("img");
        shareText = getIntent().getStringExtra("text");
        //图文分享
        WeiboMultiMessage message = new WeiboMultiMessage();
        // Empty or missing text leaves textObject unset, so only the images are shared.
        if (!TextUtils.isEmpty(shareText)) {
            TextObject shareText = new TextObject();
            shareText.text = this.shareText;
            message.textObject = shareText;
        }
        MultiImageObject multiImageObject = buildImageObject(imgUrls);
        message.multiImageObject = multiImageObject;
        if (shareType == 1) {//微博
            // If shareMessage throws, the activity finishes and onWbShareFail notifies
            // shareCallback with onError.
            try {
                shareHandler.shareMessage(message, false);
            } catch (Exception e) {
                finish();
                onWbShareFail();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // doResultIntent reads the SDK result from data and calls the matching WbShareCallback
        // method on this activity.
        shareHandler.doResultIntent(data, this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareType = getIntent().getIntExtra("key_share_type", shareType);
        // The SDK must be installed and the handler registered before shareToWeibo runs, because
        // shareMessage goes through shareHandler.
        WbSdk.install(this,new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://app.example/oauth/sinawb_callback",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        shareToWeibo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after onCreate; a later one means the user returned from
        // Weibo, so the activity closes.
        if (firstResume) {
            firstResume = false;
        } else {
            finish();
        }
        Logger.log("WeiBoShareActivity onResume");
    }

    @Override
    public void onWbShareCancel() {
        CommonUtils.showToast(this, R.string.share_cancel);
        if (shareCallback != null) {
            shareCallback.onError(-1, "");
            shareCallback = null;
        }
    }

    @Override
    public void onWbShareFail() {
        CommonUtils.showToast(this, getString(R.string.share_fail));
        if (shareCallback != null) {
            shareCallback.onError(-1, "");
            shareCallback = null;
        }
    }

    @Override
    public void onWbShareSuccess() {
        // Success reaches the callback as onCancel, while cancel and failure both report
        // onError(-1, "").
        CommonUtils.showToast(this, R.string.share_success);
        if (shareCallback != null) {
            shareCallback.onCancel();
            shareCallback = null;
        }
    }
}
