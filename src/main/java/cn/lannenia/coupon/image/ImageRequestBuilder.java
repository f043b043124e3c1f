/*
 * Subclass of Glide's RequestBuilder whose option and load methods are re-declared under names of
 * their own and return ImageRequestBuilder, so a chain keeps this type. Each named method calls
 * the super version and casts its result. The inherited load, apply and clone are overridden to
 * route into those named methods, so callers holding a plain RequestBuilder still pass through
 * here. Every cast needs the inherited method to hand back an object of this class.
 */
package cn.lannenia.coupon.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

/**
 * Each option setter changes this builder's own options and returns this builder rather than a
 * new one, so calls can be chained on the same instance.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Called by ImageRequestManager.asType with that manager's glide and context and the resource
     * class to decode into, such as Bitmap or Drawable.
     */
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {

        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequestBuilder<TranscodeType> centerCrop() {

        return (ImageRequestBuilder<TranscodeType>) super.centerCrop();
    }

    /**
     * Sets the resource id of the drawable shown while the load runs; the inherited int
     * placeholder is not overridden here, so either name reaches the same super method.
     */
    public ImageRequestBuilder<TranscodeType> placeholderResource(int resourceId) {

        return (ImageRequestBuilder<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * Asks for the image at the given width and height in pixels instead of the target view's
     * size.
     */
    public ImageRequestBuilder<TranscodeType> overrideSize(int width, int height) {

        return (ImageRequestBuilder<TranscodeType>) super.override(width, height);
    }

    public ImageRequestBuilder<TranscodeType> loadUri(Uri uri) {

        return (ImageRequestBuilder<TranscodeType>) super.load(uri);
    }

    public ImageRequestBuilder<TranscodeType> applyRequestOptions(BaseRequestOptions<?> requestOptions) {

        return (ImageRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {

        return (ImageRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    public ImageRequestBuilder<TranscodeType> signature(Key key) {

        return (ImageRequestBuilder<TranscodeType>) super.signature(key);
    }

    public ImageRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformations) {

        return (ImageRequestBuilder<TranscodeType>) super.transform(transformations);
    }

    public ImageRequestBuilder<TranscodeType> loadFile(File file) {

        return (ImageRequestBuilder<TranscodeType>) super.load(file);
    }

    /**
     * Glide treats an Integer model as an Android resource id.
     */
    public ImageRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {

        return (ImageRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    public ImageRequestBuilder<TranscodeType> loadObject(Object model) {

        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    public ImageRequestBuilder<TranscodeType> loadString(String model) {

        return (ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    public ImageRequestBuilder<TranscodeType> transforms(Transformation<Bitmap>... transformations) {

        // The array is passed unchanged to the inherited transforms.
        return (ImageRequestBuilder<TranscodeType>) super.transforms(transformations);
    }

    public ImageRequestBuilder<TranscodeType> circleCrop() {

        return (ImageRequestBuilder<TranscodeType>) super.circleCrop();
    }

    public ImageRequestBuilder<TranscodeType> errorResource(int resourceId) {

        return (ImageRequestBuilder<TranscodeType>) super.error(resourceId);
    }

    /**
     * Routes to loadUri, which calls super.load directly; if loadUri called this.load instead, the
     * two would recurse without end. The same holds for the other load and apply overrides below.
     */
    @Override
    public RequestBuilder<TranscodeType> load(Uri uri) {

        return loadUri(uri);
    }

    @Override
    public RequestBuilder<TranscodeType> apply(BaseRequestOptions<?> requestOptions) {

        return applyRequestOptions(requestOptions);
    }

    @Override
    public RequestBuilder<TranscodeType> load(File file) {

        return loadFile(file);
    }

    @Override
    public RequestBuilder<TranscodeType> load(Integer resourceId) {

        return loadResourceId(resourceId);
    }

    /**
     * Java picks the overload by static type, so a String passed as an Object arrives here rather
     * than in load(String).
     */
    @Override
    public RequestBuilder<TranscodeType> load(Object model) {

        return loadObject(model);
    }

    @Override
    public RequestBuilder<TranscodeType> load(String model) {

        return loadString(model);
    }

    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {

        return (ImageRequestBuilder<TranscodeType>) super.optionalCenterInside();
    }

    public ImageRequestBuilder<TranscodeType> fallbackResource(int resourceId) {

        return (ImageRequestBuilder<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * clone goes through copy. copy must keep calling super.clone(), because this.clone() would
     * recurse.
     */
    public ImageRequestBuilder<TranscodeType> copy() {

        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    /**
     * Callers of the inherited clone go through copy and get the result cast to this class.
     */
    @Override
    public RequestBuilder<TranscodeType> clone() {

        return copy();
    }

}
