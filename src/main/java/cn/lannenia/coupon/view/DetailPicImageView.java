/*
 * Loads a remote image into this view through ImageLoaders. It chooses RGB_565 decoding for
 * non-PNG urls when StatusBarUtils.shouldUseLowQualityImage says lower quality should be used.
 * loadImage requests a fixed decode size. loadImageWithSize lets the view lay the image out, then
 * writes the view's resulting width and height into the caller's WH object and into
 * ImageScaleCache under the url.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.coupon.cache.ImageScaleCache;
import cn.lannenia.coupon.image.ImageLoaders;
import cn.lannenia.coupon.model.bean.detail.WH;

public class DetailPicImageView extends AppCompatImageView {
    public DetailPicImageView(Context context) {
        super(context);
    }

    public DetailPicImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailPicImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int width, int height, int placeHolder) {
        DecodeFormat strategy = DecodeFormat.DEFAULT;
        // The png test is a case-insensitive substring match anywhere in the url. PNGs therefore
        // keep the default format, which can hold alpha, while other images may decode at 2 bytes
        // per pixel instead of 4.
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains(".png")
                && StatusBarUtils.shouldUseLowQualityImage(getContext())) {
            strategy = DecodeFormat.PREFER_RGB_565;
        }
        // The placeholder doubles as the error image, and override fixes the decoded size at width
        // by height instead of the view's size.
        ImageLoaders
                .with(this)
                .asDrawable()
                .load(url)
                .placeholder(placeHolder)
                .error(placeHolder)
                .format(strategy)
                .override(width, height)
                .into(this);
    }

    public void loadImageWithSize(final String url, int placeHolder, final WH size) {
        DecodeFormat strategy = DecodeFormat.DEFAULT;
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().contains(".png")
                && StatusBarUtils.shouldUseLowQualityImage(getContext())) {
            strategy = DecodeFormat.PREFER_RGB_565;
        }
        // With dontAnimate the loaded drawable replaces the placeholder without a transition.
        ImageLoaders
                .with(this)
                .asDrawable()
                .load(url)
                .placeholder(placeHolder)
                .error(placeHolder)
                .format(strategy)
                .dontAnimate()
                .into(new DrawableImageViewTarget(this) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        super.onResourceReady(resource, transition);
                        ((ImageView) getView()).setImageDrawable(resource);
                        // With a null size the image is shown but nothing is recorded or cached.
                        if (size != null) {
                            ((ImageView) getView()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The size is read later from the view's message queue rather
                                    // than inside the callback. The caller's WH is modified in
                                    // place, and that same object is stored in the cache.
                                    size.width = ((ImageView) getView()).getWidth();
                                    size.height = ((ImageView) getView()).getHeight();
                                    ImageScaleCache.putWh(url, size);
                                }
                            });
                        }
                    }
                });
    }
}
