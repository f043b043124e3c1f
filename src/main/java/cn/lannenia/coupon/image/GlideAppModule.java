package cn.lannenia.coupon.image;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

/**
 * <p>
 * Glide settings of the application: half of the calculated memory cache size,
 * a 100 MB disk cache and log level 6 (error).
 */

public class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

        // Integer division rounds down, so an odd value such as 25 gives 12.
        final int size = new MemorySizeCalculator.Builder(context).build().getMemoryCacheSize() / 2;
        Log.i("GlideAppModule", "size:" + size);
        builder.setMemoryCache(new LruResourceCache(size));
        // The cast applies to 100 before multiplying, so 100 * 1024 * 1024 = 104857600 bytes is
        // computed as a long.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, (long) 100 * 1024 * 1024));
        builder.setLogLevel(6);
    }

}
