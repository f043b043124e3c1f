package cn.lannenia.coupon.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.stub.server.ApiServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the browsing tests share: the stand-in, the start from the launcher, taps on what is shown. */
public abstract class CatalogueTest {
    protected ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StartApp.serve();
    }

    @After
    public void tearDown() {
        StartApp.stop(server);
    }

    /** The app started from its launcher: the tabs, on the home feed. */
    protected static Activity start() throws InterruptedException {
        return StartApp.launchApp();
    }

    protected static String shown(Activity activity) {
        return StartApp.texts(activity).toString();
    }

    /** The texts shown while the list is scrolled through, row by row. */
    protected static String scrolled(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            texts.append(shown(activity));
        }
        return texts.toString();
    }

    /** Taps the shown view with this text (a list row: the row) and runs the app on; returns the top. */
    protected static Activity tap(Activity activity, String text) throws InterruptedException {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + shown(activity));
        }
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof RecyclerView) {
                break;
            }
            view = (View) p;
        }
        view.performClick();
        return StartApp.runOn();
    }

    /** The shown view with this text under root, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the app until it asks Android to start something, and returns that intent unstarted. */
    protected static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    /** The stand-in's answer to a GET of path?query, as the app would get it. */
    protected String get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(server.baseUrl() + pathAndQuery).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }
}
