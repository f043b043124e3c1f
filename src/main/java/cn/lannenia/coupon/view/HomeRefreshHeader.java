/*
 * Refresh header that shows staged frame animations while the content is pulled. The pull
 * framework reports the drag offset to onPositionChange, which compares it with the previous
 * offset and with the cached trigger height to show the hint text and to start or clear the first
 * animation. onRefreshStart plays a second animation and schedules a third to follow once the
 * second's frames have elapsed, and reset cancels that schedule and clears the view. createView
 * has to run before getTriggerHeight, which needs bottomOffset, and getTriggerHeight before
 * onPositionChange, which needs triggerHeight.
 */
package cn.lannenia.coupon.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.common.pullrefreshview.header.BaseRefreshHeader;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;

public class HomeRefreshHeader extends BaseRefreshHeader {
    private ImageView icon;
    private TextView text;
    private Handler handler;
    private int triggerHeight;
    private int bottomOffset;
    private int lastOffset = 0;
    private String emptyText = "";
    private Runnable thirdStage;

    /**
     * For a 600px parent on a screen where 50dp is 150px, this returns 450px.
     */
    @Override
    public int getStartHeight(View parent) {
        // 初始高度：视图高度减去 50dp
        return parent.getMeasuredHeight() - CommonUtils.dipToPx(parent.getContext(), 50.0F);
    }

    /**
     * The result is cached because onPositionChange reads triggerHeight. Until this method runs
     * the value is 0, so every threshold there is also 0.
     */
    @Override
    public int getTriggerHeight(View parent) {
        // 触发高度：视图高度减去底部偏移
        triggerHeight = parent.getMeasuredHeight() - bottomOffset;
        return triggerHeight;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_home_refresh_header, parent, true);
        icon = (ImageView) view.findViewById(R.id.iv_head);
        text = (TextView) view.findViewById(R.id.tv_content);
        bottomOffset = CommonUtils.dipToPx(view.getContext(), 40.0F);
        return view;
    }

    @Override
    public void onPreRefresh(View parent) {
        //马上要刷新，重置
        lastOffset = 0;
    }

    /**
     * Example with triggerHeight 800: the text shows from offset 400, a rising drag past 200
     * starts the first animation, and a falling drag to 533 or below clears the icon and text.
     */
    @Override
    public void onPositionChange(View parent, int offset) {
        // The direction is measured against lastOffset, which is reset to 0 before a refresh, on
        // reset, and on a refresh start past the trigger.
        boolean trend = offset > lastOffset;
        lastOffset = offset;
        //超过一半高度显示说明字样
        text.setVisibility(offset >= triggerHeight / 2 ? View.VISIBLE : View.INVISIBLE);
        if (trend) {
            // 上升时，超过高度1/4，显示图片
            if (offset > triggerHeight / 4) {
                Drawable drawable = icon.getDrawable();
                // 如果播放动画
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    // Returning while the animation runs stops each further rise from restarting
                    // it on every offset change.
                    if (animationDrawable.isRunning()) {
                        return;
                    }
                }
                text.setText(R.string.header_pull_over);
                icon.setScaleType(ImageView.ScaleType.FIT_START);
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.pull_refresh_parent_one);
                drawable = icon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
                    animationDrawable.start();
                }
            }
        } else {
            // 下降时，回到高度2/3时，清空图片文本
            if (offset <= triggerHeight * 2 / 3) {
                icon.setImageResource(0);
                text.setText("");
            }
        }
    }

    @Override
    public void onOverflowChange(View parent, boolean belowTrigger) {
    }

    @Override
    public void onRefreshStart(boolean belowTrigger) {
        if (!belowTrigger) {
            // 重置偏移
            lastOffset = 0;
        }
        text.setText(R.string.header_refreshing);
        icon.setScaleType(ImageView.ScaleType.FIT_START);
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(R.drawable.pull_refresh_parent_two);
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
            // Sums the duration of every frame, so the third stage is posted just as the second
            // animation finishes one pass through its frames.
            int duration = 0;
            for (int i = 0, len = animationDrawable.getNumberOfFrames(); i < len; i++) {
                duration += animationDrawable.getDuration(i);
            }
            if (null == handler) {
                // The view's handler is null while the view is detached, and in that case no third
                // stage is scheduled.
                handler = icon.getHandler();
            }
            if (null != handler) {
                handler.postDelayed(thirdStage = new Runnable() {
                    @Override
                    public void run() {
                        icon.setScaleType(ImageView.ScaleType.FIT_END);
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageResource(R.drawable.pull_refresh_parent_three);
                        Drawable drawable = icon.getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        }
                    }
                }, duration);
            }
        }
    }

    @Override
    public void reset() {
        // Removing the pending runnable keeps the third stage from appearing after the header has
        // been reset.
        if (null != handler && null != thirdStage) {
            handler.removeCallbacks(thirdStage);
            thirdStage = null;
        }
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
        icon.setImageResource(0);
        icon.setVisibility(View.GONE);
        text.setText("");
        lastOffset = 0;
    }
}
