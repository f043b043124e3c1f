package cn.lannenia.coupon.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thumbnails for the local picture grid, decoded off the main thread at the cell's size and kept
 * in a memory cache. One instance at a time; release ends it.
 */
public final class PictureLoader {

    private static final int DEFAULT_SIZE = 240;

    private static PictureLoader instance;

    private final ContentResolver resolver;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> cache;
    private ExecutorService executor = newExecutor();

    private PictureLoader(Context context) {
        resolver = context.getContentResolver();
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static synchronized PictureLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PictureLoader(context);
        }
        return instance;
    }

    private static ExecutorService newExecutor() {
        return Executors.newFixedThreadPool(2);
    }

    /**
     * Shows the picture in the view: at once when cached, else the placeholder until it is decoded.
     * While the grid flings nothing is decoded; the grid redraws its cells when it settles.
     */
    public void loadImage(final TuKuImageView view, final String path, int placeholder, final long mediaId,
                          boolean flinging) {
        final int size = view.getCustomBitmapWidth() > 0 ? view.getCustomBitmapWidth() : DEFAULT_SIZE;
        final String key = path + "@" + size;
        view.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(placeholder);
        if (flinging) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, mediaId, size);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(key, bitmap);
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** The file sampled down to about size pixels on its short side; else MediaStore's thumbnail. */
    private Bitmap decode(String path, long mediaId, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth > 0 && options.outHeight > 0) {
            int sample = 1;
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= size) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        try {
            return mediaId > 0 ? MediaStore.Images.Thumbnails.getThumbnail(resolver, mediaId,
                    MediaStore.Images.Thumbnails.MINI_KIND, null) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Drops the decodes not yet done. */
    public void cancelTasks() {
        executor.shutdownNow();
        executor = newExecutor();
    }

    /** Ends this instance: no more decodes, the cache emptied; getInstance makes a new one. */
    public void release() {
        executor.shutdownNow();
        cache.evictAll();
        synchronized (PictureLoader.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
