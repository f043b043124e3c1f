/*
 * Bridge activity that runs one QQ or QZone share through the Tencent SDK and relays the outcome
 * to a static ShareListener. launch packs the SDK bundle plus a shareType, and onCreate picks the
 * matching SDK call. onActivityResult hands the result back to the SDK with qqListener, and the
 * activity finishes on its second resume.
 */
package cn.lannenia.coupon.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.Logger;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.share.channel.ShareListener;
import cn.lannenia.coupon.util.CommonUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class TencentShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callers set this before launching. Each outcome calls it at most once and then clears it, so
     * it must be set again for every share.
     */
    public static ShareListener shareCallback;

    private int shareType = 0; // 0:qq好友分享 1:qq空间分享 2:qq空间写说说 3:图文分享

    /**
     * The first resume follows onCreate; any later one means the user came back from QQ, so
     * onResume finishes the activity.
     */
    boolean firstResume = true;

    public static void launch(Activity activity, Bundle bundle, int type) {
        Intent intent = new Intent(activity, TencentShareActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("shareType", type);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the SDK decode the QQ result and call qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle param = getIntent().getExtras();
        shareType = getIntent().getIntExtra("shareType", shareType);
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (shareType == 0) {
            mTencent.shareToQQ(this, param, qqListener);
        } else if (shareType == 2) {
            mTencent.publishToQzone(this, param, qqListener);
        } else if (shareType == 1) {
            mTencent.shareToQzone(this, param, qqListener);
        } else if (shareType == 3) {
            ShareManager.shareImagesToQq(this, param.getParcelableArrayList("imageLocalUrl"), "");
        } else {
            // Unknown types finish at once without notifying shareCallback.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            finish();
        }
        Logger.log("QQShareActivity onResume");
    }

    IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
            CommonUtils.showToast(TencentShareActivity.this, R.string.share_cancel);
            if (shareCallback != null) {
                shareCallback.onError(-1, "");
                shareCallback = null;
            }
        }

        @Override
        public void onComplete(Object arg0) {
            // Success reaches the callback as onCancel, while cancel and error both report
            // onError(-1, ""), so the listener must read them that way.
            CommonUtils.showToast(TencentShareActivity.this, R.string.share_success);
            if (shareCallback != null) {
                shareCallback.onCancel();
                shareCallback = null;
            }
        }

        @Override
        public void onError(UiError arg0) {
            CommonUtils.showToast(TencentShareActivity.this, R.string.share_fail);
            if (shareCallback != null) {
                shareCallback.onError(-1, "");
                shareCallback = null;
            }
        }
    };
}
