/*
 * Shows the category tab's left column with exactly one highlighted row, the one at index
 * selected. A tap and a call to selectPosition from the right list both change selected, rebind
 * only the old and new rows, and schedule scrollTask to bring the row into view. Only a tap calls
 * the listener, so a selection that came from scrolling is not sent back. setCategories keeps the
 * selection while it fits the new list and falls back to 0 otherwise, and cancelPendingScroll
 * removes the posted task.
 */
package cn.lannenia.coupon.main.category;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.common.DensityUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tab's left column (R.id.rv_category_left in the host activity): one row per top
 * category, the selected one highlighted. A tap selects a row and tells the listener; the right
 * list's scrolling moves the selection through selectPosition.
 */
public class LeftCategoryIndicator {
    private static final int COLOR_SELECTED = Color.parseColor("#FF473A");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final int BG_NORMAL = Color.parseColor("#F5F5F5");

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private final List<Category> categories = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted as soon as a
     * list is set.
     */
    private int selected = 0;
    private CategorySelectedListener listener;
    /** Brings the selected row into view; posted, so a run of selections scrolls once. */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Only rows fully on screen count, so a row cut off at an edge is still scrolled in.
            int first = layoutManager.findFirstCompletelyVisibleItemPosition();
            int last = layoutManager.findLastCompletelyVisibleItemPosition();
            // When no row is fully visible both bounds are -1, so any selection of 0 or more
            // scrolls.
            if (selected < first || selected > last) {
                recyclerView.smoothScrollToPosition(selected);
            }
        }
    };

    public LeftCategoryIndicator(Activity activity) {
        recyclerView = activity.findViewById(R.id.rv_category_left);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setCategories(List<Category> list) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        // The selection survives a reload if its index still exists; for example, selected 5 with
        // a new list of 4 falls back to 0.
        if (selected >= categories.size()) {
            selected = 0;
        }
        adapter.notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        // Selecting the row already highlighted returns early, so repeated reports from the right
        // list for the same section cost nothing.
        if (position < 0 || position >= categories.size() || position == selected) {
            return;
        }
        int old = selected;
        selected = position;
        // Rebind just the two rows whose highlight changed instead of the whole list.
        adapter.notifyItemChanged(old);
        adapter.notifyItemChanged(position);
        // Remove before posting, so quick successive selections leave one pending scroll that runs
        // 100 ms after the last.
        recyclerView.removeCallbacks(scrollTask);
        recyclerView.postDelayed(scrollTask, 100);
    }

    public void setOnCategorySelectedListener(CategorySelectedListener listener) {
        this.listener = listener;
    }

    /** Drops a scroll still waiting to run (the view is going away). */
    public void cancelPendingScroll() {
        recyclerView.removeCallbacks(scrollTask);
    }

    public interface CategorySelectedListener {
        void onCategorySelected(int position);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dipToPx(parent.getContext(), 50)));
            view.setGravity(Gravity.CENTER);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder makes plain TextViews, so itemView is cast directly.
            TextView view = (TextView) holder.itemView;
            boolean isSelected = position == selected;
            view.setText(categories.get(position).getName());
            view.setTextColor(isSelected ? COLOR_SELECTED : COLOR_NORMAL);
            view.setTypeface(isSelected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // The selected row sits on white, the others on BG_NORMAL.
            view.setBackgroundColor(isSelected ? Color.WHITE : BG_NORMAL);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because rows can move after binding;
                    // NO_POSITION means the row is being removed.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Highlight first, then tell the listener, so the host sees the new selection
                    // already drawn.
                    selectPosition(pos);
                    if (listener != null) {
                        listener.onCategorySelected(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
