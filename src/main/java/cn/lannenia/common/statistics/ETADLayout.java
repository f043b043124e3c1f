package cn.lannenia.common.statistics;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout around one element or ad whose views and clicks are recorded. The binder gives it the
 * element's id and module (setAdEventData) and its content model, position code and extra JSON
 * (setStatisticsData). ExposureTracker records its view once each time it comes into the
 * visible band; the owner records its click with reportClick.
 */
public class ETADLayout extends FrameLayout {

    private long id;
    private int md;
    private int adType;
    private long childId;
    private String contentModel = "";
    private String pos = "";
    private String args = "";
    private boolean exposed;

    public ETADLayout(Context context) {
        super(context);
    }

    public ETADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETADLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A new element: its view will be recorded again when it is next seen. */
    public void setAdEventData(long id, int md, int adType) {
        if (id != this.id || md != this.md) {
            exposed = false;
        }
        this.id = id;
        this.md = md;
        this.adType = adType;
    }

    public void setStatisticsData(String contentModel, String pos, String args) {
        this.contentModel = contentModel == null ? "" : contentModel;
        this.pos = pos == null ? "" : pos;
        this.args = args == null ? "" : args;
    }

    /** The id of a part inside this element (a link) whose view is recorded along with it. */
    public void setChildEventData(long childId) {
        this.childId = childId;
    }

    public String getArgs() {
        return args;
    }

    public void reportClick() {
        StatisticsReporter.record(getContext(), "click", id, md, pos, args, contentModel, adType);
    }

    /**
     * Records the view when at least half of this layout lies between top and bottom (screen
     * y coordinates) and it was not in the band at the last check; forgets it once it leaves.
     */
    void checkExposure(int top, int bottom) {
        if (id == 0 && md == 0) {
            return;
        }
        if (!isInBand(top, bottom)) {
            exposed = false;
            return;
        }
        if (exposed) {
            return;
        }
        exposed = true;
        StatisticsReporter.record(getContext(), "view", id, md, pos, args, contentModel, adType);
        if (childId != 0) {
            StatisticsReporter.record(getContext(), "view", childId, md, pos, args, contentModel, adType);
        }
    }

    private boolean isInBand(int top, int bottom) {
        if (!isShown() || getHeight() == 0 || !getGlobalVisibleRect(new Rect())) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int shown = Math.min(location[1] + getHeight(), bottom) - Math.max(location[1], top);
        return shown * 2 >= getHeight();
    }
}
