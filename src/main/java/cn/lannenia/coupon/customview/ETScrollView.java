/*
 * Scroll view that forwards every scroll offset change to an optional listener and also reports
 * when scrolling comes to rest after the finger lifts. On ACTION_UP or ACTION_CANCEL it posts
 * message 1 to its handler, which polls getScrollY every 5 ms until two reads in a row match, then
 * calls onScrollStopped.
 */
package cn.lannenia.coupon.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ETScrollView extends ScrollView {

    /**
     * Scroll listener</br>
     */
    public interface ScrollViewListener {
        public void onScrollChanged(int x, int y, int oldx, int oldy);

        public void onScrollStopped();
    }

    /**
     * Scroll position from the previous poll. It starts at 0, so lifting the finger at the top
     * with no fling reports a stop on the first check.
     */
    private int lastScrollY; // count the last scrollY position
    private ScrollViewListener scrollViewListener = null;

    public ETScrollView(Context context) {
        super(context);
    }

    public ETScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(x, y, oldx, oldy);
        }
    }

    /**
     * handle the stop events of scrollview
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int scrollY = ETScrollView.this.getScrollY();
                // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
                if (lastScrollY != scrollY) {
                    lastScrollY = scrollY;
                    // Example with lastScrollY at 0: reads of 300, 340 and 360 each repost, and a
                    // second read of 360 reports the stop.
                    scrollHandler.sendEmptyMessageDelayed(1, 5);
                } else {
                    // stop scroll
                    scrollHandler.removeMessages(1);
                    if (scrollViewListener != null) {
                        scrollViewListener.onScrollStopped();
                    }
                }
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollHandler.sendEmptyMessageDelayed(1, 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 滑动监听
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
