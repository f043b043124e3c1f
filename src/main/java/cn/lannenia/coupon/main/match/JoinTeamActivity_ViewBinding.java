/*
 * Wires the join team activity's views and click handlers. It assigns the title layout, the back
 * button and the loading view to the activity's fields. The back button calls clickFinish and the
 * apply button calls onViewClicked, both through ButterKnife's debouncing listener, which drops
 * repeated clicks within the same frame, so a quick double tap does not start two matches. unbind
 * nulls the fields and removes both click listeners.
 */
package cn.lannenia.coupon.main.match;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;

public class JoinTeamActivity_ViewBinding implements Unbinder {
    private JoinTeamActivity target;

    /**
     * These views are kept so that unbind can remove the listeners registered on them.
     */
    private View viewBtnBack;
    private View viewApplyJoinTeam;

    public JoinTeamActivity_ViewBinding(final JoinTeamActivity target, View source) {
        this.target = target;

        target.mCsLayoutTitle = Utils.findRequiredViewAsType(source, R.id.cs_title, "field 'mCsLayoutTitle'", ConstraintLayout.class);
        // One lookup serves both the field and the click method. castView then checks that the
        // view is an ETIconButtonTextView.
        View view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'clickFinish'");
        target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ETIconButtonTextView.class);
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickFinish();
            }
        });
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'", LoadingView.class);

        // The apply button has no field, only a click method, so its view is held here just for
        // unbinding.
        view = Utils.findRequiredView(source, R.id.tv_apply_join_team, "method 'onViewClicked'");
        viewApplyJoinTeam = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        JoinTeamActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCsLayoutTitle = null;
        target.mBtnBack = null;
        target.mLoadingView = null;

        // The anonymous listeners capture the activity, so detaching them stops the views from
        // keeping it reachable after unbinding.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewApplyJoinTeam.setOnClickListener(null);
        viewApplyJoinTeam = null;
    }
}
