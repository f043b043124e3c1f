package cn.lannenia.coupon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.coupon.stub.server.ApiServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): starts the API stand-in, launches the app from its launcher intent
 * as Android does, lets the splash run on, then prints the activity shown and the visible texts of
 * its screen and writes target/screen.png. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    private static Activity below;

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer().start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity shown = Robolectric.buildActivity(launcher, launch).setup().get();
            for (int i = 0; i < 100; i++) {   // up to 10 s of the app's time, letting the network answer
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
                shown = startNext(shown);
            }
            shown = startNext(shown);
            View enter = shown.findViewById(R.id.btn_guide_enter);
            if (enter != null) {   // the first start's guide: read, then entered as a user would
                System.out.println("Activity shown: " + shown.getClass().getName() + " " + texts(shown));
                enter.performClick();
                shown = below;
            }
            View root = shown.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Activity shown: " + shown.getClass().getName() + " " + texts(shown));
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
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

    /** Starts the activity the app asked for last, as Android would, and returns the one on top. */
    private static Activity startNext(Activity current) {
        // Robolectric hands the started intents back newest first: start them in the app's order
        List<Intent> started = new ArrayList<>();
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
             i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            started.add(0, i);
        }
        for (Intent next : started) {
            android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(next, 0);
            if (android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // the user allows what the app asks for
                String[] names = next.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
                shadowOf(current).receiveResult(shadowOf(current).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                        new Intent().putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                                .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            } else if (target == null || !target.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("Handed to another app: " + next);
            } else {
                try {
                    Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
                    below = current;
                    current = Robolectric.buildActivity(type, next).setup().get();
                    System.out.println("Started: " + type.getName());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    private static List<String> texts(Activity activity) {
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
