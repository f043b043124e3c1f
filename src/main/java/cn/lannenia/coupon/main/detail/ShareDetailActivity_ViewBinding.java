package cn.lannenia.coupon.main.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

/**
 * Binds ShareDetailActivity's views and routes the clicks on share-pictures, copy and back to
 * onViewClicked.
 */
public class ShareDetailActivity_ViewBinding implements Unbinder {
    private ShareDetailActivity target;

    /**
     * These views are kept only so unbinding can remove the click listeners set on them.
     */
    private View sharePicsView;
    private View copyTklView;
    private View backView;

    public ShareDetailActivity_ViewBinding(ShareDetailActivity target, View source) {
        this.target = target;

        target.mTvProductTitle = b_2.b(source, R.id.tv_product_title, "field 'mTvProductTitle'", TextView.class);
        target.mTvTKL = b_2.b(source, R.id.tv_tkl_copy, "field 'mTvTKL'", TextView.class);
        target.mCheckBox = b_2.b(source, R.id.cb_show_wlsq, "field 'mCheckBox'", CheckBox.class);
        target.mRcPics = b_2.b(source, R.id.rc_pics, "field 'mRcPics'", RecyclerView.class);
        target.mTvTitle = b_2.b(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mFlContain = b_2.b(source, R.id.fl_contain, "field 'mFlContain'", FrameLayout.class);
        target.mIvShot = b_2.b(source, R.id.iv_shot, "field 'mIvShot'", ImageView.class);
        target.mCbShot = b_2.b(source, R.id.cb_shot, "field 'mCbShot'", CheckBox.class);
        target.mLoadingView = b_2.b(source, R.id.load_view, "field 'mLoadingView'", LoadingView.class);
        View view;
        // tv_share_pics is both a bound field and a click target, so it is looked up once and then
        // cast.
        view = b_2.a(source, R.id.tv_share_pics, "field 'mSharePicsButton' and method 'onViewClicked'");
        target.mSharePicsButton = b_2.c(view, R.id.tv_share_pics, "field 'mSharePicsButton'", TextView.class);
        sharePicsView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvCommission = b_2.b(source, R.id.tv_commission, "field 'mTvCommission'", TextView.class);
        target.mTvCommissionHint = b_2.b(source, R.id.tv_commission_hint, "field 'mTvCommissionHint'", TextView.class);
        // The copy and back views have no field on the activity; only their listeners are set.
        view = b_2.a(source, R.id.tv_copy_tkl, "method 'onViewClicked'");
        copyTklView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
        view = b_2.a(source, R.id.btn_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void a() {
        ShareDetailActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

        // Listeners are removed as well as fields nulled, so the views no longer hold references
        // back to the activity.
        sharePicsView.setOnClickListener(null);
        sharePicsView = null;
        copyTklView.setOnClickListener(null);
        copyTklView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
