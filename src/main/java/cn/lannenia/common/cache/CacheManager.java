package cn.lannenia.common.cache;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Empties the app's caches: Glide's image disk cache and the files in the cache folders. Does
 * disk work, so it is called off the main thread.
 */
public class CacheManager {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clearCache(Context context) {
        Context app = context.getApplicationContext();
        Glide.get(app).clearDiskCache();
        deleteContents(app.getCacheDir());
        deleteContents(app.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
