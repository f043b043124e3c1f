/*
 * Fills each view field of a MainNewTaskHelper from a source view by resource id, checking that
 * every view exists and has the expected type. unbind clears those fields again. ButterKnife.bind
 * in renderNewTask runs this binding on each render that has tasks. unbind may be called once, and
 * a second call throws IllegalStateException. No click listeners are set here. MainNewTaskHelper
 * attaches its own listeners in renderNewTask, so unbind only has fields to clear.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

public class MainNewTaskHelper_ViewBinding implements Unbinder {
    /**
     * The helper being bound. It is set by the constructor and nulled by unbind, and that null is
     * how a repeated unbind is detected.
     */
    private MainNewTaskHelper target;

    public MainNewTaskHelper_ViewBinding(MainNewTaskHelper target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has a different type.
        // The description string names the affected field in that error, so a layout change fails
        // at bind time instead of later inside renderNewTask.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTask1Title = Utils.findRequiredViewAsType(source, R.id.tv_task1_title, "field 'mTvTask1Title'", TextView.class);
        target.mTvTask1Action = Utils.findRequiredViewAsType(source, R.id.tv_task1_action, "field 'mTvTask1Action'", TextView.class);
        target.mIvTask1Finish = Utils.findRequiredViewAsType(source, R.id.iv_task1_finish, "field 'mIvTask1Finish'", ImageView.class);
        // The four task slots are bound as FrameLayouts, but renderNewTask uses them only as plain
        // Views in its slot arrays.
        target.mTask1 = Utils.findRequiredViewAsType(source, R.id.task1, "field 'mTask1'", FrameLayout.class);
        target.mTvTask2Title = Utils.findRequiredViewAsType(source, R.id.tv_task2_title, "field 'mTvTask2Title'", TextView.class);
        target.mTvTask2Action = Utils.findRequiredViewAsType(source, R.id.tv_task2_action, "field 'mTvTask2Action'", TextView.class);
        target.mIvTask2Finish = Utils.findRequiredViewAsType(source, R.id.iv_task2_finish, "field 'mIvTask2Finish'", ImageView.class);
        target.mTask2 = Utils.findRequiredViewAsType(source, R.id.task2, "field 'mTask2'", FrameLayout.class);
        target.mTvTask3Title = Utils.findRequiredViewAsType(source, R.id.tv_task3_title, "field 'mTvTask3Title'", TextView.class);
        target.mTvTask3Action = Utils.findRequiredViewAsType(source, R.id.tv_task3_action, "field 'mTvTask3Action'", TextView.class);
        target.mIvTask3Finish = Utils.findRequiredViewAsType(source, R.id.iv_task3_finish, "field 'mIvTask3Finish'", ImageView.class);
        target.mTask3 = Utils.findRequiredViewAsType(source, R.id.task3, "field 'mTask3'", FrameLayout.class);
        target.mTvTask4Title = Utils.findRequiredViewAsType(source, R.id.tv_task4_title, "field 'mTvTask4Title'", TextView.class);
        target.mTvTask4Action = Utils.findRequiredViewAsType(source, R.id.tv_task4_action, "field 'mTvTask4Action'", TextView.class);
        target.mIvTask4Finish = Utils.findRequiredViewAsType(source, R.id.iv_task4_finish, "field 'mIvTask4Finish'", ImageView.class);
        target.mTask4 = Utils.findRequiredViewAsType(source, R.id.task4, "field 'mTask4'", FrameLayout.class);
        // The banner image and its statistics layout are bound even when a render has no ads and
        // the banner ends up hidden.
        target.mIvBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mIvBanner'", ETNetImageView.class);
        target.mETADLayout = Utils.findRequiredViewAsType(source, R.id.et_ad, "field 'mETADLayout'", ETADLayout.class);
        target.mTask1EtAd = Utils.findRequiredViewAsType(source, R.id.task1_et_ad, "field 'mTask1EtAd'", ETADLayout.class);
        target.mTask2EtAd = Utils.findRequiredViewAsType(source, R.id.task2_et_ad, "field 'mTask2EtAd'", ETADLayout.class);
        target.mTask3EtAd = Utils.findRequiredViewAsType(source, R.id.task3_et_ad, "field 'mTask3EtAd'", ETADLayout.class);
        target.mTask4EtAd = Utils.findRequiredViewAsType(source, R.id.task4_et_ad, "field 'mTask4EtAd'", ETADLayout.class);
    }

    @Override
    public void unbind() {
        // target is read into a local and the field nulled first, so a later unbind fails at the
        // null check.
        MainNewTaskHelper target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the helper's references to the card's views, which lets the
        // card be released when it is removed from its parent.
        target.mTvTitle = null;
        target.mTvTask1Title = null;
        target.mTvTask1Action = null;
        target.mIvTask1Finish = null;
        target.mTask1 = null;
        target.mTvTask2Title = null;
        target.mTvTask2Action = null;
        target.mIvTask2Finish = null;
        target.mTask2 = null;
        target.mTvTask3Title = null;
        target.mTvTask3Action = null;
        target.mIvTask3Finish = null;
        target.mTask3 = null;
        target.mTvTask4Title = null;
        target.mTvTask4Action = null;
        target.mIvTask4Finish = null;
        target.mTask4 = null;
        target.mIvBanner = null;
        target.mETADLayout = null;
        target.mTask1EtAd = null;
        target.mTask2EtAd = null;
        target.mTask3EtAd = null;
        target.mTask4EtAd = null;
    }
}
