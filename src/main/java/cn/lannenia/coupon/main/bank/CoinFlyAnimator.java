package cn.lannenia.coupon.main.bank;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.lannenia.coupon.customview.AnimalImageView;

/**
 * The bank tab's animations: the drifting cloud of the sky header (start/pause/resume), and a coin
 * that flies from a task's view to the coin total while the total counts up (fly).
 */
public class CoinFlyAnimator {

    public interface Listener {
        void onStart();

        /** Coins counted so far, from 0 up to the reward. */
        void onProgress(int progress);
    }

    private ObjectAnimator cloudAnimator;

    /**
     * Drifts the cloud to the left by half its image width and back, without end. The image
     * width is the Integer kept as the view's tag.
     */
    public void start(ImageView cloud) {
        if (cloudAnimator != null) {
            cloudAnimator.cancel();
        }
        int width = cloud.getTag() instanceof Integer ? (Integer) cloud.getTag() : cloud.getWidth();
        cloudAnimator = ObjectAnimator.ofFloat(cloud, "translationX", 0f, -width / 2f);
        cloudAnimator.setDuration(20000);
        cloudAnimator.setInterpolator(new LinearInterpolator());
        cloudAnimator.setRepeatCount(ValueAnimator.INFINITE);
        cloudAnimator.setRepeatMode(ValueAnimator.REVERSE);
        cloudAnimator.start();
    }

    public void pause() {
        if (cloudAnimator != null) {
            cloudAnimator.pause();
        }
    }

    public void resume() {
        if (cloudAnimator != null) {
            cloudAnimator.resume();
        }
    }

    /**
     * Flies coinView (already added to a parent shared with from and to) along a curve from the
     * centre of from to the centre of to, counting coins up on the way; the coin view is removed
     * at the end.
     */
    public static void fly(View from, View to, final AnimalImageView coinView, final int coins, final Listener listener) {
        final View parent = (View) coinView.getParent();
        PointF start = centreIn(parent, from, coinView);
        PointF end = centreIn(parent, to, coinView);
        final PointF control = new PointF(Math.min(start.x, end.x) - Math.abs(end.x - start.x) / 2f,
                Math.min(start.y, end.y));
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float t, PointF p0, PointF p2) {
                float u = 1 - t;
                return new PointF(u * u * p0.x + 2 * u * t * control.x + t * t * p2.x,
                        u * u * p0.y + 2 * u * t * control.y + t * t * p2.y);
            }
        }, start, end);
        animator.setDuration(800);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                coinView.setPointF((PointF) animation.getAnimatedValue());
                listener.onProgress(Math.round(coins * animation.getAnimatedFraction()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onProgress(coins);
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(coinView);
                }
            }
        });
        coinView.setPointF(start);
        animator.start();
    }

    /** The top-left point that centres coinView on view, in parent's coordinates. */
    private static PointF centreIn(View parent, View view, View coinView) {
        int[] parentPos = new int[2];
        int[] viewPos = new int[2];
        parent.getLocationInWindow(parentPos);
        view.getLocationInWindow(viewPos);
        int coinWidth = coinView.getLayoutParams() != null ? coinView.getLayoutParams().width : 0;
        int coinHeight = coinView.getLayoutParams() != null ? coinView.getLayoutParams().height : 0;
        return new PointF(viewPos[0] - parentPos[0] + (view.getWidth() - coinWidth) / 2f,
                viewPos[1] - parentPos[1] + (view.getHeight() - coinHeight) / 2f);
    }
}
