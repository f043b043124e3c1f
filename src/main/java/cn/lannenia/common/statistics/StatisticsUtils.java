package cn.lannenia.common.statistics;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lannenia.analytics.AnalyticsDataAPI;

/** Named events (a push opened, a share) with the same id, module and extra fields. */
public class StatisticsUtils {

    /**
     * A named event about a content id given as text (a push message id), with its extra JSON
     * and content model.
     */
    public static void trackEvent(Context context, String eventName, String id, String pos, int count,
                                  String label, String args, String cm) {
        JSONObject props = new JSONObject();
        try {
            props.put("c_id", id == null ? "" : id);
            props.put("pos", pos == null ? "" : pos);
            props.put("count", count);
            props.put("label", label == null ? "" : label);
            props.put("args", args == null ? "" : args);
            props.put("c_m", cm == null ? "" : cm);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsDataAPI.sharedInstance(context).track(eventName, props);
    }

    /** A named event about an element id within a module, with its extra JSON. */
    public static void onEvent(Context context, String eventName, long id, int md, int count,
                               String pos, String args) {
        JSONObject props = new JSONObject();
        try {
            props.put("c_id", id);
            props.put("md", md);
            props.put("count", count);
            props.put("pos", pos == null ? "" : pos);
            props.put("args", args == null ? "" : args);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsDataAPI.sharedInstance(context).track(eventName, props);
    }

    /**
     * An ad event that a web page reports through the JS bridge: the ad's id and title, the
     * event type the page gives, the user's token and the page's tag.
     */
    public static void reportAdEvent(Context context, String adTitle, long id, int type, int count,
                                     String userToken, String tag) {
        JSONObject props = new JSONObject();
        try {
            props.put("c_id", id);
            props.put("title", adTitle == null ? "" : adTitle);
            props.put("type", type);
            props.put("count", count);
            props.put("user_token", userToken == null ? "" : userToken);
            props.put("tag", tag == null ? "" : tag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsDataAPI.sharedInstance(context).track("h5_ad", props);
    }
}
