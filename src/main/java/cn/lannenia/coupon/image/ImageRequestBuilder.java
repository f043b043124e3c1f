package cn.lannenia.coupon.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f.g;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.i;
import com.bumptech.glide.load.m;

import java.io.File;

/**
 * Each option setter changes b and returns this builder rather than a new one, so calls can be
 * chained on the same instance.
 */
public class ImageRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {

    ImageRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {

        super(glide, requestManager, transcodeClass, context);
    }

    public ImageRequestBuilder<TranscodeType> centerCrop() {

        // Options that are already ImageRequestOptions are changed directly. Any other options are
        // first merged into a new ImageRequestOptions with applyOptions, then changed, and the
        // result replaces b.
        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).centerCrop();

        return this;
    }

    public ImageRequestBuilder<TranscodeType> placeholderResource(int resourceId) {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).placeholderResource(resourceId);

        return this;
    }

    public ImageRequestBuilder<TranscodeType> overrideSize(int width, int height) {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).overrideDimensions(width, height);

        return this;
    }

    public ImageRequestBuilder<TranscodeType> loadUri(Uri uri) {

        // The cast needs the inherited load call to return an ImageRequestBuilder; otherwise it
        // throws ClassCastException.
        return (ImageRequestBuilder<TranscodeType>) super.b(uri);
    }

    public ImageRequestBuilder<TranscodeType> applyRequestOptions(g requestOptions) {

        return (ImageRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(i strategy) {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).diskCacheStrategy(strategy);

        return this;
    }

    public ImageRequestBuilder<TranscodeType> signature(com.bumptech.glide.load.b_2 key) {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).signature(key);

        return this;
    }

    public ImageRequestBuilder<TranscodeType> transform(m<Bitmap> transformations) {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).transform(transformations);

        return this;
    }

    public ImageRequestBuilder<TranscodeType> loadFile(File file) {

        return (ImageRequestBuilder<TranscodeType>) super.b(file);
    }

    public ImageRequestBuilder<TranscodeType> loadResourceId(Integer resourceId) {

        return (ImageRequestBuilder<TranscodeType>) super.b(resourceId);
    }

    public ImageRequestBuilder<TranscodeType> loadObject(Object model) {

        return (ImageRequestBuilder<TranscodeType>) super.b(model);
    }

    public ImageRequestBuilder<TranscodeType> loadString(String model) {

        return (ImageRequestBuilder<TranscodeType>) super.b(model);
    }

    public ImageRequestBuilder<TranscodeType> transforms(m<Bitmap>... transformations) {

        // Uses the same conversion as centerCrop; the array is passed unchanged to
        // ImageRequestOptions.transforms.
        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).transforms(transformations);

        return this;
    }

    public ImageRequestBuilder<TranscodeType> circleCrop() {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).circleCrop();

        return this;
    }

    public ImageRequestBuilder<TranscodeType> errorResource(int resourceId) {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).errorResource(resourceId);

        return this;
    }

    /**
     * These overrides send base-type load calls to the typed methods. Those methods call super, so
     * there is no recursion.
     */
    @Override
    public k b(Uri uri) {

        return loadUri(uri);
    }

    @Override
    public k b(g requestOptions) {

        return applyRequestOptions(requestOptions);
    }

    @Override
    public k b(File file) {

        return loadFile(file);
    }

    @Override
    public k b(Integer resourceId) {

        return loadResourceId(resourceId);
    }

    @Override
    public k b(Object model) {

        return loadObject(model);
    }

    @Override
    public k b(String model) {

        return loadString(model);
    }

    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).optionalCenterInside();

        return this;
    }

    public ImageRequestBuilder<TranscodeType> fallbackResource(int resourceId) {

        b = (this.f() instanceof ImageRequestOptions ?
                (ImageRequestOptions) this.f() : new ImageRequestOptions().applyOptions(b)).fallbackResource(resourceId);

        return this;
    }

    /**
     * clone and the inherited e() both go through copy. copy must keep calling super.e(), because
     * this.e() would recurse.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return copy();
    }

    public ImageRequestBuilder<TranscodeType> copy() {

        return (ImageRequestBuilder<TranscodeType>) super.e();
    }

    @Override
    public k e() {

        return copy();
    }

}
