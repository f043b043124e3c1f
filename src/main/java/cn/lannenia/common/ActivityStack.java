/*
 * Keeps the live activities in creation order, except that a resumed activity moves to the end, so
 * the last entry is the one most recently resumed and getTopActivity reads it. A created callback
 * appends, a destroyed callback removes, and the other callbacks do nothing. Every read and write
 * locks the list.
 */
package cn.lannenia.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. It learns of them as the Application's
 * ActivityLifecycleCallbacks: MainApplication registers getInstance().
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    /**
     * Built eagerly, so the whole process shares this one list.
     */
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /** The newest activity not yet destroyed, or null. */
    public Activity getTopActivity() {
        synchronized (activities) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A brought-to-front activity becomes the top one.
        synchronized (activities) {
            // Only an activity already in the list is moved to the end; one resumed without a
            // recorded created callback is not added here.
            if (activities.remove(activity)) {
                activities.add(activity);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
