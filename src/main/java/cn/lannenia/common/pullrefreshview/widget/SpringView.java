/*
 * Lets the user pull one content view down to refresh or up to load more, moving it by half the
 * finger's travel once the content cannot scroll any further that way. track() turns touch events
 * into calls to moveTo(), which sets the translation of the content and of the header holder and
 * passes each position on to the header. On release, release() decides whether to refresh, load or
 * spring back, and animateTo() moves the content there. The refreshing and loading flags block new
 * pulls and callRefresh() until finishRefresh() clears them. The header is called in this order:
 * onPreRefresh when a pull begins, then position and overflow changes, onRefreshStart on release,
 * and reset once the content is back at rest.
 */
package cn.lannenia.common.pullrefreshview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.lannenia.common.pullrefreshview.header.BaseRefreshHeader;

/**
 * Pull-to-refresh container around one content view. Pulling the content down past the header's
 * trigger height and letting go refreshes; pulling it up past the load height loads more (while
 * the footer is enabled). Both stay open until {@link #finishRefresh()}.
 */
public class SpringView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        /** Only called while the footer is enabled. */
        default void onLoadMore() {
        }
    }

    /** The content moves half as far as the finger. */
    private static final float DRAG_RATE = 0.5f;

    /**
     * The finger must move more than this before a drag starts, so taps and small movements still
     * reach the content.
     */
    private final int touchSlop;
    /**
     * The 60dp distance in pixels (120 at density 2). A pull up must reach it to load, and the
     * content stays at -loadHeight while loading.
     */
    private final int loadHeight;
    private BaseRefreshHeader header;
    private FrameLayout headerHolder;
    private OnRefreshListener listener;
    private boolean enableHeader = true;
    private boolean enableFooter = true;
    private boolean dragging;
    private boolean pullingDown;
    private boolean refreshing;
    private boolean loading;
    /**
     * Whether the last position was short of the header's trigger height; onOverflowChange fires
     * only when this flips, and startRefresh passes it to onRefreshStart.
     */
    private boolean belowTrigger = true;
    private float downY;
    private float dragStartY;
    /**
     * Current translation in pixels: positive on the header side, negative on the footer side, 0
     * at rest.
     */
    private int offset;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
    }

    /**
     * The new holder goes in at index 0, so it is drawn before the content and content() skips it.
     */
    public void setHeader(BaseRefreshHeader header) {
        if (headerHolder != null) {
            removeView(headerHolder);
        }
        this.header = header;
        headerHolder = new FrameLayout(getContext());
        header.createView(LayoutInflater.from(getContext()), headerHolder);
        addView(headerHolder, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableHeader(boolean enable) {
        enableHeader = enable;
    }

    public void setEnableFooter(boolean enable) {
        enableFooter = enable;
    }

    /** Turns pulling both ways on or off. */
    public void setEnable(boolean enable) {
        enableHeader = enable;
        enableFooter = enable;
    }

    /** Opens the header and refreshes as if pulled. */
    public void callRefresh() {
        // Ignored without a header or while a refresh or load is already running.
        if (header == null || !enableHeader || refreshing || loading) {
            return;
        }
        // Calls onPreRefresh before startRefresh, the same order a real pull uses.
        header.onPreRefresh(headerHolder);
        startRefresh();
    }

    /** Ends a refresh or a load and springs back to rest. */
    public void finishRefresh() {
        refreshing = false;
        loading = false;
        // While a finger is down, the content stays under it and release() decides where it goes.
        if (!dragging) {
            animateTo(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header waits above the top edge and comes down with the content.
        if (headerHolder != null) {
            // The holder is laid out with its bottom edge at 0; moveTo's translation brings it
            // into view.
            headerHolder.layout(0, -headerHolder.getMeasuredHeight(), right - left, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once track returns true, the children get a cancel and the rest of the gesture goes to
        // onTouchEvent.
        return track(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        // Returns true so moves keep arriving even when no child took the down event.
        return true;
    }

    /** Follows one gesture; true while it drags the content. */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The direction comes from the sign of dy, and a drag starts only if that side can
                // be pulled.
                if (!dragging && Math.abs(dy) > touchSlop && (dy > 0 ? canPullDown() : canPullUp())) {
                    dragging = true;
                    pullingDown = dy > 0;
                    dragStartY = ev.getY();
                    // Stops a running spring so it does not fight the finger.
                    if (animator != null) {
                        animator.cancel();
                    }
                    if (getParent() != null) {
                        // Keeps an enclosing scrolling parent from taking over the drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (pullingDown) {
                        belowTrigger = true;
                        header.onPreRefresh(headerHolder);
                    }
                }
                if (dragging) {
                    // Measured from dragStartY so the slop does not cause a jump: 200px of finger
                    // travel gives an offset of 100.
                    int pulled = (int) ((ev.getY() - dragStartY) * DRAG_RATE);
                    // A pull stays on the side it started on.
                    moveTo(pullingDown ? Math.max(pulled, 0) : Math.min(pulled, 0));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end the drag; returning true consumes the up event.
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
        }
        return dragging;
    }

    /**
     * The last child that is not the header holder.
     */
    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != headerHolder) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = content();
        return enableHeader && header != null && !refreshing && !loading
                && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = content();
        return enableFooter && !refreshing && !loading
                && content != null && !content.canScrollVertically(1);
    }

    private void release() {
        // With a trigger height of 80, an offset of 90 refreshes. With loadHeight 60, -70 loads
        // and -40 springs back. Positive offsets only come from pulls down, which need a header.
        if (offset > 0 && offset >= header.getTriggerHeight(headerHolder)) {
            startRefresh();
        } else if (offset < 0 && -offset >= loadHeight) {
            // Set before the animation so canPullUp refuses new pulls until finishRefresh.
            loading = true;
            animateTo(-loadHeight);
            if (listener != null) {
                listener.onLoadMore();
            }
        } else {
            animateTo(0);
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.onRefreshStart(belowTrigger);
        // The content stays at the header's start height until finishRefresh animates it back to
        // 0.
        animateTo(header.getStartHeight(headerHolder));
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerHolder != null) {
            // The holder follows only positive offsets, so a pull up leaves it hidden above.
            headerHolder.setTranslationY(Math.max(offset, 0));
        }
        if (offset > 0 && header != null) {
            header.onPositionChange(headerHolder, offset);
            // With a trigger of 80, moving from 79 to 80 flips below to false and reports it once.
            boolean below = offset < header.getTriggerHeight(headerHolder);
            if (below != belowTrigger) {
                belowTrigger = below;
                header.onOverflowChange(headerHolder, below);
            }
        }
    }

    private void animateTo(final int target) {
        if (animator != null) {
            animator.cancel();
        }
        // When already at the target, settles at once so the header reset still happens.
        if (offset == target) {
            settled(target);
            return;
        }
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after a cancel; this flag keeps settled() from running for
            // a target that was never reached.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settled(target);
                }
            }
        });
        animator.start();
    }

    private void settled(int target) {
        // The header resets only at rest and not while refreshing, and belowTrigger starts true
        // again for the next pull.
        if (target == 0 && header != null && !refreshing) {
            belowTrigger = true;
            header.reset();
        }
    }
}
