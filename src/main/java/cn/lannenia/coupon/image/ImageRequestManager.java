/*
 * Subclass of Glide's RequestManager that makes ImageRequestBuilder instances and keeps its
 * default options as ImageRequestOptions. Builders are made in asType, which the overridden as
 * calls. The casts in asBitmap, asGif, asDrawable, asFile and the load methods hold only when the
 * inherited method creates its builder through as. The load overrides route into loadObject,
 * loadString and loadUri, which call super directly so they do not loop.
 */
package cn.lannenia.coupon.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * <p>
 * The connected {@link ImageRequestManager} for activity or fragment.
 *
 */

public class ImageRequestManager extends RequestManager {

    /**
     * Builders for this manager are made through asType, which passes the inherited glide and
     * context fields unchanged.
     */
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {

        super(glide, lifecycle, treeNode, context);
    }

    public ImageRequestBuilder<Bitmap> asBitmap() {

        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Creates a new builder on each call; the raw-typed as override lands here for every resource
     * class.
     */
    public <ResourceType> ImageRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {

        return new ImageRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    public ImageRequestBuilder<Drawable> loadObject(Object model) {

        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    public ImageRequestBuilder<Drawable> loadString(String model) {

        return (ImageRequestBuilder<Drawable>) super.load(model);
    }

    public ImageRequestBuilder<Drawable> loadUri(Uri uri) {

        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {

        // Example: plain RequestOptions holding a placeholder are copied onto a new
        // ImageRequestOptions through applyOptions, so super stores the subclass and later option
        // calls return it; options that already are ImageRequestOptions pass through as they are.
        if (!(options instanceof ImageRequestOptions)) {

            options = new ImageRequestOptions().applyOptions(options);
        }

        super.setRequestOptions(options);
    }

    public ImageRequestBuilder<GifDrawable> asGif() {

        return (ImageRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    public RequestBuilder<Drawable> load(Uri uri) {

        return loadUri(uri);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {

        // The raw Class and return type match the inherited signature while forwarding to the
        // generic asType.
        return asType(resourceClass);
    }

    @Override
    public RequestBuilder<Drawable> load(Object model) {

        return loadObject(model);
    }

    @Override
    public RequestBuilder<Drawable> load(String model) {

        return loadString(model);
    }

    public ImageRequestBuilder<Drawable> asDrawable() {

        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    public ImageRequestBuilder<File> asFile() {

        return (ImageRequestBuilder<File>) super.asFile();
    }

}
