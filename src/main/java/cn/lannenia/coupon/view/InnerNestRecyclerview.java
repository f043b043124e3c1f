/*
 * Inner list of a nested pair that tells its outer list, through an Observable, whether the outer
 * one should take over vertical drags. setOutRv links the two, and only an outer list that
 * implements Observer, such as OutNestRecyclerview, receives the messages. During each drag
 * onTouchEvent compares the finger position with the start point, picks a direction, checks how
 * far either list can still scroll and sends a boolean. The event is then handled by RecyclerView
 * as usual.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.Observable;
import java.util.Observer;

public class InnerNestRecyclerview extends RecyclerView {

    /**
     * java.util.Observable only notifies after setChanged, so both notifyObservers forms call it
     * first and every call reaches the observers.
     */
    class InnerNestObservable extends Observable {
        @Override
        public synchronized void addObserver(Observer o) {
            super.addObserver(o);
        }

        @Override
        public void notifyObservers() {
            setChanged();
            super.notifyObservers();
        }

        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    }

    private InnerNestObservable nestObservable = new InnerNestObservable();

    private boolean isTouchDown = false;

    public InnerNestRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerNestRecyclerview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Picks the dominant axis of the move delta and returns a char code: 'r' or 'l' for
     * horizontal, 'b' for positive y, meaning the finger moved down, and 't' otherwise; a tie
     * counts as vertical, so (0,0) gives 't'.
     */
    private int getDirection(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 0) {
                return 'r';
            } else {
                return 'l';
            }
        } else {
            if (y > 0) {
                return 'b';
            } else {
                return 't';
            }
        }
    }
    private float touchStartX;
    private float touchStartY;

    private RecyclerView outRv;
    public void setOutRv(RecyclerView outRv) {
        // Observable.addObserver ignores an observer already added, so repeated calls with the
        // same list register it once.
        this.outRv = outRv;
        // An outer list that observes (OutNestRecyclerview) gets the intercept requests.
        if (outRv instanceof Observer) {
            nestObservable.addObserver((Observer) outRv);
        }
    }

    private void setRvParentIntercept(boolean need){
        // The boolean reaches each registered observer's update synchronously, on the thread
        // handling this touch event.
        nestObservable.notifyObservers(need);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        String tag = "InnerNestRecyclerview";
        int action = e.getAction();
        float eventX = e.getX();
        float eventY = e.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = eventX;
                touchStartY = eventY;
                isTouchDown = true;
                Log.d(tag, "onTouchEvent: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                // Cleared so the next gesture takes a fresh start point even if its DOWN never
                // arrives here.
                touchStartX = 0;
                touchStartY = 0;
                isTouchDown = false;
                Log.d(tag, "onTouchEvent: ACTION_UP");
                break;
            case MotionEvent.ACTION_MOVE:
                //有一小段情况会先出现了一个move事件再是down事件
                if(!isTouchDown){
                    // The first MOVE becomes the start point, so its delta is zero and
                    // getDirection returns 't'.
                    touchStartX = eventX;
                    touchStartY = eventY;
                    isTouchDown = true;
                }
                int frontDirection = getDirection((eventX - touchStartX), (eventY - touchStartY));
                switch (frontDirection) {
                    // For a downward drag this list keeps the gesture while it can still scroll
                    // back toward its top; once it cannot, the outer list is asked to intercept.
                    case 'b':
                        if (canScrollVertically(-1)) {
                            setRvParentIntercept(false);
                            Log.d(tag, "onTouchEvent: b false");
                        } else {
                            setRvParentIntercept(true);
                            Log.d(tag, "onTouchEvent: b true");
                        }
                        break;
                    case 't':
                        //当外层借着内部滚动到紧贴底部了，返回false；其他情况返回true
                        if (outRv != null && outRv.canScrollVertically(1)) {
                            setRvParentIntercept(true);
                            Log.d(tag, "onTouchEvent: t true");

                        } else {
                            setRvParentIntercept(false);
                            Log.d(tag, "onTouchEvent: t false");
                        }
                        break;
                    // Horizontal drags send nothing, leaving the outer list's last setting in
                    // place.
                    case 'l':
                    case 'r':
                        Log.d(tag, "onTouchEvent: l-r false");
                        break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Every event is still passed to RecyclerView, so this list scrolls itself as usual
        // whatever was sent.
        return super.onTouchEvent(e);
    }
}
