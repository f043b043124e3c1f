/*
 * Configures the app-wide Glide instance with a size-bounded disk cache and a fixed log level.
 */
package cn.lannenia.common.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public class GlideAppModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

        //自定义缓存大小,100MB
        long diskCacheSizeBytes = 1024L * 1024L * 100L;
        // 1024 × 1024 × 100 = 104,857,600 bytes, kept in the app's internal cache directory.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, diskCacheSizeBytes));

        //设置 Glide 日志级别
        builder.setLogLevel(6);
    }
}
