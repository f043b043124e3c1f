package cn.lannenia.common.statistics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lannenia.analytics.AnalyticsDataAPI;

/**
 * Records what the user sees and taps, as analytics events: "view" (an element or ad came into
 * sight), "click", "page_start"/"page_end" (a page or tab shown and left) and "launch". Each
 * carries the element id (c_id), the module (md), the position code (pos, e.g. "-1.1.2"), the
 * extra JSON (args) and the content model (c_m) that the server sent with the element.
 */
public class StatisticsReporter {

    public static void reportView(Context context, long id, int md) {
        record(context, "view", id, md, "", "", "", 0);
    }

    public static void reportView(Context context, long id, int md, String pos, String args) {
        record(context, "view", id, md, pos, args, "", 0);
    }

    public static void reportView(Context context, long id, int md, String pos, String args, String cm) {
        record(context, "view", id, md, pos, args, cm, 0);
    }

    public static void reportClick(Context context, long id, int md) {
        record(context, "click", id, md, "", "", "", 0);
    }

    public static void reportClick(Context context, long id, int md, String pos, String args, String cm) {
        record(context, "click", id, md, pos, args, cm, 0);
    }

    public static void reportEnter(Context context, long id, int md) {
        record(context, "page_start", id, md, "", "", "", 0);
    }

    public static void reportEnter(Context context, long id, int md, String pos, String args) {
        record(context, "page_start", id, md, pos, args, "", 0);
    }

    public static void reportLeave(Context context, long id, int md) {
        record(context, "page_end", id, md, "", "", "", 0);
    }

    public static void reportLeave(Context context, long id, int md, String pos, String args) {
        record(context, "page_end", id, md, pos, args, "", 0);
    }

    /** An app start: where it came from (e.g. "app_icon", "push_post") and the how-manieth it is. */
    public static void reportLaunch(Context context, String from, int openCount) {
        JSONObject props = new JSONObject();
        try {
            props.put("from", from);
            props.put("open_count", openCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsDataAPI.sharedInstance(context).track("launch", props);
    }

    static void record(Context context, String event, long id, int md, String pos, String args,
                       String cm, int adType) {
        if (context == null) {
            return;
        }
        JSONObject props = new JSONObject();
        try {
            props.put("c_id", id);
            props.put("md", md);
            props.put("pos", pos == null ? "" : pos);
            props.put("args", args == null ? "" : args);
            props.put("c_m", cm == null ? "" : cm);
            if (adType != 0) {
                props.put("ad_type", adType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsDataAPI.sharedInstance(context).track(event, props);
    }
}
