package cn.lannenia.common.pullrefreshview.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The header of a {@link cn.lannenia.common.pullrefreshview.widget.SpringView}: it puts its views
 * into the holder it is given and follows the pull. {@code parent} is that holder.
 */
public abstract class BaseRefreshHeader {

    /** Inflates the header's layout into {@code parent} (attached). */
    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    /** A pull starts, or a refresh is called without a pull. */
    public abstract void onPreRefresh(View parent);

    /** The pull is {@code offset} pixels down. */
    public abstract void onPositionChange(View parent, int offset);

    /**
     * The pull crossed the trigger height: {@code belowTrigger} is false once letting go would
     * refresh, true when it is back under.
     */
    public abstract void onOverflowChange(View parent, boolean belowTrigger);

    /** Refreshing starts; {@code belowTrigger} as last told to onOverflowChange. */
    public abstract void onRefreshStart(boolean belowTrigger);

    /** Back at rest after a refresh or a short pull. */
    public abstract void reset();

    /** How far to pull before letting go refreshes: the header's own height. */
    public int getTriggerHeight(View parent) {
        return parent.getMeasuredHeight();
    }

    /** Where the header stays while refreshing: the trigger height. */
    public int getStartHeight(View parent) {
        return getTriggerHeight(parent);
    }
}
