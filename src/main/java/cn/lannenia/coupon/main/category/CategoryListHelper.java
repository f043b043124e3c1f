/*
 * Shows the category tab's right-hand grid and keeps the left column's selection in step with it.
 * setCategories loads the flattened headers and children, and the SpanSizeLookup gives each header
 * all three columns and each child one, so children wrap three to a row under their header. When
 * the user scrolls, updatePosition takes the top category of the first visible item and reports
 * it. scrollToPosition sets scrolledByCode, so onScrolled stays silent until the next drag.
 * updatePosition reads currentPosition, set by setCategories, and categoryCount, set by
 * setCategoryCount.
 */
package cn.lannenia.coupon.main.category;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.common.DensityUtils;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.product.ui.ProductListActivity;
import cn.lannenia.coupon.model.bean.Category;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.view.ETNetImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tab's right list (R.id.rv_category_list in the host activity): the flattened
 * categories, each top category's header (item type TITLE, full width) followed by its children
 * three to a row. A child opens its products. While the user scrolls, the top category whose
 * section is at the top goes to the PositionChangeListener.
 */
public class CategoryListHelper {
    /**
     * Column count of the grid; a header takes all SPAN columns and a child takes one.
     */
    private static final int SPAN = 3;

    private final Activity activity;
    private final RecyclerView recyclerView;
    private final GridLayoutManager layoutManager;
    private final List<Category> categories = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    /**
     * Exclusive upper bound for reported positions; until setCategoryCount is called it is 0, so
     * no position of 0 or more is reported.
     */
    private int categoryCount;
    /**
     * Last top-category index sent to the listener; -1 means none yet, so the first qualifying
     * scroll after setCategories always reports.
     */
    private int currentPosition = -1;
    /** Set by scrollToPosition: the selection came from the left column, so it is not echoed. */
    private boolean scrolledByCode;
    private PositionChangeListener listener;

    public CategoryListHelper(Activity activity) {
        this.activity = activity;
        recyclerView = activity.findViewById(R.id.rv_category_list);
        layoutManager = new GridLayoutManager(activity, SPAN);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid calls this for each position, so it must index the same list the
                // adapter shows. For example, a header at 0 gets 3 columns and children at 1 to 4
                // get 1 each, so 1 to 3 fill the first row and 4 starts the next.
                return categories.get(position).getItemType() == Category.TITLE ? SPAN : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // A finger drag is user scrolling, so clear the code-driven flag and let
                // onScrolled report again; otherwise one tap on the left column would silence
                // reports for good.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolledByCode = false;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scrolling has settled, so report the items now visible at once rather than
                    // after the delay.
                    scrollRecyclerToTop(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Skipped while the list moves because of scrollToPosition, so the left column
                // that caused the move is not sent a position back, which could differ when the
                // target section cannot reach the top.
                if (!scrolledByCode) {
                    updatePosition();
                }
            }
        });
    }

    public void setCategories(List<Category> list) {
        categories.clear();
        if (list != null) {
            categories.addAll(list);
        }
        // Reset so the next scroll reports even if it lands in the same top category as before the
        // reload.
        currentPosition = -1;
        // The span lookup reads categories directly, so it sees the new list as soon as the
        // adapter rebinds.
        adapter.notifyDataSetChanged();
    }

    /** The number of top categories: the positions reported lie below it. */
    public void setCategoryCount(int count) {
        categoryCount = count;
    }

    /** Puts the item at index (a header) at the top of the list. */
    public void scrollToPosition(int index) {
        // Out-of-range indexes are ignored, so a selection with no matching item does nothing.
        if (index < 0 || index >= categories.size()) {
            return;
        }
        scrolledByCode = true;
        // Stop any running fling first; otherwise it would continue from the new position and fire
        // more scroll callbacks.
        recyclerView.stopScroll();
        // Offset 0 places the item's top at the list's top edge, not just somewhere on screen.
        layoutManager.scrollToPositionWithOffset(index, 0);
    }

    /** Reports the items on show for the statistics, after 200 ms when delayed. */
    public void scrollRecyclerToTop(boolean delayed) {
        CommonUtils.reportViewPositionDelayed(recyclerView, delayed);
    }

    public void setPositionChangeListener(PositionChangeListener listener) {
        this.listener = listener;
    }

    private void updatePosition() {
        // The first visible item decides the section; it may be a header or a child from a partly
        // scrolled row.
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first < 0 || first >= categories.size()) {
            return;
        }
        Category item = categories.get(first);
        // A header holds its own top index in pos, a child holds its top category's index in
        // parentPos; for example, a child of the second top category gives 1.
        int position = item.getItemType() == Category.TITLE ? item.pos : item.parentPos;
        // Only changes below categoryCount go out, so many scroll events within one section call
        // the listener once.
        if (position != currentPosition && position < categoryCount) {
            currentPosition = position;
            if (listener != null) {
                listener.onPositionChanged(position);
            }
        }
    }

    public interface PositionChangeListener {
        void onPositionChanged(int position);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return categories.get(position).getItemType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Headers need no holder fields, so a bare anonymous holder wraps the TextView;
            // children get a CellHolder. viewType is the item type from getItemViewType.
            return viewType == Category.TITLE ? new RecyclerView.ViewHolder(createTitle(parent)) {
            } : createCell(parent);
        }

        private View createTitle(ViewGroup parent) {
            TextView title = new TextView(parent.getContext());
            int padding = DensityUtils.dipToPx(parent.getContext(), 12);
            // Half the bottom padding keeps the header closer to the cells under it.
            title.setPadding(padding, padding, padding, padding / 2);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.parseColor("#333333"));
            title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return title;
        }

        private CellHolder createCell(ViewGroup parent) {
            // The cell is wrapped in an ETADLayout, which carries the ad and statistics data and
            // the click set in onBindViewHolder.
            ETADLayout root = new ETADLayout(parent.getContext());
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = DensityUtils.dipToPx(parent.getContext(), 8);
            cell.setPadding(0, padding, 0, padding);
            int size = DensityUtils.dipToPx(parent.getContext(), 56);
            ETNetImageView icon = new ETNetImageView(parent.getContext());
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(parent.getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(Color.parseColor("#666666"));
            name.setPadding(0, padding / 2, 0, 0);
            cell.addView(name);
            root.addView(cell);
            return new CellHolder(root, icon, name);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final Category item = categories.get(position);
            // Headers only show their name and get no click or statistics data.
            if (item.getItemType() == Category.TITLE) {
                ((TextView) holder.itemView).setText(item.getName());
                return;
            }
            CellHolder cell = (CellHolder) holder;
            final ETADLayout root = cell.root;
            cell.icon.setImageUrl(item.getPicture());
            cell.name.setText(item.getName());
            // Holders are reused, so the ad data, statistics data and click listener are set again
            // on every bind to match the current item.
            root.setAdEventData(item.getId(), 80002, 0);
            // Path label from one-based indexes: parentPos 1 and pos 2 give "-2.2.3".
            root.setStatisticsData(item.getContent_model(), "-2." + (item.parentPos + 1) + "." + (item.pos + 1), "");
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    root.reportClick();
                    // The click is reported before the product list opens for this child's id and
                    // its parent's id.
                    ProductListActivity.launchWithCategory(activity, item.getName(), item.parentId, item.getId(), 0, 15);
                }
            });
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }

    private static class CellHolder extends RecyclerView.ViewHolder {
        final ETADLayout root;
        final ETNetImageView icon;
        final TextView name;

        CellHolder(ETADLayout root, ETNetImageView icon, TextView name) {
            super(root);
            this.root = root;
            this.icon = icon;
            this.name = name;
        }
    }
}
