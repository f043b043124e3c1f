/*
 * Holds the content of one share and turns its image into the form each channel needs, as one
 * shared instance that channel processors read from. Callers fill the public fields or call
 * setContent, register processors by channel name, then call startProcessor. The processor's
 * worker thread then calls prepareShare, which picks the image source by the processor's
 * sourceType and, by its channelType, resolves a remote url into cachedImage, a local file into
 * shareImagePath, or both. Resource images and downloads are both written to the same tempDir
 * share.jpg file, so a later write replaces an earlier one. reset clears the resolved values so
 * the next share resolves them again.
 */
package cn.lannenia.coupon.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.share.channel.ShareProcessor;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.ShareFileCopier;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

public class ShareManager {
    /**
     * Created by getInstance and dropped by release, so field values carry over from one share to
     * the next until reset or release.
     */
    static ShareManager instance;
    public String contentType = "";
    public String contentId;
    public String title;
    public String contentDesc = "";
    public String shareImagePath;
    public String appId;
    public String extraInfo;
    public String body;
    public String oneMessage;
    public String imageUrl;

    public String localImagePath;

    public int imageResId;

    /**
     * Image list for multi-image channels; QqImageShareProcessor fills it from getImagePath only
     * when it is empty, and reset does not clear it.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    public IWXAPI wxApi;
    public Context context;
    public Activity activity;
    public String targetUrl;
    public String cachedImage;
    public boolean ready;
    public int imageRes;
    /**
     * Processors keyed by channel name; being a Hashtable, a null channel or processor passed to
     * registerProcessor, or a null channel passed to startProcessor, throws NullPointerException.
     */
    private Map<String, ShareProcessor> processors = new Hashtable<>();

    boolean loading;

    /**
     * @param activity 绑定当前activity的实例
     * @return ShareManager 初始化后对象
     */
    public static ShareManager getInstance(Activity activity) {
        // Only the first call builds the instance and registers the app id with IWXAPI; it keeps
        // the application context, which outlives any single activity.
        if (instance == null) {
            instance = new ShareManager();
            instance.context = activity.getApplicationContext();
            instance.appId = "YOUR_WECHAT_APP_ID";
            instance.wxApi = WXAPIFactory.createWXAPI(instance.context, instance.appId, true);
            instance.wxApi.registerApp(instance.appId);
        }
        // Every call rebinds the activity, so processors use whichever activity called last.
        instance.activity = activity;
        return instance;
    }

    /**
     * Copies a raw resource into tempDir share.jpg in 8 KB chunks and points shareImagePath at it;
     * when external storage is not mounted it returns at once and shareImagePath keeps its old
     * value.
     */
    private void saveResourceImage(int resourceId) {
        File jpgFile = new File(StoragePaths.tempDir + "share.jpg");
        if (!ShareFileCopier.isExternalStorageMounted()) {
            return;
        }
        if (jpgFile.exists()) {
            jpgFile.delete();
        }
        try {
            jpgFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getResources().openRawResource(resourceId);
            fos = new FileOutputStream(jpgFile);
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failing close on one still lets the other
            // close.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        shareImagePath = StoragePaths.tempDir + "share.jpg";
    }

    /**
     * resolveActivity is checked first because startActivity throws ActivityNotFoundException when
     * no app handles the intent; in that case only a toast is shown.
     */
    public static void shareText(Activity activity, String text) {
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, text);
        textIntent.setType("text/plain");
        if (textIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(textIntent);
        } else {
            CommonUtils.showToast(activity.getApplicationContext(), "没有可分享的应用");
        }
    }

