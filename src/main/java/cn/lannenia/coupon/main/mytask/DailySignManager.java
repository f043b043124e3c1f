/*
 * Fetches the daily sign card from the "api/auth/sign/card" endpoint, keeps it, and then downloads
 * its image, reporting to one listener. A single shared manager holds the request subscription,
 * the sign, the bitmap and a failure flag, and it acts as the image callback itself. So a
 * successful request leads to onLoaded or onFailed, and each of those forwards to the listener.
 * reset cancels the request, clears the sign and the flag, and drops the shared instance, so the
 * next getInstance call builds a fresh manager.
 */
package cn.lannenia.coupon.main.mytask;

import android.content.Context;
import android.graphics.Bitmap;

import rx.Subscription;

import cn.lannenia.common.image.ImageDownloader;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.DailySign;
import cn.lannenia.coupon.util.UserInfoStore;

import java.util.HashMap;

public class DailySignManager implements ImageDownloader.ImageLoadCallback<Bitmap> {

    private static DailySignManager instance;

    private Subscription subscription;
    private DailySign sign;
    private Bitmap bitmap;
    /**
     * Set to true by a request error and back to false by a success or by reset.
     */
    private boolean loadFailed = false;

    private SignListener listener;

    private DailySignManager() {
    }

    /**
     * The second null check inside the lock lets a thread that waited on the lock skip creation
     * when another thread has already made the instance.
     */
    public static DailySignManager getInstance() {
        if (instance == null) {
            synchronized (DailySignManager.class) {
                if (instance == null) {
                    instance = new DailySignManager();
                }
            }
        }
        return instance;
    }

    public void loadSignCard(final Context context) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", UserInfoStore.getInstance(context).getUid());
        CommonParams.append(context, params);
        // The subscription is kept so that reset can cancel a request that is still running.
        subscription = ApiClient.getInstance().request("api/auth/sign/card", params, new DefaultApiCallback<DailySign>() {

            @Override
            public void onError(ApiError error) {
                super.onError(error);
                loadFailed = true;
            }

            @Override
            public void onSuccess(DailySign dailySign) {
                super.onSuccess(dailySign);
                loadFailed = false;
                sign = dailySign;
                if (sign != null) {
                    // The image download starts only when the response carried a sign; its outcome
                    // comes back through onLoaded or onFailed below.
                    ImageDownloader.download(context, sign.getImg(), DailySignManager.this);
                }
            }
        });
    }

    @Override
    public void onFailed() {
        // When the image fails to load, the listener still gets the sign, only without a picture.
        if (listener != null) {
            listener.onSignLoaded(sign);
        }
    }

    @Override
    public void onLoaded(Bitmap result) {
        this.bitmap = result;
        if (listener != null) {
            listener.onSignImageLoaded(sign, result);
        }
    }

    public void setListener(SignListener listener) {
        this.listener = listener;
    }

    public void reset() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        loadFailed = false;
        sign = null;
        // Clearing the instance makes the next getInstance return a new, empty manager, while
        // callers that still hold this object keep its fields.
        instance = null;
    }

    public DailySign getSign() {
        return sign;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    public interface SignListener {

        void onSignLoaded(DailySign sign);

        void onSignImageLoaded(DailySign sign, Bitmap bitmap);

    }
}
