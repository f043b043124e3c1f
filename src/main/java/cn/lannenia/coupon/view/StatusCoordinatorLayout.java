/*
 * Watches touches, flings, nested scrolls and the AppBarLayout offset to tell a ScrollListener
 * when scrolling starts and stops. dispatchTouchEvent feeds every event to a GestureDetector,
 * whose scroll and fling callbacks mark scrolling and report a start. A stop is reported on an UP
 * after a drag without a fling, when a non-touch nested scroll ends, or 100 ms after the app bar
 * offset stops changing once a touch has finished. notifyScrollStopped drops stop reports that
 * come within 300 ms of the last one and always passes 0.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class StatusCoordinatorLayout extends CoordinatorLayout implements AppBarLayout.OnOffsetChangedListener {
    private ScrollListener scrollListener;

    private GestureDetector gestureDetector;
    private boolean isScrolling = false;
    /**
     * Set on UP or CANCEL and cleared when this layout's own onTouchEvent sees a DOWN;
     * onOffsetChanged only schedules a stop check while it is set.
     */
    private boolean isTouchFinished = false;
    private boolean isFling = false;
    /**
     * Cleared after DOWN and MOVE are dispatched and set whenever onTouchEvent runs, so after an
     * UP it is true only if this layout itself handled that UP.
     */
    private boolean isTouching = false;
    /**
     * Time of the last reported stop, used to keep reports more than 300 ms apart.
     */
    private long lastScrollTime = 0;
    /**
     * Offset from the previous callback; an unchanged offset schedules no check.
     */
    private int lastOffset;

    public StatusCoordinatorLayout(Context context) {
        super(context);
    }

    public StatusCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        // Built in an instance initializer, which runs in every constructor right after the View
        // superclass constructor, so getContext is already valid and each constructor gets the
        // detector.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent motionEvent) {
                // Each new gesture clears both flags, so an UP reports a stop only if this gesture
                // scrolled without a fling.
                isScrolling = false;
                isFling = false;
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                isScrolling = false;
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
                // onScroll fires repeatedly during a drag, so onScrollStarted is called many times
                // per gesture, not once.
                isScrolling = true;
                if (scrollListener != null) {
                    scrollListener.onScrollStarted();
                }
                // The detector's callbacks return false and its result is ignored, so it only
                // observes events and never consumes them.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                isScrolling = false;
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
                isScrolling = true;
                // A fling blocks the stop report on UP, so its stop comes from a non-touch nested
                // scroll end or from offset changes.
                isFling = true;
                if (scrollListener != null) {
                    scrollListener.onScrollStarted();
                }
                return false;
            }
        });
    }

    /**
     * Posted from onOffsetChanged and removed on every new offset change, so it runs only after
     * the offset has stayed still for 100 ms.
     */
    private Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            notifyScrollStopped();
        }
    };

    private void notifyScrollStopped() {
        if (scrollListener != null) {
            long time = System.currentTimeMillis();
            // For example, a stop at 1000 ms is reported, one at 1250 ms is dropped, and one at
            // 1400 ms is reported; only a report moves lastScrollTime.
            if (time - lastScrollTime > 300) {
                lastScrollTime = time;
                scrollListener.onScrollStopped(0);
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        removeCallbacks(scrollCheckRunnable);
        if (isTouchFinished) {
            if (isTouching) {
                // Offsets -40 then -40 schedule nothing, while -40 then -60 schedule a check.
                if (lastOffset != verticalOffset) {
                    postDelayed(scrollCheckRunnable, 100);
                }
            }
        }
        lastOffset = verticalOffset;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first, so onTouchEvent, if reached, updates isTouching and isTouchFinished
        // before the detector and the switch below.
        boolean result = super.dispatchTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                isTouching = false;
                break;

            case MotionEvent.ACTION_CANCEL:
                isTouchFinished = true;
                break;

            case MotionEvent.ACTION_UP:
                isTouchFinished = true;

                // A drag released without a fling reports its stop right away.
                if (isScrolling && !isFling) {
                    notifyScrollStopped();
                }
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first direct AppBarLayout child is hooked up; removing the listener first keeps
        // a repeated call from adding it twice.
        int count = getChildCount();
        for (int index = 0; index < count; index++) {
            View childView = getChildAt(index);
            if (childView instanceof AppBarLayout) {
                AppBarLayout appBarLayout = (AppBarLayout) childView;
                appBarLayout.removeOnOffsetChangedListener(this);
                appBarLayout.addOnOffsetChangedListener(this);
                break;
            }
        }
    }

    @Override
    public void onStopNestedScroll(View child, int type) {
        super.onStopNestedScroll(child, type);
        // Only the end of a non-touch nested scroll, e.g. a fling settling, reports a stop;
        // touch-driven ends are left to the UP handling.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            notifyScrollStopped();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        isTouching = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A DOWN reaching this layout starts a new touch, so offset changes schedule no
                // stop check until an UP or CANCEL.
                isTouchFinished = false;
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;

            default:
                break;

        }
        return result;
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Both callbacks have empty bodies, so a subclass overrides only the ones it needs.
     */
    public static class ScrollListener {
        public void onScrollStarted() {}

        public void onScrollStopped(int alpha) {}
    }
}
