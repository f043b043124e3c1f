package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

import cn.lannenia.coupon.image.GlideAppModule;
import cn.lannenia.coupon.image.ImageRequestManager;

/**
 * App code that Glide's annotation processor would have made for the app's one AppGlideModule,
 * cn.lannenia.coupon.image.GlideAppModule (this build runs no annotation processor). Glide looks
 * it up by this name: it applies the module's options and builds every RequestManager as the
 * module's generated API class ImageRequestManager, which ImageLoaders.with(..) casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final GlideAppModule appGlideModule = new GlideAppModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return ImageRequestManager::new;
    }
}
