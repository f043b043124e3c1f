package cn.lannenia.coupon.image;

import android.graphics.Bitmap;

import com.bumptech.glide.f.g;
import com.bumptech.glide.i;
import com.bumptech.glide.load.d.a.k;
import com.bumptech.glide.load.m;

/**
 * Typed setters call the inherited method through super and cast the result back, so chains keep
 * this type. They must use super: a plain call would reach the overrides below and recurse
 * forever.
 */
public final class ImageRequestOptions extends g implements Cloneable {

    public final ImageRequestOptions copy() {

        // The cast needs the inherited copy to return this subclass; otherwise it throws
        // ClassCastException.
        return (ImageRequestOptions) super.r();
    }

    public final ImageRequestOptions sizeMultiplier(final float sizeMultiplier) {

        return (ImageRequestOptions) super.b(sizeMultiplier);
    }

    public final ImageRequestOptions placeholderResource(final int resourceId) {

        return (ImageRequestOptions) super.f(resourceId);
    }

    public final ImageRequestOptions overrideDimensions(final int width, final int height) {

        return (ImageRequestOptions) super.b(width, height);
    }

    /**
     * Used by the builder and manager to turn plain options into this type by merging their values
     * into a new instance.
     */
    public final ImageRequestOptions applyOptions(g options) {

        return (ImageRequestOptions) super.b(options);
    }

    public final ImageRequestOptions priority(i priority) {

        return (ImageRequestOptions) super.b(priority);
    }

    public final ImageRequestOptions diskCacheStrategy(com.bumptech.glide.load.b.i diskCacheStrategy) {

        return (ImageRequestOptions) super.b(diskCacheStrategy);
    }

    public final ImageRequestOptions signature(com.bumptech.glide.load.b_2 key) {

        return (ImageRequestOptions) super.b(key);
    }

    public final ImageRequestOptions encodeOption(com.bumptech.glide.load.g option) {

        return (ImageRequestOptions) super.b(option);
    }

    public final <T> ImageRequestOptions setOption(com.bumptech.glide.load.i<T> option, T value) {

        return (ImageRequestOptions) super.b(option, value);
    }

    public final ImageRequestOptions downsample(k strategy) {

        return (ImageRequestOptions) super.b(strategy);
    }

    public final ImageRequestOptions transform(m<Bitmap> transformation) {

        return (ImageRequestOptions) super.b(transformation);
    }

    @SafeVarargs
    public final ImageRequestOptions transforms(m<Bitmap>... transformations) {

        return (ImageRequestOptions) super.b(transformations);
    }

    public final ImageRequestOptions centerInside() {

        return (ImageRequestOptions) super.q();
    }

    public final ImageRequestOptions cacheable(boolean cacheable) {

        return (ImageRequestOptions) super.c(cacheable);
    }

    public final ImageRequestOptions errorResource(int resourceId) {

        return (ImageRequestOptions) super.e(resourceId);
    }

    public final ImageRequestOptions centerCrop() {

        return (ImageRequestOptions) super.p();
    }

    public final ImageRequestOptions fallbackResource(int resourceId) {

        return (ImageRequestOptions) super.d(resourceId);
    }

    public final ImageRequestOptions fitCenter() {

        return (ImageRequestOptions) super.o();
    }

    public final ImageRequestOptions circleCrop() {

        return (ImageRequestOptions) super.n();
    }

    public final ImageRequestOptions optionalCenterCrop() {

        return (ImageRequestOptions) super.m();
    }

    public final ImageRequestOptions optionalCenterInside() {

        return (ImageRequestOptions) super.l();
    }

    public final ImageRequestOptions optionalFitCenter() {

        return (ImageRequestOptions) super.k();
    }

    public final ImageRequestOptions optionalCircleCrop() {

        return (ImageRequestOptions) super.j();
    }

    public final ImageRequestOptions resourceClass(Class<?> resourceClass) {

        return (ImageRequestOptions) super.b(resourceClass);
    }

    public final ImageRequestOptions skipMemoryCache(boolean skipCache) {

        return (ImageRequestOptions) super.d(skipCache);
    }

    /**
     * These overrides send calls made through the base type to the typed setters, so both paths
     * end in the same super call.
     */
    @Override
    public g b(float sizeMultiplier) {

        return sizeMultiplier(sizeMultiplier);
    }

    @Override
    public g b(int width, int height) {

        return overrideDimensions(width, height);
    }

    @Override
    public g b(g options) {

        return applyOptions(options);
    }

    @Override
    public g b(i priority) {

        return priority(priority);
    }

    @Override
    public g b(com.bumptech.glide.load.b.i diskCacheStrategy) {

        return diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public g b(com.bumptech.glide.load.b_2 key) {

        return signature(key);
    }

    @Override
    public g b(k strategy) {

        return downsample(strategy);
    }

    @Override
    public g b(com.bumptech.glide.load.g option) {

        return encodeOption(option);
    }

    /**
     * The raw parameter types are needed to match the inherited signature; value is passed on
     * unchecked.
     */
    @Override
    public g b(com.bumptech.glide.load.i option, Object value) {

        return setOption(option, value);
    }

    @Override
    public g b(m transformation) {

        return transform(transformation);
    }

    @Override
    public g b(Class resourceClass) {

        return resourceClass(resourceClass);
    }

    /**
     * An array passed to a varargs parameter is forwarded as is, not wrapped in another array.
     */
    @Override
    public g b(m[] transformations) {

        return transforms(transformations);
    }

    @Override
    public g c(boolean cacheable) {

        return cacheable(cacheable);
    }

    /**
     * clone goes through copy, so a clone keeps this subclass and never uses the default Object
     * copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return copy();
    }

    @Override
    public g d(int resourceId) {

        return fallbackResource(resourceId);
    }

    @Override
    public g d(boolean skipCache) {

        return skipMemoryCache(skipCache);
    }

    @Override
    public g e(int resourceId) {

        return errorResource(resourceId);
    }

    @Override
    public g f(int resourceId) {

        return placeholderResource(resourceId);
    }

    @Override
    public g j() {

        return optionalCircleCrop();
    }

    @Override
    public g k() {

        return optionalFitCenter();
    }

    @Override
    public g l() {

        return optionalCenterInside();
    }

    @Override
    public g m() {

        return optionalCenterCrop();
    }

    @Override
    public g n() {

        return circleCrop();
    }

    @Override
    public g o() {

        return fitCenter();
    }

    @Override
    public g p() {

        return centerCrop();
    }

    @Override
    public g q() {

        return centerInside();
    }

    /**
     * Routes the inherited copy to copy(), which calls super.r() directly and so does not loop
     * back here.
     */
    @Override
    public g r() {

        return copy();
    }

}