    /**
     * Targets one package's activity directly with ACTION_SEND_MULTIPLE, passing every uri as
     * EXTRA_STREAM; the install check runs first and any exception from launching is only printed.
     */
    public static void shareImagesToQq(Activity activity, ArrayList<Uri> imageUris, String text) {
        try {
            if (CommonUtils.isPackageInstalled(activity.getApplicationContext(), "com.tencent.mobileqq")) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                activity.startActivity(intent);
            } else {
                CommonUtils.showToast(activity.getApplicationContext(), "QQ未安装");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The next getInstance builds a fresh instance and registers the app id again, so every field
     * set on the old one is lost.
     */
    public static void release() {
        if (instance != null) {
            instance.activity = null;
        }
        instance = null;
    }

    private String getImageUrlOrDefault() {
        return TextUtils.isEmpty(imageUrl) ? "http://images.example/default_share.png" : imageUrl;
    }

    /**
     * Downloads imageUrl into tempDir/share.jpg one byte at a time and returns that path. When
     * the URL cannot be opened or the file cannot be written, the file is deleted and "" is returned.
     */
    private String downloadImageToFile() {

        // tempDir is created first, since createNewFile and FileOutputStream fail when the parent
        // directory is missing.
        String imageCacheDir = StoragePaths.tempDir;
        File imageCacheFileFolder = new File(imageCacheDir);
        if (!imageCacheFileFolder.exists()) {
            imageCacheFileFolder.mkdirs();
        }
        File jpgFile = new File(StoragePaths.tempDir, "share.jpg");
        if (jpgFile.exists()) {
            jpgFile.delete();
        }
        try {
            jpgFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(jpgFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream inputStream = null;
        try {
            URL imageurl = new URL(imageUrl);
            inputStream = imageurl.openStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean downloaded = false;
        // Copying starts only when both streams opened; otherwise the else branch closes whichever
        // one did open.
        if (inputStream != null && fos != null) {
            try {
                boolean done = false;
                while (!done) {
                    int c = inputStream.read();
                    if (c == -1) {
                        done = true;
                    } else {
                        fos.write(c);
                    }
                }
                downloaded = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // On failure no partial file is left; getImagePath stores the "" result, so its next call
        // tries the download again.
        if (!downloaded) {
            jpgFile.delete();
            return "";
        }
        return StoragePaths.tempDir + "share.jpg";
    }

    /**
     * Clears per-share content and resolved image values; imagePaths, localImagePath, extraInfo,
     * contentType, contentDesc and the registered processors stay as they are.
     */
    public void reset() {
        loading = false;
        contentId = "";
        title = "";
        body = "";
        imageUrl = "";
        targetUrl = "";
        cachedImage = "";
        shareImagePath = "";
        cachedImage = "";
        oneMessage = "";
        imageResId = 0;
        ready = false;
        imageRes = 0;
    }


    /**
     * Called on the processor's worker thread before bindManager copies fields into the processor,
     * so values set here reach the channel; getImagePath may download over the network.
     */
    public void prepareShare(ShareProcessor processor) {
        try {
            // A failure to copy the share file is only printed, and the share goes on.
            ShareFileCopier.copyShareFile(instance.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resolve the image to share, depending on where the processor takes its image from
        if (processor.sourceType == 2) {
            // imageRes wins over imageResId; e.g. imageRes 0 with imageResId set saves the
            // imageResId resource.
            final int resId = imageRes != 0 ? imageRes : imageResId;
            if (resId != 0) {
                saveResourceImage(resId);
                imageUrl = StoragePaths.tempDir + "share.jpg";
            }
        } else if (processor.sourceType == 1) {
            if (!TextUtils.isEmpty(localImagePath)) {
                imageUrl = localImagePath;
            } else if (imageResId != 0) {
                saveResourceImage(imageResId);
                imageUrl = StoragePaths.tempDir + "share.jpg";
            }
        } else {
            if (imageResId != 0) {
                saveResourceImage(imageResId);
                imageUrl = StoragePaths.tempDir + "share.jpg";
            }
        }
        if (TextUtils.isEmpty(targetUrl) && !TextUtils.isEmpty(contentId)) {
            loading = true;
        }

        // Channel type decides whether a remote url, a local file or both are needed
        if (processor.channelType == 1) {
            // getCachedImage and getImagePath each return an already set value, so a path set by
            // saveResourceImage above is kept and not resolved again.
            cachedImage = getCachedImage();
        } else if (processor.channelType == 2) {
            shareImagePath = getImagePath();
        } else if (processor.channelType == 3) {
            cachedImage = getCachedImage();
            shareImagePath = getImagePath();
        } else {
            // Other channel types use imageUrl as is.
            if (imageUrl != null && (imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
                cachedImage = imageUrl;
            } else {
                shareImagePath = imageUrl;
            }
        }
    }

    /**
     * An unregistered channel is ignored, with no callback to any listener.
     */
    public void startProcessor(String channel) {
        ShareProcessor p = processors.get(channel);
        if (p != null) {
            p.startShare();
        }
    }

    /**
     * A null or empty title or body becomes ""; imagePath is stored as imageUrl unchanged and
     * resolved later by prepareShare.
     */
    public void setContent(String title, String body, String imagePath, String targetUrl) {
        this.loading = true;
        this.body = TextUtils.isEmpty(body) ? "" : body;
        this.title = TextUtils.isEmpty(title) ? "" : title;
        this.imageUrl = imagePath;
        this.targetUrl = targetUrl;
        this.loading = false;

    }

    public void registerProcessor(String channel, ShareProcessor processor) {
        processors.put(channel, processor);
    }

    public void clearProcessors() {
        processors.clear();
    }

    /**
     * Returns shareImagePath once set; otherwise an empty imageUrl becomes the default url, any
     * value starting with http (so https too) is downloaded to tempDir share.jpg, and any other
     * value, e.g. /sdcard/a.jpg, is taken as a local path. imageUrl is changed as a side effect,
     * and a failed download yields "".
     */
    public String getImagePath() {
        if (!TextUtils.isEmpty(shareImagePath)) {
            return shareImagePath;
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = "http://images.example/default_share.png";
            }
            if (imageUrl.startsWith("http")) {
                shareImagePath = downloadImageToFile();
            } else {
                shareImagePath = imageUrl;
            }
            return shareImagePath;
        }
    }

    /**
     * Resolves a remote url lazily and caches it in cachedImage until reset. A non-http value is
     * kept as is, and only a null or empty one becomes the default url.
     */
    public String getCachedImage() {
        if (!TextUtils.isEmpty(cachedImage)) {
            return cachedImage;
        } else {
            if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                cachedImage = imageUrl;
            } else {
                cachedImage = getImageUrlOrDefault();
            }
            return cachedImage;
        }
    }
}
