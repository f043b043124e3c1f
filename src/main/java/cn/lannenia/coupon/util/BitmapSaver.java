/*
 * Writes Android bitmaps to files as WEBP or JPEG, either on the calling thread or asynchronously
 * through RxJava. The async variants do the file work on the io scheduler and hand a SaveCallback
 * the resulting File on the Android main thread, or null when the bitmap was null or the write
 * threw IOException. Each writer creates missing parent directories first. Both WEBP writers
 * recycle the bitmap afterwards, while the JPEG writer leaves it with the caller.
 */
package cn.lannenia.coupon.util;

import android.graphics.Bitmap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("all")
public class BitmapSaver {

  /**
   * Blocks the caller while compressing at quality 100. The bitmap is recycled in the finally
   * block whether or not the write succeeded, so the caller must not draw or reuse it afterwards.
   * IOException is only printed, so the caller gets no signal of failure.
   */
  public static void saveBitmapWebp(Bitmap bitmap, String destFile) {
    File file = new File(destFile);
    File parent = file.getParentFile();
    // Missing directories are created before the stream is opened, because FileOutputStream does
    // not create them.
    if (!parent.exists()) {
      parent.mkdirs();
    }
    FileOutputStream outputStream = null;
    try {
      outputStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
      outputStream.flush();
      outputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if(outputStream != null){
        try {
          outputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (!bitmap.isRecycled()) {
        bitmap.recycle();
      }
    }
  }

  /**
   * Compresses with the given JPEG quality, which Bitmap.compress takes as 0 to 100, off the main
   * thread. Unlike the WEBP writers, it never recycles the bitmap.
   */
  public static void saveBitmapJpegAsync(Bitmap bitmap, String destFile, int quality,
      SaveCallback callback) {

    Observable.create(new Observable.OnSubscribe<File>() {
      @Override public void call(Subscriber<? super File> subscriber) {
        // A null bitmap still emits once, so the callback runs with null rather than never firing.
        if(bitmap == null){
          subscriber.onNext(null);
        }else {

          File file = new File(destFile);
          File parent = file.getParentFile();
          if (!parent.exists()) {
            parent.mkdirs();
          }

          // Any earlier file at the path is removed before writing.
          if(file.exists()){
            file.delete();
          }

          FileOutputStream outputStream = null;
          try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
            file = null;
          } finally {
            if (outputStream != null) {
              try {
                outputStream.close();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }

          // The file is delivered only if the write succeeded, otherwise null.
          subscriber.onNext(file);
        }
        // Completion is sent on both branches, after exactly one onNext.
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<File>() {
          @Override public void onCompleted() {

          }

          // Runtime exceptions thrown inside call arrive here and are dropped, so the callback is
          // not invoked in that case.
          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(File file) {
            if (callback != null) {
              callback.onSaved(file);
            }
          }
        });
  }

  /**
   * Follows the same flow as the JPEG variant, but always writes WEBP at quality 100 and recycles
   * the bitmap once compress has run, even after an IOException. An existing file is not deleted
   * first; FileOutputStream truncates it on open.
   */
  public static void saveBitmapWebpAsync(Bitmap bitmap, String destFile, SaveCallback callback) {
    Observable.create(new Observable.OnSubscribe<File>() {
      @Override public void call(Subscriber<? super File> subscriber) {
        File file = null;
        if(bitmap == null){
          file = null;
        }else {
          file = new File(destFile);
          File parent = file.getParentFile();
          if (!parent.exists()) {
            parent.mkdirs();
          }
          try {
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
            outputStream.flush();
            outputStream.close();
          } catch (IOException e) {
            e.printStackTrace();
            file = null;
          } finally {
            if (!bitmap.isRecycled()) {
              bitmap.recycle();
            }
          }
        }
        // file is null here either because bitmap was null or because the write failed, and the
        // callback cannot tell which.
        subscriber.onNext(file);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<File>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            e.printStackTrace();
          }

          @Override public void onNext(File file) {
            if (callback != null) {
              callback.onSaved(file);
            }
          }
        });
  }

  /**
   * Receives the written file, or null when no bitmap was given or the write failed.
   */
  public interface SaveCallback {
    /**
     * The async writers call this on the main thread, at most once per save.
     */
    void onSaved(File file);
  }
}
