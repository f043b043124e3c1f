/*
 * Second share step: shows the product title and acts on a click of the next view. The click posts
 * ShareStepEvent(2), copies the title to the clipboard and launches the app with package
 * com.tencent.mm. When that package has no launch intent, a toast is shown instead.
 */
package cn.lannenia.coupon.main.detail.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.ShareStepEvent;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;

import org.greenrobot.eventbus.EventBus;

public class ShareStep2View extends FrameLayout {
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    /**
     * The text copied on click. It stays empty until bindDetail receives a non-null detail, so an
     * earlier click copies an empty string.
     */
    private String shareText = "";


    /**
     * All three constructors run the same setup. The click posts the step event before copying and
     * launching, whether or not the launch then succeeds.
     */
    public ShareStep2View(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_share_wechat_step2, this);
        ButterKnife.bind(this);
        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareStepEvent(2));
                CommonUtils.copyToClipboard(getContext(), shareText);
                Intent shareIntent = getContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                if (shareIntent != null) {
                    // setFlags replaces the launch intent's flags with only NEW_TASK, which
                    // startActivity needs when the context is not an Activity.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(shareIntent);
                } else {
                    CommonUtils.showToast(getContext(), "未安装微信");
                }
            }
        });
    }

    public ShareStep2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_share_wechat_step2, this);
        ButterKnife.bind(this);
        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareStepEvent(2));
                CommonUtils.copyToClipboard(getContext(), shareText);
                Intent shareIntent = getContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                if (shareIntent != null) {
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(shareIntent);
                } else {
                    CommonUtils.showToast(getContext(), "未安装微信");
                }
            }
        });
    }

    public ShareStep2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_share_wechat_step2, this);
        ButterKnife.bind(this);
        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareStepEvent(2));
                CommonUtils.copyToClipboard(getContext(), shareText);
                Intent shareIntent = getContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                if (shareIntent != null) {
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(shareIntent);
                } else {
                    CommonUtils.showToast(getContext(), "未安装微信");
                }
            }
        });
    }

    /**
     * A null detail leaves the previous title and text in place.
     */
    public void bindDetail(ProductDetail detail) {
        if (detail == null) {
            return;
        }
        shareText = detail.getTitle();
        mTvContent.setText(shareText);
    }
}
