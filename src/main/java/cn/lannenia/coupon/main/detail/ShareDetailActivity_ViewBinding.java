/*
 * Butter Knife binder for the share detail screen. The constructor looks up each required view by
 * id, assigns it to a field of the activity, and routes clicks on three views to the activity's
 * onViewClicked. unbind nulls the fields and detaches those listeners, and it fails if run twice.
 */
package cn.lannenia.coupon.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class ShareDetailActivity_ViewBinding implements Unbinder {
    private ShareDetailActivity target;

    /**
     * Kept only so unbind can detach the click listeners; the activity has no field for the copy
     * and back views.
     */
    private View sharePicsView;
    private View copyTklView;
    private View backView;

    public ShareDetailActivity_ViewBinding(ShareDetailActivity target, View source) {
        this.target = target;

        // A missing id makes the lookup throw, naming the field given in the description.
        target.mTvProductTitle = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
        target.mTvTKL = Utils.findRequiredViewAsType(source, R.id.tv_tkl_copy, "field 'mTvTKL'", TextView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_show_wlsq, "field 'mCheckBox'", CheckBox.class);
        target.mRcPics = Utils.findRequiredViewAsType(source, R.id.rc_pics, "field 'mRcPics'", RecyclerView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mFlContain = Utils.findRequiredViewAsType(source, R.id.fl_contain, "field 'mFlContain'", FrameLayout.class);
        target.mIvShot = Utils.findRequiredViewAsType(source, R.id.iv_shot, "field 'mIvShot'", ImageView.class);
        target.mCbShot = Utils.findRequiredViewAsType(source, R.id.cb_shot, "field 'mCbShot'", CheckBox.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadingView'", LoadingView.class);
        View view;
        // This view is both stored in mSharePicsButton and wired for clicks, hence the two-part
        // description used in the error.
        view = Utils.findRequiredView(source, R.id.tv_share_pics, "field 'mSharePicsButton' and method 'onViewClicked'");
        target.mSharePicsButton = Utils.castView(view, R.id.tv_share_pics, "field 'mSharePicsButton'", TextView.class);
        sharePicsView = view;
        // The debouncing listener drops a click that arrives right after another, so repeated taps
        // do not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler receives the clicked view, so onViewClicked tells the three sources
                // apart by it.
                target.onViewClicked(v);
            }
        });
        target.mTvCommission = Utils.findRequiredViewAsType(source, R.id.tv_commission, "field 'mTvCommission'", TextView.class);
        target.mTvCommissionHint = Utils.findRequiredViewAsType(source, R.id.tv_commission_hint, "field 'mTvCommissionHint'", TextView.class);
        // Bound for its click only; the activity keeps no reference to it.
        view = Utils.findRequiredView(source, R.id.tv_copy_tkl, "method 'onViewClicked'");
        copyTklView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button likewise forwards its clicks to onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShareDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a second unbind throws instead of clearing again.
        this.target = null;

        target.mTvProductTitle = null;
        target.mTvTKL = null;
        target.mCheckBox = null;
        target.mRcPics = null;
        target.mTvTitle = null;
        target.mFlContain = null;
        target.mIvShot = null;
        target.mCbShot = null;
        target.mLoadingView = null;
        target.mSharePicsButton = null;
        target.mTvCommission = null;
        target.mTvCommissionHint = null;

        // The listeners capture the activity, so removing them drops those references along with
        // the stored views.
        sharePicsView.setOnClickListener(null);
        sharePicsView = null;
        copyTklView.setOnClickListener(null);
        copyTklView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
