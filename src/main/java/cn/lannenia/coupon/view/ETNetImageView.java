package cn.lannenia.coupon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.security.MessageDigest;

import cn.lannenia.coupon.image.ImageLoaders;
import cn.lannenia.coupon.image.ImageRequestBuilder;

/**
 * An {@link ETImageView} that loads its picture from a URL or a file path through the app's
 * image loader, showing the placeholder resource (when not 0) until it arrives and the error
 * resource (the placeholder unless given) when it fails or the URL is empty.
 */
public class ETNetImageView extends ETImageView {

    public ETNetImageView(Context context) {
        super(context);
    }

    public ETNetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        loadImage(url, 0, 0);
    }

    public void setImageUrl(String url, int placeholder) {
        loadImage(url, placeholder, placeholder);
    }

    public void displayImage(String url, int placeholder) {
        loadImage(url, placeholder, placeholder);
    }

    public void loadImage(String url) {
        loadImage(url, 0, 0);
    }

    public void loadImage(String url, int placeholder) {
        loadImage(url, placeholder, placeholder);
    }

    public void loadImage(String url, int placeholder, int error) {
        request(url, placeholder, error).into(this);
    }

    /** Crops to the view and rounds the corners by {@code radius} pixels. */
    public void loadRoundedImage(String url, int placeholder, int radius) {
        request(url, placeholder, placeholder).transforms(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(this);
    }

    /** A blurred copy of the picture under a wash of the colour resource. */
    public void loadBlurImage(String url, int colorRes) {
        request(url, 0, 0).transform(new BlurWash(ContextCompat.getColor(getContext(), colorRes))).into(this);
    }

    /** Plays an animated GIF resource, or shows {@code fallback} when it cannot be decoded. */
    public void setGifResource(int gif, int fallback) {
        ImageLoaders.with(this).asGif().loadResourceId(gif).errorResource(fallback).into(this);
    }

    /** Corners whose flag is true are rounded by the rounded pixel size; the others are square. */
    public void setRoundedCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        setUnroundedCorners(topLeft, topRight, bottomLeft, bottomRight);
    }

    private ImageRequestBuilder<Drawable> request(String url, int placeholder, int error) {
        ImageRequestBuilder<Drawable> request = ImageLoaders.with(this).loadString(url);
        if (placeholder != 0) {
            request.placeholderResource(placeholder);
        }
        if (error != 0) {
            request.errorResource(error).fallbackResource(error);
        }
        return request;
    }

    /** Shrinks the picture eightfold (the view's filtered scaling then blurs it) and washes it. */
    private static final class BlurWash extends BitmapTransformation {
        private final int color;

        BlurWash(int color) {
            this.color = color;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            int width = Math.max(source.getWidth() / 8, 1);
            int height = Math.max(source.getHeight() / 8, 1);
            Bitmap small = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.drawBitmap(source, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
            canvas.drawColor(color);
            return small;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(("ETNetImageView.BlurWash" + color).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof BlurWash && ((BlurWash) o).color == color;
        }

        @Override
        public int hashCode() {
            return ("ETNetImageView.BlurWash" + color).hashCode();
        }
    }
}
