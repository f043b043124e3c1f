package cn.lannenia.coupon.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import cn.lannenia.coupon.config.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares a picked picture for sending.
 */
public final class PictureUtils {

    /** Longest side kept when a picture is redrawn. */
    private static final int MAX_SIDE = 2048;

    private PictureUtils() {
    }

    /**
     * Turns the picture upright by its orientation (degrees, as MediaStore or EXIF give it). An
     * upright picture keeps its path; a turned one is a new JPEG in the temp dir. When the picture
     * cannot be read or written, the original path is returned.
     */
    public static String rotatePicture(String path, int orientation) {
        if (orientation % 360 == 0) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap source = BitmapFactory.decodeFile(path, options);
        if (source == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        File dir = new File(StoragePaths.tempDir);
        dir.mkdirs();
        File out = new File(dir, "rotated_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            return rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream) ? out.getPath() : path;
        } catch (IOException e) {
            return path;
        }
    }
}
