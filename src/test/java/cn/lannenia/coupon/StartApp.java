package cn.lannenia.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.stub.server.ApiServer;
import cn.lannenia.coupon.util.AppPrefs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): starts the API stand-in, launches the app from its launcher intent
 * as Android does, lets the splash run on, then prints each activity shown with the visible texts
 * of its screen and writes target/screen.png. Not a test: surefire runs it only when named. Tests
 * start the app through {@link #launch} too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** The activities on screen, bottom first. */
    static final List<Activity> stack = new ArrayList<>();
    /** Their controllers, to end them as a process's end would. */
    private static final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")   // a 1080x1920 phone
    public void start() throws Exception {
        ApiServer server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        try {
            Activity shown = launch(RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
            View enter = shown.findViewById(R.id.btn_guide_enter);
            if (enter != null) {   // the first start's guide: read, then entered as a user would
                System.out.println("Activity shown: " + shown.getClass().getName() + " " + texts(shown));
                enter.performClick();
                shown = top();
            }
            View root = shown.getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Activity shown: " + shown.getClass().getName() + " " + texts(shown));
            // the window as laid out on the display, drawn at its size
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            server.stop();
        }
    }

    /**
     * Starts the activity the intent names, as Android would, and runs the app for up to 10 s of
     * its time (the network answering meanwhile), starting each activity it asks for. Returns the
     * activity on top.
     */
    public static Activity launch(Intent intent) throws InterruptedException {
        stack.clear();
        controllers.clear();
        startAll(java.util.Collections.singletonList(intent));
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            startNext();
        }
        return top();
    }

    /** Starts the API stand-in and points the app at it; the guide counts as seen (a later start). */
    public static ApiServer serve() throws IOException {
        ApiServer server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        AppPrefs.getInstance(RuntimeEnvironment.getApplication()).setGuideShown(0, true);
        return server;
    }

    public static void stop(ApiServer server) {
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        server.stop();
    }

    /** Starts the app from its launcher intent, as a tap on its icon does. */
    public static Activity launchApp() throws InterruptedException {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Runs the app on for up to 2 s of its time after a user's input, starting what it asks for; returns the top. */
    public static Activity runOn() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
            startNext();
        }
        return top();
    }

    /**
     * Logs in as a user would from the main screen: the my tab's login entry, the phone login,
     * the verify code that the stand-in sent. Returns the activity on top afterwards (MainActivity
     * for a known user, the invite-code screen for a new one).
     */
    public static Activity login(ApiServer server, String tel) throws InterruptedException {
        Activity main = top();
        main.findViewById(R.id.tab_my).performClick();
        runOn();
        main.findViewById(R.id.et_login).performClick();
        runOn().findViewById(R.id.tv_phone_login).performClick();
        Activity phone = runOn();
        ((TextView) phone.findViewById(R.id.et_phone)).setText(tel);
        phone.findViewById(R.id.btn_identify).performClick();
        runOn();
        ((TextView) phone.findViewById(R.id.et_identify_code)).setText(server.verifyCodeFor(tel));
        phone.findViewById(R.id.btn_login).performClick();
        return runOn();
    }

    /** Ends every activity that the last launch started, newest first, as a process's end would. */
    public static void endAll() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        controllers.clear();
        stack.clear();
    }

    public static Activity top() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (!stack.get(i).isFinishing()) {
                return stack.get(i);
            }
        }
        return null;
    }

    /** Starts what the app asked for since, in the app's order. */
    static void startNext() {
        // Robolectric hands the started intents back newest first
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            started.add(0, i);
        }
        startAll(started);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void startAll(List<Intent> intents) {
        for (Intent next : intents) {
            Activity current = top();
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the user allows what the app asks for
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(current).receiveResult(shadowOf(current).getNextStartedActivityForResult().intent,
                        Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            } else if (target == null || !RuntimeEnvironment.getApplication().getPackageName()
                    .equals(target.activityInfo.packageName)) {
                System.out.println("Handed to another app: " + next);
            } else {
                try {
                    Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
                    controllers.add(Robolectric.buildActivity(type, next).setup());
                    stack.add(controllers.get(controllers.size() - 1).get());
                    System.out.println("Started: " + type.getName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
