/*
 * Turns the page's ready tasks into coin bubbles. convert filters the tasks into readyTasks, which
 * the click listener also reads. It attaches that listener once per new bubble view instance. It
 * then clears the bubbles, rebinds them in place, or inflates a new set, depending on the count.
 * pause and resume only switch animations on the bubble view from the latest bind, and do nothing
 * before the first convert.
 */
package cn.lannenia.coupon.main.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.bank.BankBubbleParentView;
import cn.lannenia.coupon.main.bank.BankPageCallback;
import cn.lannenia.coupon.model.bean.bank.BankPage;
import cn.lannenia.coupon.model.bean.bank.BankPageItem;
import cn.lannenia.coupon.model.bean.bank.BankTaskItem;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * View type 37, the bank page's sky header: every task whose reward is ready (status OK, reward
 * above 0), at most five, floats there as a coin bubble; tapping one hands it to the callback,
 * which claims the reward.
 */
public class BankTaskProvider extends BaseItemProvider {
    private static final int MAX_BUBBLES = 5;

    private final BankPageCallback callback;
    private BankBubbleParentView bubbles;
    /**
     * Read when a bubble is clicked, so a tapped index maps into the list from the latest bind.
     */
    private List<BankTaskItem> readyTasks = new ArrayList<>();
    /**
     * The bubble views last built; only its size is compared to decide whether they can be reused.
     */
    private List<View> bubbleViews = new ArrayList<>();

    public BankTaskProvider(BankPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public int viewType() {
        return 37;
    }

    @Override
    public int layout() {
        return R.layout.bank_item_header;
    }

    @Override
    public void convert(BaseViewHolder helper, Object data, int position) {
        BankPage page = ((BankPageItem) data).getBankPage();
        List<BankTaskItem> ready = new ArrayList<>();
        if (page.getTask_list() != null) {
            for (BankTaskItem task : page.getTask_list()) {
                // The loop walks the whole list but adds nothing past the cap. Example: with 7
                // ready tasks, the first 5 in task_list order become bubbles.
                if (ready.size() < MAX_BUBBLES && task.getStatus() == BankTaskItem.TASK_STATUS_OK
                        && task.getReward() > 0) {
                    ready.add(task);
                }
            }
        }
        readyTasks = ready;
        BankBubbleParentView view = helper.getView(R.id.bubble_view);
        // A new view instance gets the listener once, and the old bubbleViews are dropped because
        // they were built for the previous view.
        if (view != bubbles) {
            bubbles = view;
            bubbleViews = new ArrayList<>();
            bubbles.setOnItemClickListener(new BankBubbleParentView.OnBubbleClickListener() {
                @Override
                public void onBubbleClick(View v, int index) {
                    // An index beyond the current ready list is ignored rather than throwing.
                    if (index < readyTasks.size()) {
                        callback.onTaskViewReady(v, readyTasks.get(index));
                    }
                }
            });
        }
        if (ready.isEmpty()) {
            // The bubble view keeps its bubbles when given an empty list, so they are removed here.
            bubbles.removeAllViews();
            bubbleViews = new ArrayList<>();
            return;
        }
        // Example: 3 bubbles shown and 3 ready tasks now means texts are rebound with no
        // inflation. If 4 are ready, the whole set is rebuilt below.
        if (ready.size() == bubbleViews.size()) {
            // Same count: the bubble view keeps the bubbles it has, so only their texts change.
            for (int i = 0; i < ready.size(); i++) {
                bindBubble(bubbleViews.get(i), ready.get(i));
            }
            return;
        }
        bubbleViews = new ArrayList<>();
        for (int i = 0; i < ready.size(); i++) {
            // Inflated against the bubble view for its layout params but not attached here; the
            // finished list is handed over by setBubbleViews.
            View bubble = LayoutInflater.from(bubbles.getContext()).inflate(R.layout.bank_item_bubble, bubbles, false);
            bubble.setTag(R.id.view_index, i);
            bindBubble(bubble, ready.get(i));
            bubbleViews.add(bubble);
        }
        bubbles.setBubbleViews(bubbleViews);
    }

    private void bindBubble(View bubble, BankTaskItem task) {
        ((TextView) bubble.findViewById(R.id.tv_bubble_coin)).setText("+" + task.getReward());
        ((TextView) bubble.findViewById(R.id.tv_bubble_name)).setText(task.getTitle());
    }

    public void pause() {
        if (bubbles != null) {
            bubbles.setAnimationsEnabled(false);
        }
    }

    public void resume() {
        if (bubbles != null) {
            bubbles.setAnimationsEnabled(true);
        }
    }
}
