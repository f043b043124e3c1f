/*
 * Writes a 40x20 PNG to the cache, turns it a quarter turn with PictureUtils.rotatePicture and
 * decodes the path it returns. The result must be a separate file from the input, with its sides
 * swapped to 20 wide and 40 high.
 */
package cn.lannenia.coupon.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A picked picture turned upright before it is sent in a chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureUtilsTest {

    @Test
    public void quarterTurnGivesAnUprightCopy() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String rotated = PictureUtils.rotatePicture(file.getPath(), 90);

        assertNotEquals(file.getPath(), rotated);
        Bitmap result = BitmapFactory.decodeFile(rotated);
        assertEquals(20, result.getWidth());
        assertEquals(40, result.getHeight());
    }
}
