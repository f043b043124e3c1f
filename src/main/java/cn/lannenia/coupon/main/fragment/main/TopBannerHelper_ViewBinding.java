/*
 * Finds the six views the top banner helper uses in a given root and assigns them to its fields.
 * The banner, the ad layout, the arc background and the two text views are cast to their declared
 * types, and a lookup fails with an exception when an id is missing or has the wrong type. unbind
 * sets every field back to null, so the helper must be bound again before showTopBanner uses those
 * views.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.banner.Banner;
import cn.lannenia.coupon.view.ArcBottomView;

public class TopBannerHelper_ViewBinding implements Unbinder {
    private TopBannerHelper target;

    public TopBannerHelper_ViewBinding(TopBannerHelper target, View source) {
        this.target = target;

        // Each lookup checks both that the id exists in the source and that the view is of the
        // expected class.
        target.mArcBgView = Utils.findRequiredViewAsType(source, R.id.arc_bg_view, "field 'mArcBgView'", ArcBottomView.class);
        target.mEtAd = Utils.findRequiredViewAsType(source, R.id.et_ad, "field 'mEtAd'", ETADLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mLlIndicators = Utils.findRequiredViewAsType(source, R.id.ll_indicators, "field 'mLlIndicators'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        TopBannerHelper target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mArcBgView = null;
        target.mEtAd = null;
        target.mBanner = null;
        target.mTvCurrent = null;
        target.mTvTotal = null;
        target.mLlIndicators = null;
    }
}
