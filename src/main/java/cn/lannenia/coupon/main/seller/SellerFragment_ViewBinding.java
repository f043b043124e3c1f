/*
 * Connects SellerFragment's view fields to its inflated layout. The constructor first lets
 * ListFragment_ViewBinding bind the inherited fields, then looks up each of this fragment's views
 * by id and assigns it. unbind reverses this by clearing the same fields before delegating to the
 * parent. One binding instance serves one bind/unbind cycle, and the stored target also records
 * whether unbinding has already happened.
 */
package cn.lannenia.coupon.main.seller;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.main.ListFragment_ViewBinding;
import cn.lannenia.coupon.view.ETNetImageView;

public class SellerFragment_ViewBinding extends ListFragment_ViewBinding {
    /**
     * Non-null from construction until unbind; a null value means the bindings were already
     * cleared.
     */
    private SellerFragment target;

    public SellerFragment_ViewBinding(SellerFragment target, View source) {
        // Parent bindings come first, so the inherited list views are set before this fragment's
        // own fields.
        super(target, source);
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field from the description string
        // when the id is absent from the layout or the view is not of the requested class. A
        // renamed id or a changed view type therefore fails at bind time.
        target.mIvStore = Utils.findRequiredViewAsType(source, R.id.iv_store, "field 'mIvStore'", ETNetImageView.class);
        target.mTvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'mTvStoreName'", TextView.class);
        target.mTvStoreType = Utils.findRequiredViewAsType(source, R.id.tv_store_type, "field 'mTvStoreType'", ImageView.class);
        target.mTvStoreEnter = Utils.findRequiredViewAsType(source, R.id.iv_store_enter, "field 'mTvStoreEnter'", ImageView.class);
        target.mTvScore1 = Utils.findRequiredViewAsType(source, R.id.tv_score1, "field 'mTvScore1'", TextView.class);
        target.mTvDes1 = Utils.findRequiredViewAsType(source, R.id.tv_des1, "field 'mTvDes1'", TextView.class);
        target.mTvScore2 = Utils.findRequiredViewAsType(source, R.id.tv_score2, "field 'mTvScore2'", TextView.class);
        target.mTvDes2 = Utils.findRequiredViewAsType(source, R.id.tv_des2, "field 'mTvDes2'", TextView.class);
        target.mTvScore3 = Utils.findRequiredViewAsType(source, R.id.tv_score3, "field 'mTvScore3'", TextView.class);
        target.mTvDes3 = Utils.findRequiredViewAsType(source, R.id.tv_des3, "field 'mTvDes3'", TextView.class);
        target.mCsParent = Utils.findRequiredViewAsType(source, R.id.cs_parent, "field 'mCsParent'", ConstraintLayout.class);
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ETIconButtonTextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'mToolBar'", Toolbar.class);
        target.mCollapBar = Utils.findRequiredViewAsType(source, R.id.collap_bar, "field 'mCollapBar'", CollapsingToolbarLayout.class);
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.mIvBlur = Utils.findRequiredViewAsType(source, R.id.iv_bg_blur, "field 'mIvBlur'", ETNetImageView.class);
        target.mEvaluate1 = Utils.findRequiredViewAsType(source, R.id.evaluate1, "field 'mEvaluate1'", TextView.class);
        target.mEvaluate2 = Utils.findRequiredViewAsType(source, R.id.evaluate2, "field 'mEvaluate2'", TextView.class);
        target.mEvaluate3 = Utils.findRequiredViewAsType(source, R.id.evaluate3, "field 'mEvaluate3'", TextView.class);
        // These two fields are declared as plain View, so only presence is checked and no cast is
        // needed.
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mLine = Utils.findRequiredView(source, R.id.view_line, "field 'mLine'");
    }

    @Override
    public void unbind() {
        SellerFragment target = this.target;
        // A second unbind throws; clearing target before the fields is what makes the repeat call
        // detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference means the fragment no longer holds the old view hierarchy.
        target.mIvStore = null;
        target.mTvStoreName = null;
        target.mTvStoreType = null;
        target.mTvStoreEnter = null;
        target.mTvScore1 = null;
        target.mTvDes1 = null;
        target.mTvScore2 = null;
        target.mTvDes2 = null;
        target.mTvScore3 = null;
        target.mTvDes3 = null;
        target.mCsParent = null;
        target.mBtnBack = null;
        target.mTvTitle = null;
        target.mToolBar = null;
        target.mCollapBar = null;
        target.mAppBar = null;
        target.mIvBlur = null;
        target.mEvaluate1 = null;
        target.mEvaluate2 = null;
        target.mEvaluate3 = null;
        target.mTitleBar = null;
        target.mLine = null;

        // The parent clears its own fields last, mirroring the constructor order in reverse.
        super.unbind();
    }
}
