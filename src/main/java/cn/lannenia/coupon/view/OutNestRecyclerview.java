/*
 * Outer list of a nested pair that decides whether to intercept drags from its children.
 * onInterceptTouchEvent classifies each move against the DOWN point using the system touch slop,
 * and intercepts upward drags while it can still scroll down. update receives the inner list's
 * requests; when the choice flips it sets needResetTouch, so the next dispatchTouchEvent ends the
 * current stream with an UP and restarts it with a DOWN. needIntercept and needResetTouch are the
 * state those three methods share.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Observable;
import java.util.Observer;

/**
 * 外层RecyclerView的处理嵌套类
 */

public class OutNestRecyclerview extends RecyclerView implements Observer {

    private int touchSlop;

    public OutNestRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Moves shorter than this many pixels along the dominant axis are not given a direction.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public OutNestRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 判断是否拦截事件，拦截的话后续的MOVE和UP事件都会传递到本类中的onTouchEvent方法
     */
    private boolean needIntercept = false;

    /**
     * 标志是否需要重新重置down事件，出现这种情况：内部事件->外层事件的切换。
     * 这时需要使用新的事件流来包装当前的事件传递
     */
    private boolean needResetTouch = false;

    /**
     * 获取当前滑动方向
     *
     */
    private int getDirection(float deltaX, float deltaY) {
        // Returns -1 below the slop: with a slop of 16, a delta of (5,12) gives -1 and (5,-20)
        // gives 't'; ties count as vertical.
        float absDelX = Math.abs(deltaX);
        float absDelY = Math.abs(deltaY);
        if (absDelX > absDelY) {
            if (absDelX >= touchSlop) {
                if (deltaX > 0) {
                    return 'r';
                } else {
                    return 'l';
                }
            }
        } else {
            if (absDelY >= touchSlop) {
                if (deltaY > 0) {
                    return 'b';
                } else {
                    return 't';
                }
            }
        }
        return -1;
    }

    private float touchDownX;
    private float touchDownY;

    /**
     * 当需要换事件时，交由此处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (needResetTouch) {
            needResetTouch = false;
            Log.d("OutNestRecyclerview", "dispatchTouchEvent");
            // The incoming event becomes an UP and is dispatched again; needResetTouch is already
            // false, so that call takes the plain path and ends the current gesture.
            ev.setAction(MotionEvent.ACTION_UP);
            // obtain copies ev, which now carries ACTION_UP, so the copy is relabelled as a DOWN
            // at the same position and dispatched as the start of a new stream.
            MotionEvent origin = MotionEvent.obtain(ev);
            dispatchTouchEvent(ev);
            origin.setAction(MotionEvent.ACTION_DOWN);
            boolean handled = super.dispatchTouchEvent(origin);
            // The copy was obtained here, so it is recycled here once the DOWN dispatch has
            // returned its result.
            origin.recycle();
            return handled;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 做是否拦截的判断
     *
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float eventX = ev.getX();
        float eventY = ev.getY();
        // Only the event object is relabelled as a DOWN; the switch below still uses the action
        // read above.
        if (needResetTouch) {
            ev.setAction(MotionEvent.ACTION_DOWN);
            needResetTouch = false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // This DOWN point is the reference for every later move until the next DOWN.
                touchDownX = eventX;
                touchDownY = eventY;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                int currentIntercept = getDirection((eventX - touchDownX), (eventY - touchDownY));
                if (currentIntercept == -1) {
                    //滑动距离未超过阈值，交给默认处理
                    break;
                }
                switch (currentIntercept) {
                    // A downward drag leaves needIntercept unchanged, so the last value, possibly
                    // set by the inner list through update, is returned.
                    case 'b':
                        break;
                    case 't':
                        //外层还能向下滚动时由外层拦截处理；其他情况给内部去滚
                        if (canScrollVertically(1)) {
                            setNeedIntercept(true);
                        } else {
                            setNeedIntercept(false);
                        }
                        break;
                    case 'l':
                    case 'r':
                        //水平滚动直接给孩子处理
                        setNeedIntercept(false);
                        break;
                }
                Log.d("OutNestRecyclerview", "onInterceptTouchEvent move " + needIntercept);
                // Returning true makes the rest of the gesture go to this list's onTouchEvent
                // while the child receives a CANCEL.
                return needIntercept;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }

    /**
     * 内部RecyclerView通知的是否拦截回调
     */
    @Override
    public void update(Observable o, Object arg) {
        // The argument must be a Boolean, as InnerNestRecyclerview sends; anything else fails the
        // cast.
        boolean receiveIntercept = (boolean) arg;
        Log.d("OutNestRecyclerview", "update " + receiveIntercept);
        // Only a change in the decision asks for a reset, e.g. true arriving while needIntercept
        // is false; repeated true calls during one drag do nothing more.
        if (receiveIntercept != needIntercept) {
            Log.d("OutNestRecyclerview", "change " + receiveIntercept);
            needResetTouch = true;
        }
        setNeedIntercept(receiveIntercept);
    }
}
