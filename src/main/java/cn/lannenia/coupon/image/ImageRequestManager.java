package cn.lannenia.coupon.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.c.h;
import com.bumptech.glide.c.m;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.g;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

import java.io.File;

/**
 * <p>
 * The connected {@link ImageRequestManager} for activity or fragment.
 *
 */

public class ImageRequestManager extends l {

    /**
     * Builders for this manager are made through asType, which passes the inherited a and b fields
     * unchanged.
     */
    public ImageRequestManager(e_2 glide, h connectivityMonitorFactory, m requestTracker, Context context) {

        super(glide, connectivityMonitorFactory, requestTracker, context);
    }

    /**
     * Each as/load method casts the inherited builder to ImageRequestBuilder; a builder of any
     * other type throws ClassCastException.
     */
    public ImageRequestBuilder<Bitmap> asBitmap() {

        return (ImageRequestBuilder<Bitmap>) super.h();
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {

        return new ImageRequestBuilder<>(this.a, this, resourceClass, this.b);
    }

    public ImageRequestBuilder<Drawable> loadObject(Object model) {

        return (ImageRequestBuilder<Drawable>) super.b(model);
    }

    public ImageRequestBuilder<Drawable> loadString(String model) {

        return (ImageRequestBuilder<Drawable>) super.b(model);
    }

    public ImageRequestBuilder<Drawable> loadUri(Uri uri) {

        return (ImageRequestBuilder<Drawable>) super.b(uri);
    }

    @Override
    protected void a(g options) {

        // Options stored by the superclass are always ImageRequestOptions. Any other type is
        // merged into a new instance first, so later casts of these options hold.
        if (!(options instanceof ImageRequestOptions)) {

            options = new ImageRequestOptions().applyOptions(options);
        }

        super.a(options);
    }

    public ImageRequestBuilder<com.bumptech.glide.load.d.e.c> asGif() {

        return (ImageRequestBuilder<com.bumptech.glide.load.d.e.c>) super.g();
    }

    @Override
    public k b(Uri uri) {

        return loadUri(uri);
    }

    /**
     * The raw Class parameter matches the inherited signature, so base-type calls also get an
     * ImageRequestBuilder.
     */
    @Override
    public k b(Class resourceClass) {

        return asType(resourceClass);
    }

    @Override
    public k b(Object model) {

        return loadObject(model);
    }

    @Override
    public k b(String model) {

        return loadString(model);
    }

    public ImageRequestBuilder<Drawable> asDrawable() {

        return (ImageRequestBuilder<Drawable>) super.f();
    }

    public ImageRequestBuilder<File> asFile() {

        return (ImageRequestBuilder<File>) super.e();
    }

    @Override
    public k e() {

        return asFile();
    }

    @Override
    public k f() {

        return asDrawable();
    }

    @Override
    public k g() {

        return asGif();
    }

    @Override
    public k h() {

        return asBitmap();
    }

}
