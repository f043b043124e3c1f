/*
 * Renders a task card into a parent ViewGroup. It inflates the card layout once, fills up to four
 * task slots from a NewTaskBean, sets statistics data on each slot's ETADLayout, and shows an
 * optional banner built from the first ad of the layout bean. The view fields are bound with
 * ButterKnife on every render that has tasks. A static ObjectAnimator, shared by all instances,
 * shakes the action label of a sign-in task that is not at status 2. That shake is stopped at the
 * start of each render's slot loop and whenever its target view leaves the window.
 */
package cn.lannenia.coupon.main.fragment.main;

import android.app.Activity;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.DeepLinkRouter;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mainpage.AdsBeanSub;
import cn.lannenia.coupon.model.bean.mainpage.LayoutBean;
import cn.lannenia.coupon.model.bean.mainpage.NewTaskBean;
import cn.lannenia.coupon.model.bean.mainpage.TaskBean;
import cn.lannenia.coupon.view.ETNetImageView;

import java.util.List;

public class MainNewTaskHelper {
    /**
     * These fields are filled by ButterKnife.bind inside renderNewTask, not at construction, and
     * are rebound on every render that has tasks.
     */
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_task1_title)
    TextView mTvTask1Title;
    @BindView(R.id.tv_task1_action)
    TextView mTvTask1Action;
    @BindView(R.id.iv_task1_finish)
    ImageView mIvTask1Finish;
    @BindView(R.id.task1)
    FrameLayout mTask1;
    @BindView(R.id.tv_task2_title)
    TextView mTvTask2Title;
    @BindView(R.id.tv_task2_action)
    TextView mTvTask2Action;
    @BindView(R.id.iv_task2_finish)
    ImageView mIvTask2Finish;
    @BindView(R.id.task2)
    FrameLayout mTask2;
    @BindView(R.id.tv_task3_title)
    TextView mTvTask3Title;
    @BindView(R.id.tv_task3_action)
    TextView mTvTask3Action;
    @BindView(R.id.iv_task3_finish)
    ImageView mIvTask3Finish;
    @BindView(R.id.task3)
    FrameLayout mTask3;
    @BindView(R.id.tv_task4_title)
    TextView mTvTask4Title;
    @BindView(R.id.tv_task4_action)
    TextView mTvTask4Action;
    @BindView(R.id.iv_task4_finish)
    ImageView mIvTask4Finish;
    @BindView(R.id.task4)
    FrameLayout mTask4;
    @BindView(R.id.iv_banner)
    ETNetImageView mIvBanner;
    @BindView(R.id.et_ad)
    ETADLayout mETADLayout;
    @BindView(R.id.task1_et_ad)
    ETADLayout mTask1EtAd;
    @BindView(R.id.task2_et_ad)
    ETADLayout mTask2EtAd;
    @BindView(R.id.task3_et_ad)
    ETADLayout mTask3EtAd;
    @BindView(R.id.task4_et_ad)
    ETADLayout mTask4EtAd;

    /**
     * Shared by every instance, so at most one view shakes at a time. It is null whenever
     * stopShake has run, and startShake builds a new one in that case.
     */
    private static ObjectAnimator shakeAnimator;

    /**
     * Stops the shake when its view leaves the window, as when its screen is destroyed, so the
     * static animator lets go of the view and its activity.
     */
    private static final View.OnAttachStateChangeListener stopShakeOnDetach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The shake stops only if this view is still the target. A view that has already lost
            // the shake to another view must not stop that other view's animation.
            if (shakeAnimator != null && shakeAnimator.getTarget() == v) {
                stopShake();
            }
        }
    };

    /**
     * Shows, refreshes or removes the card under parent, depending on data. The card's tag is set
     * to category, and the caller's listener goes on all four slots. Each slot's tag is its
     * TaskBean, which the listener can read. Repeated calls reuse an existing card instead of
     * inflating a new one.
     */
    void renderNewTask(final Context context, ViewGroup parent, NewTaskBean data, View.OnClickListener listener, Object category) {
        View taskView = parent.findViewById(R.id.layout_task);
        // With no tasks, the card is removed. The shake is stopped first, because the animator may
        // be targeting a label inside the card.
        if (data == null || data.mTaskBeans == null || data.mTaskBeans.size() == 0) {
            if (taskView != null) {
                stopShake();
                parent.removeView(taskView);
            }
            return;
        }
        if (taskView == null) {
            // Passing parent to inflate attaches the new layout to it, which is why the card is
            // looked up by id right afterwards.
            View.inflate(context, R.layout.layout_new_task, parent);
            taskView = parent.findViewById(R.id.layout_task);
        }
        taskView.setTag(category);
        taskView.setTag(R.id.view_index, 4);
        // Binding on every call keeps the fields pointing at the current card, even after an
        // earlier call removed the card and this one inflated it again.
        ButterKnife.bind(this, taskView);
        TextPaint textPaint = mTvTitle.getPaint();
        int startColor = ActivityCompat.getColor(context, R.color.color_ff473a);
        int endColor = ActivityCompat.getColor(context, R.color.color_ff3aa0);
        // The gradient runs diagonally from the title's origin across 60 by 15 dp and repeats past
        // that, so a title wider than 60 dp cycles through the two colours again.
        Shader shader = new LinearGradient(
                0,
                0,
                CommonUtils.dipToPx(context, 60),
                CommonUtils.dipToPx(context, 15),
                new int[]{startColor, endColor},
                new float[]{0, 1},
                Shader.TileMode.REPEAT
        );
        textPaint.setShader(shader);
        List<TaskBean> taskBeans = data.mTaskBeans;
        // Only four slots exist, so extra tasks are dropped. Slots at or past taskBeans.size() are
        // hidden after the loop below.
        if (taskBeans.size() > 4) {
            taskBeans = taskBeans.subList(0, 4);
        }
        final View[] taskViews = {mTask1, mTask2, mTask3, mTask4};
        final ImageView[] imageViews = {mIvTask1Finish, mIvTask2Finish, mIvTask3Finish, mIvTask4Finish};
        final TextView[] titles = {mTvTask1Title, mTvTask2Title, mTvTask3Title, mTvTask4Title};
        final TextView[] actions = {mTvTask1Action, mTvTask2Action, mTvTask3Action, mTvTask4Action};
        final ETADLayout[] adLayouts = {mTask1EtAd, mTask2EtAd, mTask3EtAd, mTask4EtAd};
        // All four slots get the listener, including slots hidden after the loop. Those hidden
        // slots have their tags cleared.
        for (View view : taskViews) {
            view.setOnClickListener(listener);
        }
        // Stopping here means only a task in this render can leave a shake running.
        stopShake();
        for (int i = 0; i < taskBeans.size(); i++) {
            View view = taskViews[i];
            view.setVisibility(View.VISIBLE);
            final TaskBean taskBean = taskBeans.get(i);
            TextView title = titles[i];
            title.setText(taskBean.getExtReward());
            TextView action = actions[i];
            action.setText(taskBean.getButtonTitle());
            view.setTag(taskBean);
            int status = taskBean.getStatus();
            String taskKey = taskBean.getTaskKey();
            // Status 2 shows the slot's finish image and disables clicks on the slot. The task
            // keyed "sign_in_reward1" keeps its slot enabled and its image hidden even at status
            // 2.
            if (status == 2 && !TextUtils.equals("sign_in_reward1", taskKey)) {
                imageViews[i].setVisibility(View.VISIBLE);
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
                imageViews[i].setVisibility(View.GONE);
            }
            // Any sign-in key that is not at status 2 starts the shared shake on its action label.
            // A later sign-in slot takes the shake from an earlier one, and a sign-in slot at
            // status 2 stops a shake that an earlier slot started.
            if (taskKey.contains("sign_in_reward")) {
                if (status != 2) {
                    startShake(parent.getContext(), action);
                } else {
                    stopShake();
                }
            }
            // Tasks not at status 2 get white text on the task_reward_bg background. Tasks at
            // status 2 get dark text and no background, unless the branch further down overrides
            // this.
            if (status != 2) {
                action.setTextColor(ContextCompat.getColor(context, R.color.white));
                action.setBackgroundResource(R.drawable.task_reward_bg);
            } else {
                action.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                action.setBackgroundResource(0);
            }
            ETADLayout etAdLayout = adLayouts[i];
            if (status == 2) {
                etAdLayout.setVisibility(View.GONE);
            } else {
                etAdLayout.setVisibility(View.VISIBLE);
                int page;
                // The task key is mapped to a page index used only to choose a statistics id. An
                // unknown key gives -1, which matches no case and leaves adId at 0.
                switch (taskKey) {
                    case "sign_in_reward1":
                        page = 0;
                        break;
                    case "sign_in_reward2":
                        page = 1;
                        break;
                    case "search_reward":
                        page = 2;
                        break;
                    case "copy_title_reward":
                        page = 3;
                        break;
                    case "order_reward":
                        page = 4;
                        break;
                    default:
                        page = -1;
                }
                // statistics ad id depends on task type and status
                int adId = 0;
                // Only statuses 0 and 3 produce an id, and order_reward produces one only at
                // status 0. For example, search_reward at status 3 gives -5022. Any other status
                // keeps adId at 0, so no event data is set even though the layout stays visible.
                switch (page) {
                    case 0:
                    case 1:
                        if (status == 0) {
                            adId = -501;
                        } else if (status == 3) {
                            adId = -5012;
                        }
                        break;
                    case 2:
                        if (status == 0) {
                            adId = -502;
                        } else if (status == 3) {
                            adId = -5022;
                        }
                        break;
                    case 3:
                        if (status == 0) {
                            adId = -503;
                        } else if (status == 3) {
                            adId = -5032;
                        }
                        break;
                    case 4:
                        if (status == 0) {
                            adId = -504;
                        }
                        break;
                }
                if (adId != 0) {
                    etAdLayout.setAdEventData(adId, 80001, 0);
                    etAdLayout.setStatisticsData(taskBean.getContentModel(), "", "");
                }
            }
            // The cast requires the action label's layout params to be margin params.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) action.getLayoutParams();
            // A "sign_in_reward1" task at status 2 gets a 5 dp top margin, 5 dp top padding, a
            // second background and white text, replacing the status-2 styling set above. Any
            // other task gets an 8 dp margin when not at status 2, 10 dp when at status 2, and no
            // padding.
            if (taskKey.contains("sign_in_reward1") && status == 2) {
                params.topMargin = CommonUtils.dipToPx(context, 5);
                action.setPadding(0, CommonUtils.dipToPx(context, 5), 0, 0);
                action.setBackgroundResource(R.drawable.task_reward_bg2);
                action.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                if (status != 2) {
                    params.topMargin = CommonUtils.dipToPx(context, 8);
                } else {
                    params.topMargin = CommonUtils.dipToPx(context, 10);
                }
                action.setPadding(0, 0, 0, 0);
            }
        }
        // Slots without a task are hidden and their tags cleared, so no stale TaskBean stays
        // attached. For example, two tasks hide the third and fourth slots.
        for (int i = taskBeans.size(); i < taskViews.length; i++) {
            taskViews[i].setVisibility(View.GONE);
            taskViews[i].setTag(null);
        }
        LayoutBean layoutBean = data.mLayoutBean;
        // Without ads the banner is hidden. The method ends here, after the tasks have already
        // been drawn.
        if (layoutBean == null || layoutBean.getAds() == null || layoutBean.getAds().size() == 0) {
            mIvBanner.setVisibility(View.GONE);
            return;
        }
        // Only the first ad is used; any further ads are ignored.
        final AdsBeanSub adsBean = layoutBean.getAds().get(0);
        mIvBanner.setVisibility(View.VISIBLE);
        mIvBanner.loadImage(adsBean.getIcon(), 0);
        mETADLayout.setStatisticsData(adsBean.getCm(), "-1.8.1", "");
        mETADLayout.setAdEventData(adsBean.getId(), 80001, 0);
        // Each render replaces the banner's listener, so a click always uses the ad and context
        // from the latest render.
        mIvBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mETADLayout.reportClick();
                // A login=login query parameter is appended to the ad's action URL, after any
                // query parameters the URL already has, and then the URL is routed.
                Uri uri = Uri.parse(adsBean.getActionUrl()).buildUpon().appendQueryParameter("login", "login").build();
                String url = uri.toString();
                // A URL that DeepLinkRouter does not handle opens in WebViewActivity instead.
                if (!DeepLinkRouter.openUrl(context, url)) {
                    WebViewActivity.start((Activity) context, url);
                }
            }
        });
    }

    /**
     * Builds the animator once and only retargets it on later calls. Rotation alternates between
     * -2·delta and +2·delta every tenth of the cycle, and starts and ends at 0. The cycle lasts
     * 1000 ms and repeats till stopShake, which a render or the view's leaving its window calls.
     * For example, a delta of 3 px swings the view between -6 and +6 degrees.
     */
    private static void startShake(Context context, View target) {
        if (shakeAnimator == null) {
            int delta = context.getResources().getDimensionPixelOffset(R.dimen.shake_delta);
            Property<View, Float> property = View.ROTATION;
            Keyframe[] keyframes = new Keyframe[11];
            keyframes[0] = Keyframe.ofFloat(0f, 0f);
            keyframes[1] = Keyframe.ofFloat(.1f, -2f * delta);
            keyframes[2] = Keyframe.ofFloat(.2f, 2f * delta);
            keyframes[3] = Keyframe.ofFloat(.3f, -2f * delta);
            keyframes[4] = Keyframe.ofFloat(.4f, 2f * delta);
            keyframes[5] = Keyframe.ofFloat(.5f, -2f * delta);
            keyframes[6] = Keyframe.ofFloat(.6f, 2f * delta);
            keyframes[7] = Keyframe.ofFloat(.7f, -2f * delta);
            keyframes[8] = Keyframe.ofFloat(.8f, 2f * delta);
            keyframes[9] = Keyframe.ofFloat(.9f, -2f * delta);
            keyframes[10] = Keyframe.ofFloat(1f, 0f);
            PropertyValuesHolder pvh = PropertyValuesHolder.ofKeyframe(property, keyframes);
            shakeAnimator = ObjectAnimator.ofPropertyValuesHolder(target, pvh);
        }
        // The animator is cancelled before it is retargeted, so a running animation stops driving
        // the previous view.
        shakeAnimator.cancel();
        shakeAnimator.setTarget(target);
        shakeAnimator.setDuration(1000L).setRepeatCount(Animation.INFINITE);
        shakeAnimator.start();
        // Removing the listener before adding it means repeated shakes of the same view register
        // it only once.
        target.removeOnAttachStateChangeListener(stopShakeOnDetach);
        target.addOnAttachStateChangeListener(stopShakeOnDetach);
    }

    /**
     * end moves rotation to the last keyframe value, which is 0, so the view is left upright.
     * Nulling the field then releases the target view, and the next startShake builds a fresh
     * animator.
     */
    private static void stopShake() {
        if (shakeAnimator != null) {
            shakeAnimator.end();
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }
}
