/*
 * Draws a picker wheel from a WheelAdapter and turns touches into an index plus a pixel offset
 * smaller than one row. Drags and scroller frames both feed scrollRows, which adds pixels to
 * offset and steps currentItem through moveTo each time offset passes half a row. moveTo wraps or
 * refuses an index that is out of range and notifies the listeners. When a drag ends, a fling or a
 * snap is started on the Scroller, and computeScroll replays its positions through scrollRows
 * until offset settles at 0.
 */
package cn.lannenia.coupon.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: five rows of an adapter's items with the current item in the middle,
 * between two lines. Dragging or flinging turns it; when it comes to rest the middle row is the
 * current item. A cyclic wheel runs on past its last item to the first. Every change of the
 * current item, by hand or by setCurrentItem, is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Called once for each step, so a fling across several rows reports every intermediate index.
     */
    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    /**
     * The measured height is this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length of the settling animation in milliseconds.
     */
    private static final int SNAP_DURATION = 200;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    /**
     * moveTo walks over a copy of this list, so a listener may add listeners during its callback.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private TextPaint itemPaint;
    private TextPaint currentPaint;
    private Paint linePaint;
    private int itemHeight;

    /** How far the rows are drawn below their resting place, less than an item either way. */
    private float offset;
    /**
     * The y of the previous touch event; moves are applied as the difference from it.
     */
    private float lastTouchY;
    /**
     * The Scroller's previous currY. It is reset to 0 before each startScroll or fling because
     * both start at y 0, and only the differences reach scrollRows.
     */
    private int lastScrollerY;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Flings below this speed, in pixels per second, snap instead.
     */
    private int minFlingVelocity;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        itemPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setTextSize(textSize);
        itemPaint.setColor(Color.GRAY);
        currentPaint = new TextPaint(itemPaint);
        currentPaint.setColor(Color.BLACK);
        currentPaint.setTextSize(textSize * 1.1f);
        linePaint = new Paint();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        // A row is 2.5 text heights. For example, 48px text gives 120px rows and a content height
        // of 600px.
        itemHeight = (int) (textSize * 2.5f);
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    /**
     * The current item keeps its index, which may lie past the end of a shorter adapter until it
     * is set again.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A scroll still running would otherwise keep moving rows of the new adapter.
        scroller.forceFinished(true);
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter wraps round on a cyclic wheel and is ignored on another.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        offset = 0;
        // The result is ignored, so an out-of-range index on a non-cyclic wheel leaves the current
        // item and sends no callback.
        moveTo(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /** @return whether the wheel now stands on the item */
    private boolean moveTo(int index) {
        int count = itemsCount();
        if (count == 0) {
            return false;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return false;
            }
            // The double modulo also wraps negative values. With 5 items, -1 gives (-1 + 5) % 5 =
            // 4, and 7 gives 2.
            index = ((index % count) + count) % count;
        }
        // Setting the same index again sends no callback.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, index);
            }
        }
        return true;
    }

    /** The text of the row at index, or null for no row there. */
    private String textAt(int index) {
        int count = itemsCount();
        if (count == 0) {
            return null;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int count = itemsCount();
        for (int i = 0; i < count; i++) {
            // Width is measured with the larger current-item paint so that highlighted text fits.
            // Half a row is then added as side room.
            width = Math.max(width, (int) Math.ceil(currentPaint.measureText(adapter.getItem(i))));
        }
        width += getPaddingLeft() + getPaddingRight() + itemHeight / 2;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
        // The two lines lie half a row above and below the centre, bounding the middle row.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        // half is 3, so rows -3..3 are drawn: one more than the two visible on each side, so a row
        // sliding in from the edge is drawn while offset is not 0.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = textAt(currentItem + i);
            if (text == null) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + offset;
            // A row is highlighted while its centre lies within half a row of the middle. Because
            // offset stays within half a row, this is normally row 0.
            TextPaint paint = Math.abs(rowCenter - centerY) < itemHeight / 2f ? currentPaint : itemPaint;
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of ascent plus descent (ascent is negative) places the glyphs'
            // vertical centre on rowCenter.
            canvas.drawText(text, centerX, rowCenter - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    /** Moves the rows down by dy pixels (up for a negative dy), stepping the current item. */
    private void scrollRows(float dy) {
        offset += dy;
        // With 100px rows, an offset of 30 plus a dy of 40 gives 70, which is past 50. The item
        // steps to the previous one and offset becomes -30, so dragging down brings earlier items
        // in.
        while (offset > itemHeight / 2f) {
            if (!moveTo(currentItem - 1)) {
                // At the first item of a non-cyclic wheel the step fails, and offset is held at
                // half a row.
                offset = Math.min(offset, itemHeight / 2f);
                break;
            }
            offset -= itemHeight;
        }
        // This is the mirror case: dragging up steps to later items and stops at the last one.
        while (offset < -itemHeight / 2f) {
            if (!moveTo(currentItem + 1)) {
                offset = Math.max(offset, -itemHeight / 2f);
                break;
            }
            offset += itemHeight;
        }
        invalidate();
    }

    private void snap() {
        lastScrollerY = 0;
        // This scrolls by minus the rounded offset, so an offset of 30 runs back over 200ms
        // through deltas summing to -30.
        scroller.startScroll(0, 0, 0, Math.round(-offset), SNAP_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An empty or disabled wheel leaves the touch to other views.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // This keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The difference is positive when the finger moves down, which moves the rows
                // down.
                scrollRows(event.getY() - lastTouchY);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives the velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancelled gesture never flings; it only snaps back onto a row.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // Travel is bounded to 100 rows either way, with x fixed at 0.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -itemHeight * 100, itemHeight * 100);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // This is true while the scroller still has a frame to report, and false once it is idle.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollRows(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // A finished fling usually leaves a partial row, so a snap follows. A finished
                // snap can leave a fraction below half a pixel, which is cleared here so the rows
                // rest exactly.
                if (Math.round(offset) != 0) {
                    snap();
                } else {
                    offset = 0;
                }
            }
            // Another frame is requested so computeScroll runs again, including for a snap just
            // started above.
            postInvalidateOnAnimation();
        }
    }
}
