package cn.lannenia.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's analytics recorder. Each event becomes one JSON record (name, time, user, channel,
 * location and its properties) that is logged under the tag "AnalyticsDataAPI" and kept in an
 * in-memory batch. A batch is flushed when it holds the bulk size or the flush interval has
 * passed; nothing is sent anywhere, so a flush only logs the batch's size and empties it.
 */
public class AnalyticsDataAPI {

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START, APP_END, APP_VIEW_SCREEN
    }

    static final String TAG = "AnalyticsDataAPI";

    private static AnalyticsDataAPI instance;
    private static String channel = "";

    private final Context context;
    private final String serverUrl;
    private final String anonymousId = UUID.randomUUID().toString();
    private final List<JSONObject> batch = new ArrayList<>();
    private String loginId;
    private String city, latitude, longitude;
    private int flushBulkSize = 100;
    private long flushIntervalMs = 15000;
    private long lastFlushAt = SystemClock.elapsedRealtime();
    private boolean autoTrackRegistered;
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();

    private AnalyticsDataAPI(Context context, String serverUrl) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.serverUrl = serverUrl;
    }

    public static void setChannel(String value) {
        channel = value == null ? "" : value;
    }

    /**
     * Sets up the recorder on the first call; later calls return it. Nothing is sent, so the
     * server and the debug mode (which in debug modes would send at once) change nothing.
     */
    public static synchronized AnalyticsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new AnalyticsDataAPI(context, serverUrl);
        }
        return instance;
    }

    /** The recorder set up by the three-argument call, or one without a server until then. */
    public static synchronized AnalyticsDataAPI sharedInstance(Context context) {
        return sharedInstance(context, null, DebugMode.DEBUG_OFF);
    }

    public void setFlushBulkSize(int size) {
        flushBulkSize = Math.max(1, size);
    }

    public void setFlushInterval(int intervalMs) {
        flushIntervalMs = Math.max(0, intervalMs);
    }

    public synchronized void login(String id) {
        loginId = id;
    }

    public synchronized void logout() {
        loginId = null;
    }

    public synchronized void setGPSLocation(String city, String latitude, String longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Records one event; properties may be null. */
    public void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        synchronized (this) {
            try {
                event.put("event", eventName);
                event.put("time", System.currentTimeMillis());
                event.put("distinct_id", loginId != null ? loginId : anonymousId);
                event.put("login", loginId != null);
                event.put("channel", channel);
                if (latitude != null || longitude != null) {
                    event.put("city", city);
                    event.put("latitude", latitude);
                    event.put("longitude", longitude);
                }
                event.put("properties", properties == null ? new JSONObject() : properties);
            } catch (JSONException e) {
                Log.w(TAG, e);
                return;
            }
            batch.add(event);
        }
        Log.i(TAG, event.toString());
        flushIfDue();
    }

    private void flushIfDue() {
        int count;
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            if (batch.size() < flushBulkSize && now - lastFlushAt < flushIntervalMs) {
                return;
            }
            count = batch.size();
            batch.clear();
            lastFlushAt = now;
        }
        Log.i(TAG, "flushed " + count + " events (kept in the app; no server: " + serverUrl + ")");
    }

    /**
     * Records $AppStart when the app comes to the front, $AppEnd when it leaves it, and
     * $AppViewScreen each time an activity is shown (except those marked
     * AnalyticsDataIgnoreTrackAppViewScreen), for the types given.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        synchronized (autoTrackTypes) {
            autoTrackTypes.clear();
            if (types != null) {
                autoTrackTypes.addAll(types);
            }
        }
        if (autoTrackRegistered || !(context instanceof Application)) {
            return;
        }
        autoTrackRegistered = true;
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;
            private boolean changingConfig;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0 && !changingConfig && isAutoTracked(AutoTrackEventType.APP_START)) {
                    track("$AppStart", null);
                }
                changingConfig = false;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isAutoTracked(AutoTrackEventType.APP_VIEW_SCREEN)
                        && !activity.getClass().isAnnotationPresent(AnalyticsDataIgnoreTrackAppViewScreen.class)) {
                    JSONObject props = new JSONObject();
                    try {
                        props.put("$screen_name", activity.getClass().getName());
                        props.put("$title", String.valueOf(activity.getTitle()));
                    } catch (JSONException e) {
                        Log.w(TAG, e);
                    }
                    track("$AppViewScreen", props);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0 && --started == 0) {
                    if (activity.isChangingConfigurations()) {
                        changingConfig = true;
                    } else if (isAutoTracked(AutoTrackEventType.APP_END)) {
                        track("$AppEnd", null);
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private boolean isAutoTracked(AutoTrackEventType type) {
        synchronized (autoTrackTypes) {
            return autoTrackTypes.contains(type);
        }
    }
}
