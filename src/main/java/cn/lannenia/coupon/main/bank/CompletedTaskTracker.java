package cn.lannenia.coupon.main.bank;

import android.os.Handler;
import android.os.Looper;

import cn.lannenia.coupon.model.bean.bank.BankTaskItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts down, once a second, the time_count (seconds) of completed tasks until each can be done
 * again. Every tick tells the callback: canClaim is true when a task's wait has just ended.
 */
public class CompletedTaskTracker {

    public interface Callback {
        void onChanged(boolean canClaim);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BankTaskItem> tasks = new ArrayList<>();
    private Callback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            boolean canClaim = false;
            for (int i = tasks.size() - 1; i >= 0; i--) {
                BankTaskItem task = tasks.get(i);
                task.setTime_count(task.getTime_count() - 1);
                if (task.getTime_count() <= 0) {
                    tasks.remove(i);
                    canClaim = true;
                }
            }
            if (!tasks.isEmpty()) {
                handler.postDelayed(this, 1000);
            }
            if (callback != null) {
                callback.onChanged(canClaim);
            }
        }
    };

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Replaces the tasks counted down; an empty list stops the count. */
    public void track(List<BankTaskItem> completed) {
        handler.removeCallbacks(tick);
        tasks.clear();
        if (completed != null) {
            tasks.addAll(completed);
        }
        if (!tasks.isEmpty()) {
            handler.postDelayed(tick, 1000);
        }
    }
}
