/*
 * Places bubble views at fixed fractions of the screen and floats each one up and down without
 * end. setBubbleViews swaps in the new children on a later message, positions each by its index
 * tag, wires its click to the listener and then starts one animator per child. Starts are
 * staggered 200 ms apart, and a delayed start runs only if its animator is still in animators, so
 * a stale start after a list swap does nothing. setAnimationsEnabled pauses or resumes, detaching
 * cancels all, and reattaching restarts those not running.
 */
package cn.lannenia.coupon.main.bank;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;

import java.util.List;
import java.util.Random;

public class BankBubbleParentView extends FrameLayout {

    /**
     * A bubble's index tag picks one entry in both arrays, so only tags 0 to 4 work. Tag 2 on a
     * screen 1080 px wide gives x = 421.2.
     */
    public float xFractions[] = new float[]{0.04f, 0.09f, 0.39f, 0.65f, 0.74f};
    public float yFractions[] = new float[]{0.24f, 0.16f, 0.12f, 0.18f, 0.25f};
    /**
     * Keyed by child position, which setAnimationsEnabled and onAttachedToWindow rely on.
     */
    private SparseArray<ObjectAnimator> animators = new SparseArray<>();
    private OnBubbleClickListener bubbleClickListener;

    public BankBubbleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void startFloatAnimations() {
        ObjectAnimator animator;
        long duration;
        for (int i = 0, length = getChildCount(); i < length; i++) {
            View child = getChildAt(i);
            float oldTranslation = child.getTranslationY();
            boolean randomBoolean = new Random().nextBoolean();
            // 随机使用不同的重复模式和时长
            animator = ObjectAnimator.ofFloat(child, "translationY", oldTranslation,
                    oldTranslation + 15f, oldTranslation);
            if (randomBoolean) {
                animator.setRepeatMode(ValueAnimator.REVERSE);
                duration = 3200;
            } else {
                animator.setRepeatMode(ValueAnimator.RESTART);
                duration = 3000;
            }
            animator.setDuration(duration);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            // Child i starts after (i + 1) * 200 ms: 200, 400, 600 and so on.
            startAnimatorDelayed(animator, (i + 1) * 200);
            animators.put(i, animator);
        }
    }

    private void pauseAnimator(ObjectAnimator animator) {
        if (null == animator) {
            return;
        }
        // pause and resume exist only from API 19; below that, cancel ends the run and a later
        // start replays it from the beginning.
        if (Build.VERSION.SDK_INT >= 19) {
            animator.pause();
        } else {
            animator.cancel();
        }
    }

    private void startAnimatorDelayed(final ObjectAnimator animator, long delay) {
        if (null == animator) {
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // SparseArray.indexOfValue compares by identity, so an animator dropped by
                // animators.clear() is never started.
                if (animators.indexOfValue(animator) >= 0) {
                    animator.start();
                }
            }
        },delay);
    }

    private void resumeAnimator(ObjectAnimator animator) {
        if (null == animator) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            animator.resume();
        } else {
            animator.start();
        }
    }

    public void setAnimationsEnabled(boolean enabled) {
        ObjectAnimator animator;
        for (int i = 0, length = getChildCount(); i < length; i++) {
            View child = getChildAt(i);
            // Hidden children are skipped, so their animators are neither paused nor resumed.
            if(child.getVisibility() == GONE){
                continue;
            }
            // Null until the posted setup has run, and the helpers ignore null.
            animator = animators.get(i);
            if (enabled) {
                if (Build.VERSION.SDK_INT >= 19) {
                    resumeAnimator(animator);
                } else {
                    startAnimatorDelayed(animator, (i + 1) * 200);
                }
            } else {
                pauseAnimator(animator);
            }
        }
    }

    private void cancelAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            // The animators stay in the map, which lets onAttachedToWindow restart them.
            animators.valueAt(i).cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < animators.size(); i++) {
            ObjectAnimator animator = animators.valueAt(i);
            // Cancelled animators report not started, so each resumes with the delay given by its
            // child index.
            if (!animator.isStarted()) {
                startAnimatorDelayed(animator, (animators.keyAt(i) + 1) * 200);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimators();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }


    public void setBubbleViews(final List<View> views) {
        if (views != null) {
            if(views.size() == 0){
                return;
            }
            // A list of the same length as the current children is ignored, so the views already
            // shown stay in place.
            if(getChildCount() == views.size()){
                return;
            }
            cancelAnimators();
            animators.clear();
            removeAllViews();

            // The list is read only when this runnable runs, so changes made to it before then are
            // picked up.
            post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < views.size(); i ++){
                        View view = views.get(i);
                        // The tag must be a non-null Integer; a null tag throws
                        // NullPointerException while unboxing.
                        final int bubbleIndex = (int) view.getTag(R.id.view_index);
                        // The position is taken from the screen size, not from this view's own
                        // bounds.
                        view.setX(MainApplication.screenWidth * xFractions[bubbleIndex]);
                        view.setY(MainApplication.screenHeight * yFractions[bubbleIndex]);
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (bubbleClickListener != null) {
                                    bubbleClickListener.onBubbleClick(v, bubbleIndex);
                                }
                            }
                        });
                        // A view that still has a parent would make addView throw
                        // IllegalStateException, so it is detached first.
                        if (view.getParent() != null) {
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                                .WRAP_CONTENT));
                    }

                    startFloatAnimations();
                }
            });

        }
    }


    /**
     * The listener may be null, in which case bubble clicks do nothing.
     */
    public void setOnItemClickListener(OnBubbleClickListener listener) {
        this.bubbleClickListener = listener;
    }


    public interface OnBubbleClickListener {
        void onBubbleClick(View view, int index);
    }

}
