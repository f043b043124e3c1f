/*
 * Subclass of Glide's RequestOptions whose setters are re-declared under names of their own and
 * return ImageRequestOptions. Each named method calls the matching super method and casts the
 * result. The inherited methods it overrides forward to the named ones, so both spellings reach
 * the same setting. ImageRequestManager.setRequestOptions turns any plain RequestOptions into this
 * class through applyOptions.
 */
package cn.lannenia.coupon.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    public final ImageRequestOptions copy() {

        // The cast needs the inherited clone to return this subclass; otherwise it throws
        // ClassCastException.
        return (ImageRequestOptions) super.clone();
    }

    public final ImageRequestOptions sizeMultiplier(final float sizeMultiplier) {

        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final ImageRequestOptions placeholderResource(final int resourceId) {

        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    public final ImageRequestOptions overrideDimensions(final int width, final int height) {

        return (ImageRequestOptions) super.override(width, height);
    }

    /**
     * Merges the given options into this one; ImageRequestManager.setRequestOptions calls it on a
     * fresh instance to turn plain RequestOptions into this class.
     */
    public final ImageRequestOptions applyOptions(BaseRequestOptions<?> options) {

        return (ImageRequestOptions) super.apply(options);
    }

    public final ImageRequestOptions priority(Priority priority) {

        return (ImageRequestOptions) super.priority(priority);
    }

    public final ImageRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {

        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    public final ImageRequestOptions signature(com.bumptech.glide.load.Key key) {

        return (ImageRequestOptions) super.signature(key);
    }

    /**
     * Sets the DecodeFormat, such as ARGB_8888 or RGB_565, that decoding uses, through the
     * inherited format.
     */
    public final ImageRequestOptions encodeOption(com.bumptech.glide.load.DecodeFormat option) {

        return (ImageRequestOptions) super.format(option);
    }

    /**
     * Typed as Option<T> with a value of T, so the compiler checks that the value fits the option.
     */
    public final <T> ImageRequestOptions setOption(com.bumptech.glide.load.Option<T> option, T value) {

        return (ImageRequestOptions) super.set(option, value);
    }

    public final ImageRequestOptions downsample(DownsampleStrategy strategy) {

        return (ImageRequestOptions) super.downsample(strategy);
    }

    public final ImageRequestOptions transform(Transformation<Bitmap> transformation) {

        return (ImageRequestOptions) super.transform(transformation);
    }

    @SafeVarargs
    public final ImageRequestOptions transforms(Transformation<Bitmap>... transformations) {

        return (ImageRequestOptions) super.transforms(transformations);
    }

    public final ImageRequestOptions centerInside() {

        return (ImageRequestOptions) super.centerInside();
    }

    /**
     * Forwards to onlyRetrieveFromCache: true means the request is served from the caches only and
     * fails instead of fetching the source.
     */
    public final ImageRequestOptions cacheable(boolean cacheable) {

        return (ImageRequestOptions) super.onlyRetrieveFromCache(cacheable);
    }

    public final ImageRequestOptions errorResource(int resourceId) {

        return (ImageRequestOptions) super.error(resourceId);
    }

    public final ImageRequestOptions centerCrop() {

        return (ImageRequestOptions) super.centerCrop();
    }

    /**
     * The fallback drawable is shown when the model is null, unlike the error drawable, which is
     * shown when a load fails.
     */
    public final ImageRequestOptions fallbackResource(int resourceId) {

        return (ImageRequestOptions) super.fallback(resourceId);
    }

    public final ImageRequestOptions fitCenter() {

        return (ImageRequestOptions) super.fitCenter();
    }

    public final ImageRequestOptions circleCrop() {

        return (ImageRequestOptions) super.circleCrop();
    }

    public final ImageRequestOptions optionalCenterCrop() {

        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    public final ImageRequestOptions optionalCenterInside() {

        return (ImageRequestOptions) super.optionalCenterInside();
    }

    public final ImageRequestOptions optionalFitCenter() {

        return (ImageRequestOptions) super.optionalFitCenter();
    }

    public final ImageRequestOptions optionalCircleCrop() {

        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    /**
     * Sets the class the resource is decoded into, through the inherited decode.
     */
    public final ImageRequestOptions resourceClass(Class<?> resourceClass) {

        return (ImageRequestOptions) super.decode(resourceClass);
    }

    public final ImageRequestOptions skipMemoryCache(boolean skipCache) {

        return (ImageRequestOptions) super.skipMemoryCache(skipCache);
    }

    /**
     * Forwards to overrideDimensions, which calls super.override; the named methods must keep
     * calling super, or each pair here would loop. The overrides below follow the same pattern.
     */
    @Override
    public RequestOptions override(int width, int height) {

        return overrideDimensions(width, height);
    }

    @Override
    public RequestOptions apply(BaseRequestOptions<?> options) {

        return applyOptions(options);
    }

    @Override
    public RequestOptions format(com.bumptech.glide.load.DecodeFormat option) {

        return encodeOption(option);
    }

    /**
     * Raw Option and Object let this match the inherited signature; the value is handed to
     * setOption unchecked.
     */
    @Override
    public RequestOptions set(com.bumptech.glide.load.Option option, Object value) {

        return setOption(option, value);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {

        return resourceClass(resourceClass);
    }

    /**
     * Routes into cacheable, so either name sets only-retrieve-from-cache.
     */
    @Override
    public RequestOptions onlyRetrieveFromCache(boolean cacheable) {

        return cacheable(cacheable);
    }

    @Override
    public RequestOptions fallback(int resourceId) {

        return fallbackResource(resourceId);
    }

    @Override
    public RequestOptions error(int resourceId) {

        return errorResource(resourceId);
    }

    @Override
    public RequestOptions placeholder(int resourceId) {

        return placeholderResource(resourceId);
    }

    /**
     * Routes the inherited clone to copy(), which calls super.clone() directly and so does not
     * loop back here.
     */
    @Override
    public RequestOptions clone() {

        return copy();
    }

}
