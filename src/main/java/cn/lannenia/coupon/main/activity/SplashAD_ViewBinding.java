/*
 * Fills SplashAD's view fields and click handlers from the views under a root view;
 * ButterKnife.bind in the SplashAD constructor looks this class up and constructs it. The
 * constructor assigns each field, throwing if a required view is missing or of the wrong type, and
 * attaches debounced listeners that call clickImage and onClickSkip. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package cn.lannenia.coupon.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

/**
 * @desc SplashAD_ViewBinding
 */
public class SplashAD_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value means the bindings have already been cleared.
     */
    private SplashAD target;

    /**
     * Kept so that unbind can detach the listeners from the same views they were attached to.
     */
    private View clickImageView;
    private View skipView;

    public SplashAD_ViewBinding(final SplashAD target, View view) {
        this.target = target;

        target.ADLayout = Utils.findRequiredView(view, R.id.id_ad_layout, "field 'ADLayout'");
        target.layoutBg = Utils.findRequiredViewAsType(view, R.id.layout_bg, "field 'layoutBg'", LinearLayout.class);

        //开屏广告
        clickImageView = Utils.findRequiredView(view, R.id.et_img_center, "field 'etImgCenter' and method 'clickImage'");
        target.etImgCenter = Utils.castView(clickImageView, R.id.et_img_center, "field 'etImgCenter'", ETNetImageView.class);
        // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
        // a quick double tap calls clickImage once.
        clickImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickImage();
            }
        });

        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvAdText = Utils.findRequiredViewAsType(view, R.id.tv_ad_text, "field 'tvAdText'", TextView.class);
        target.rlSplash = Utils.findRequiredViewAsType(view, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
        target.ivLogo = Utils.findRequiredViewAsType(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);

        //跳过
        target.tvSkip = Utils.findRequiredViewAsType(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        skipView = Utils.findRequiredView(view, R.id.rl_skip, "field 'rlSkip' and method 'onClickSkip'");
        target.rlSkip = Utils.castView(skipView, R.id.rl_skip, "field 'rlSkip'", RelativeLayout.class);
        skipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickSkip();
            }
        });
    }

    @Override
    public void unbind() {
        SplashAD target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, SplashAD code that touches these fields would hit null views;
        // scheduleGoToNext checks rlSkip and posts nothing.
        target.ADLayout = null;
        target.layoutBg = null;
        target.etImgCenter = null;
        target.tvTitle = null;
        target.tvAdText = null;
        target.rlSplash = null;
        target.ivLogo = null;
        target.tvSkip = null;
        target.rlSkip = null;

        // Removing the listeners stops clicks from reaching the SplashAD after unbind.
        clickImageView.setOnClickListener(null);
        clickImageView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
