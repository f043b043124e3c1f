/*
 * Writes a 40x20 red PNG to the activity's cache dir and loads it through ImageLoaders.with into a
 * 100x100 ImageView. It then polls until the view has a drawable. The loop sleeps and idles the
 * main looper so a result decoded off the main thread can be delivered. The checks allow resizing
 * but require the 2:1 shape and red at the centre.
 */
package cn.lannenia.coupon.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The app's image loader: Glide set up by the app's module, loading a local picture into a view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoadersTest {

    @After
    public void tearDown() {
        // Glide is process-wide, so it is torn down after the test to keep its state from reaching
        // other tests.
        Glide.tearDown();
    }

    @Test
    public void loadsALocalFileIntoAnImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        // The 100x100 view gives the request a target size, and the picture may be resized to fit
        // it, so only its ratio is checked.
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        File file = new File(activity.getCacheDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // As SelectLocalPicturesActivity shows a picture: through the app's request manager.
        ImageLoaders.with(activity).load(Uri.fromFile(file)).into(view);
        // The loop makes up to 250 tries of 20 ms, about 5 s, and stops as soon as a drawable is
        // set; if none arrives, the cast below fails.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The source is 40/20 = 2.0, and a resized 100x50 would still give 2.0; the 0.05 slack
        // covers rounding.
        assertEquals(2.0, (double) shown.getWidth() / shown.getHeight(), 0.05);
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
