package cn.lannenia.coupon.share.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.lannenia.coupon.share.ShareManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Shares to WeChat through the open SDK (IWXAPI.sendReq). scene is WeChat's scene: 0 friends,
 * 1 moments, 2 favourites. With a link the message is a web-page card (title, body and a
 * thumbnail of the share image); without one it is the share image. channelType 2 makes
 * prepareShare resolve the share image to a local file. Without a WXEntryActivity no result comes
 * back from WeChat, so only a failed hand-off is reported.
 */
public class WxApiShare extends ShareProcessor {
    private static final int THUMB_SIZE = 120;
    final int scene;

    public WxApiShare(int scene, ShareManager manager, int sourceType) {
        super(manager, sourceType);
        this.scene = scene;
        channelType = 2;
    }

    @Override
    public boolean canShare() {
        if (wxApi != null && wxApi.isWXAppInstalled()) {
            return true;
        }
        if (listener != null) {
            listener.onError(404, "系统未安装微信客户端");
        }
        return false;
    }

    @Override
    public void doShare() {
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wx" + System.currentTimeMillis();
        req.message = buildMessage(manager.shareImagePath);
        req.scene = scene;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!wxApi.sendReq(req) && listener != null) {
                    listener.onError(-1, "分享失败");
                }
            }
        });
    }

    WXMediaMessage buildMessage(String imagePath) {
        if (TextUtils.isEmpty(url)) {
            return imageMessage(imagePath);
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = body;
        message.thumbData = thumbData(imagePath);
        return message;
    }

    static WXMediaMessage imageMessage(String imagePath) {
        WXImageObject image = new WXImageObject();
        image.setImagePath(imagePath);
        WXMediaMessage message = new WXMediaMessage(image);
        message.thumbData = thumbData(imagePath);
        return message;
    }

    /** A JPEG of at most THUMB_SIZE px a side, or null when the file cannot be decoded. */
    static byte[] thumbData(String imagePath) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }
}
