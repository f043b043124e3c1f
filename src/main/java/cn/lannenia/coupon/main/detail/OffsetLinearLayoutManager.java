package cn.lannenia.coupon.main.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the heights it has seen so the scroll offset can be rebuilt for items no longer on screen.
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    private Map<Integer, Integer> itemHeights = new HashMap<>();

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }

    // records the height of every laid-out child by position
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        //获取childView的个数
        int count = getChildCount();
        //遍历获取高度
        for (int i = 0; i < count; i++) {
            View imageView = getChildAt(i);
            // Heights are keyed by the child's adapter position and overwritten on every pass.
            itemHeights.put(getPosition(imageView), imageView.getHeight());
        }
    }

    // scroll offset built from the recorded heights of the items above the first visible one
    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        // An empty layout, or any exception during the calculation, reports an offset of 0.
        if (getChildCount() == 0) {
            return 0;
        } else {
            try {
                int firstVisiblePosition = findFirstVisibleItemPosition();
                View itemView = findViewByPosition(firstVisiblePosition);
                // Adds the recorded heights of all earlier positions; unrecorded ones count as 0.
                // With getY() = -40 and heights 100 and 120 above, the offset is 40 + 220 = 260.
                int top = -(int) itemView.getY();
                for (int i = 0; i < firstVisiblePosition; ++i) {
                    top += itemHeights.get(i) == null ? 0 : itemHeights.get(i);
                }
                return top;
            } catch (Exception e) {
                return 0;
            }
        }
    }
}
