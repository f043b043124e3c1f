/*
 * Checks RxPermissions against Robolectric's permission state on a plain Activity. A permission
 * that is already granted is emitted at once. A denied one starts the system request activity for
 * result, and the test plays Android's reply through receiveResult with the NAMES and RESULTS
 * extras. Every emitted Boolean is collected in answers, and the assertions run straight after
 * subscribe, so emissions must arrive synchronously.
 */
package cn.lannenia.coupon.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tbruyelle.rxpermissions.RxPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The RxPermissions stand-in answers from the activity's permission state, asking Android when needed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxPermissionsTest {
    /**
     * Extra keys of the system permission request intent: the names asked for and, in the reply,
     * the matching grant results.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private Activity activity;
    private final List<Boolean> answers = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void grantedPermissionIsAnsweredWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(answers::add);
        assertEquals(Arrays.asList(true), answers);
        // No request activity may start when the permission is already granted.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deniedPermissionIsAskedForAndAnsweredByAndroid() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        new RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
                .subscribe(answers::add);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Only CAMERA is asked for; the location permission, already granted, is left out of the
        // request.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.intent.getStringArrayExtra(NAMES));
        // Nothing is emitted while the request is pending.
        assertEquals(0, answers.size());

        Intent answer = new Intent().putExtra(NAMES, new String[] {Manifest.permission.CAMERA})
                .putExtra(RESULTS, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        // The two permissions give a single emission, and it is false because CAMERA was denied.
        assertEquals(Arrays.asList(false), answers);
    }
}
