/*
 * Checks that PictureLoader decodes a 400x400 PNG into a TuKuImageView whose bitmap width is set
 * to 100, yielding a bitmap 100 pixels wide. The load completes asynchronously, so the test polls:
 * it sleeps 10 ms and idles the main looper until the cell holds a BitmapDrawable or five seconds
 * pass. It then releases the loader before checking.
 */
package cn.lannenia.coupon.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The local picture grid: each cell gets its picture decoded near the cell's own size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureLoaderTest {

    @Test
    public void cellShowsThePictureSampledDownToItsWidth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TuKuImageView cell = new TuKuImageView(app);
        cell.setCustomBitmapWidth(100);
        PictureLoader loader = PictureLoader.getInstance(app);

        loader.loadImage(cell, file.getPath(), 0, 0, false);
        long deadline = System.currentTimeMillis() + 5000;
        while (!(cell.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Released before the assertion, so the release happens whether or not the picture
        // arrived.
        loader.release();

        // A 400 pixel source reduced to 100 is a factor of four; if nothing arrived before the
        // deadline, the cast throws instead.
        assertEquals(100, ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth());
    }
}
