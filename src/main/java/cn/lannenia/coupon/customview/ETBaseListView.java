/*
 * ListView that keeps its own scroll and touch handlers to detect scroll direction while still
 * forwarding events to listeners set by callers. The touch handler records a pending direction
 * once the finger moves beyond the touch slop, and the scroll handler delivers it to the up/down
 * listener when scrolling becomes idle. When an immediate listener is set, each scroll callback
 * also stores the height and top of the first visible child per position, estimates the overall
 * scroll offset and reports a direction whenever it changes.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 增加滚动监听的 ListView
 */
public class ETBaseListView extends ListView {

    private ImmediateScrollListener immediateListener;
    private UpDownScrollListener upDownListener;
    private OnScrollListener scrollListener;
    private OnTouchListener touchListener;

    /**
     * Replaced in initialize by the system's scaled touch slop.
     */
    public int touchSlop = 10;

    private boolean isTouching = false;
    private float lastTouchY;
    /**
     * -1 means no pending direction; 0 means the finger moved down, 1 means up.
     */
    private int scrollDirection = -1;

    private int scrollTop;
    private int firstVisibleItem;
    /**
     * Keyed by adapter position, filled only for positions that have been the first visible item.
     */
    private SparseArray<ChildMetrics> childMetrics = new SparseArray<ChildMetrics>(0);

    public ETBaseListView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initialize(context);
    }

    public ETBaseListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize(context);
    }

    private void initialize(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The super setters are needed because this class overrides them to store caller
        // listeners; the handler fields are already assigned because field initializers run before
        // the constructor body.
        super.setOnScrollListener(scrollHandler);
        super.setOnTouchListener(touchHandler);
    }

    /**
     * Estimates the content offset: heights of earlier recorded positions are subtracted from the
     * first visible child's top, e.g. heights 100 and 120 with top -30 gives -250; unrecorded
     * positions count as zero.
     */
    private int getListViewTop() {
        int top = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            final ChildMetrics metrics = childMetrics.get(i);
            if (metrics != null) top += metrics.height;
        }
        ChildMetrics childMetrics = this.childMetrics.get(firstVisibleItem);
        // A position with no record is treated as top 0.
        if (childMetrics == null) childMetrics = new ChildMetrics();
        return childMetrics.top - top;
    }

    /**
     * 刷新子View的位置信息，并计算出滚动的方向。
     */
    private AbsListView.OnScrollListener scrollHandler = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (immediateListener != null) {
                ETBaseListView.this.firstVisibleItem = firstVisibleItem;
                final View child = getChildAt(0);
                if (child != null) {
                    ChildMetrics metrics = childMetrics.get(ETBaseListView.this.firstVisibleItem);
                    // Each position's record is reused and refreshed so its height and top stay
                    // current.
                    if (metrics == null) metrics = new ChildMetrics();
                    metrics.height = child.getHeight();
                    metrics.top = child.getTop();
                    childMetrics.put(ETBaseListView.this.firstVisibleItem, metrics);
                    int scrollTop = getListViewTop();
                    // A growing offset reports 0, a shrinking one 1, and no change reports nothing
                    // before the stored offset is updated.
                    int delta = scrollTop - ETBaseListView.this.scrollTop;
                    if (delta > 0) {
                        immediateListener.onScrollDirection(0);
                    } else if (delta < 0) {
                        immediateListener.onScrollDirection(1);
                    }
                    ETBaseListView.this.scrollTop = scrollTop;
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
            // Delivered once per gesture, then reset so a later idle state does not repeat it.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
                    upDownListener != null &&
                    scrollDirection >= 0) {
                upDownListener.onScrollDirection(scrollDirection);
                scrollDirection = -1;
            }
        }
    };

    /**
     * 在手指按下或是移动时，更新滚动的位置。
     */
    private OnTouchListener touchHandler = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (touchListener != null) {
                // The caller's return value is ignored; the handler always returns false so the
                // ListView still processes the event.
                touchListener.onTouch(v, event);
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = event.getY();
                    scrollDirection = -1;
                    isTouching = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isTouching) {
                        // Truncated to int; since its absolute value must exceed the slop, the
                        // second branch only ever sees negative values.
                        int delta = (int) (event.getY() - lastTouchY);
                        if (Math.abs(delta) > touchSlop) {
                            if (delta > 0) {
                                scrollDirection = 0;
                            } else if (delta <= 0) {
                                scrollDirection = 1;
                            }
                        }
                    } else {
                        // 没有收到按下事件时，把这次移动当作按下处理
                        lastTouchY = event.getY();
                        scrollDirection = -1;
                        isTouching = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    break;
            }
            return false;
        }
    };

    private class ChildMetrics {
        public int height = 0;
        public int top = 0;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        touchListener = l;
    }

    public void setOnUpDownScrollListener(UpDownScrollListener l) {
        upDownListener = l;
    }

    public void setImmediatelyOnScrollUpDownListener(ImmediateScrollListener l) {
        immediateListener = l;
    }

    /**
     * Direction 0 is reported after downward finger movement, 1 after upward, once scrolling
     * stops.
     */
    public interface UpDownScrollListener {

        void onScrollDirection(int direction);
    }

    /**
     * Called on each scroll change with 0 when the estimated offset grows and 1 when it shrinks.
     */
    public interface ImmediateScrollListener {

        void onScrollDirection(int direction);
    }
}
