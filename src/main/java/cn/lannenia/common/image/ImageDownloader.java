package cn.lannenia.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * Image downloads through Glide: to its disk cache (blocking, off the main thread), or into a
 * Bitmap or Drawable handed to a callback on the main thread.
 */
public class ImageDownloader {

    public interface ImageLoadCallback<T> {
        void onFailed();

        void onLoaded(T result);
    }

    /** Blocks until the image is in Glide's disk cache and returns that file. */
    public static File downloadFile(Context context, String url) throws ExecutionException, InterruptedException {
        return Glide.with(context.getApplicationContext()).downloadOnly().load(url).submit().get();
    }

    /** Blocks until the image is decoded at the given size; null when it fails. */
    public static Bitmap downloadBitmap(Context context, String url, int width, int height) {
        try {
            return Glide.with(context.getApplicationContext()).asBitmap().load(url)
                    .submit(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void download(Context context, String url, ImageLoadCallback<Bitmap> callback) {
        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new CallbackTarget<Bitmap>(callback));
    }

    public static void loadDrawable(Context context, String url, ImageLoadCallback<Drawable> callback) {
        Glide.with(context.getApplicationContext()).load(url).into(new CallbackTarget<Drawable>(callback));
    }

    private static class CallbackTarget<T> extends SimpleTarget<T> {
        private final ImageLoadCallback<T> callback;

        CallbackTarget(ImageLoadCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onResourceReady(T resource, @Nullable Transition<? super T> transition) {
            if (callback != null) {
                callback.onLoaded(resource);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (callback != null) {
                callback.onFailed();
            }
        }
    }
}
