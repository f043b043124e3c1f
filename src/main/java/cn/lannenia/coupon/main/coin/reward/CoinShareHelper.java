/*
 * Builds the invite share text and renders share-card images with the user's invite code or a
 * withdrawn amount drawn on them. Both public image entry points first request external-storage
 * write permission through RxPermissions, and on denial the callback gets onSaved(null). When
 * permission is granted, one path picks a random card background and draws the invite code using
 * the style at the same index of the parallel arrays. The other path loads an asset card chosen by
 * the amount and draws the amount, the 元 unit and the invite code. Both render through
 * BitmapTextOverlay and pass the result to BitmapSaver as a JPEG at StoragePaths.tempDir plus
 * shot.jpg.
 */
package cn.lannenia.coupon.main.coin.reward;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v4.app.ActivityCompat;
import android.text.TextPaint;
import android.text.TextUtils;

import rx.functions.Action1;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.util.BitmapSaver;
import cn.lannenia.coupon.util.BitmapSaver.SaveCallback;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.view.BitmapTextOverlay;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class CoinShareHelper {

    private static String appUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.lannenia.coupon";
    private static String totalTag = "<total>";

    /**
     * Per-card layout arrays, indexed by the same random index as cardBackgrounds, so all four
     * arrays must keep the same length and order. An x ratio of 0 means the text is centred
     * horizontally. The other values are fractions of the bitmap width (x), the height (baseline
     * y) and the height (text size).
     */
    public static float[] textXRatios = new float[]{0, 0, 2f / 15f, 0};
    public static float[] textYRatios = new float[]{0.5454545455f, 0.5614973262f, 9f / 11f, 13f / 22f};
    public static int[] textColors = new int[]{
            R.color.color_ff4059,
            R.color.color_333333,
            R.color.color_ffa725,
            R.color.color_00afba};
    public static float[] textSizeRatios = new float[]{0.0855615f, 0.0855615f, 0.0855615f, 0.080213904f};

    public static int[] cardBackgrounds = new int[]{
            R.drawable.invite_share_card_bg1,
            R.drawable.invite_share_card_bg2,
            R.drawable.invite_share_card_bg3,
            R.drawable.invite_share_card_bg4};

    /**
     * 默认分享文字
     */
    public static String buildShareText(Context context) {
        StringBuilder total = new StringBuilder();
        String text = "";
        String url = "";
        // Because text and url start empty, the default sentence and appUrl are what end up in the
        // message.
        if (TextUtils.isEmpty(text)) {
            text = "我又提现啦！点下商品就赚钱，我的已经到账了。一起来吧，";
        }
        if (TextUtils.isEmpty(url)) {
            url = appUrl;
        }
        total.append(text);

        // The invite-code part is added only when a share code is stored. The result is the
        // sentence, the optional code, a newline, the arrow line, another newline and then the
        // link.
        UserInfoStore store = UserInfoStore.getInstance(context);
        if (!TextUtils.isEmpty(store.getUserShareCode())) {
            total.append("下载填写我的邀请码：");
            total.append(store.getUserShareCode());
        }
        total.append("\n")
                .append("↓↓点击这里赚钱↓↓")
                .append("\n")
                .append(url);
        return total.toString();
    }

    private static TextPaint createDefaultPaint(Activity activity) {
        TextPaint tp = new TextPaint();
        tp.setAntiAlias(true);
        tp.setColor(ActivityCompat.getColor(activity, R.color.color_9d02df));
        return tp;
    }

    /**
     * An empty or "0" total selects the no-money card asset. Any other string, including "0.00",
     * selects the with-money card.
     */
    private static String getShareImageName(String total) {
        if (TextUtils.isEmpty(total) || TextUtils.equals("0", total)) {
            return "img_share_no_money.png";
        }
        return "img_share_have_money.png";
    }

    /**
     * Text size is a fixed fraction of the card height, for example about 93.5 px for a 1000 px
     * tall card. The gradient runs from (0,0) to (text width, text size), so it spans the measured
     * amount before drawAmountAndSave moves it onto the text.
     */
    private static TextPaint createAmountPaint(Activity activity, String total, int height) {
        float textSize = 0.093457945f * height;
        TextPaint paintAmount = new TextPaint();
        paintAmount.setTextSize(textSize);
        paintAmount.setAntiAlias(true);
        paintAmount.setTypeface(Typeface.createFromAsset(activity.getAssets(), "din_alternate_bold.ttf"));
        float length = paintAmount.measureText(total);
        int colorStart = ActivityCompat.getColor(activity, R.color.color_ff3149);
        int colorEnd = ActivityCompat.getColor(activity, R.color.color_9800e9);
        Shader shader = new LinearGradient(0, 0, length, textSize, new int[]{colorStart, colorEnd}, new float[]{0, 1}, Shader.TileMode.REPEAT);
        paintAmount.setShader(shader);
        return paintAmount;
    }

    /**
     * The amount and unit are skipped when total is empty or "0", which matches the no-money asset
     * chosen by getShareImageName.
     */
    private static void drawAmountAndSave(Activity activity, Bitmap bitmap, String total, SaveCallback callback) {
        BitmapTextOverlay overlay = new BitmapTextOverlay();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        if (!TextUtils.isEmpty(total) && !TextUtils.equals("0", total)) {
            TextPaint paintAmount = createAmountPaint(activity, total, height);
            float amountX = width * 0.101333335f;
            float amountY = height * 0.33271027f;
            // The shader is defined at the origin, so it is translated to the top-left of the
            // amount text (baseline minus text size). Without this, the gradient would not line up
            // with the digits.
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setTranslate(amountX, amountY - paintAmount.getTextSize());
            paintAmount.getShader().setLocalMatrix(shaderMatrix);
            overlay.addText(total, amountX, amountY, paintAmount);

            // The unit starts where the amount's measured width ends and shares its baseline. For
            // example, an amount at x 100 with width 180 puts 元 at x 280.
            float unitX = amountX + paintAmount.measureText(total);
            float unitY = amountY;
            TextPaint paint = createDefaultPaint(activity);
            paint.setTextSize(height * 0.054205608f);
            overlay.addText("元", unitX, unitY, paint);
        }

        // The invite code uses a fixed 82 px size whatever the card size. It is centred
        // horizontally at 57% of the height and is drawn only when a code is stored.
        TextPaint code = new TextPaint();
        code.setTextSize(82f);
        code.setColor(0xFFFFFFFF);
        code.setAntiAlias(true);
        code.setTypeface(Typeface.DEFAULT_BOLD);
        String userShareCode = UserInfoStore.getInstance(activity).getUserShareCode();
        if (!TextUtils.isEmpty(userShareCode)) {
            float codeX = (width - code.measureText(userShareCode)) / 2.0f;
            float codeY = height * 0.57009345f;
            overlay.addText(userShareCode, codeX, codeY, code);
        }

        // All queued texts are drawn in one pass, and the returned bitmap is the one that gets
        // saved.
        bitmap = overlay.drawTextsOn(bitmap);
        BitmapSaver.saveBitmapJpegAsync(bitmap, StoragePaths.tempDir + "shot.jpg", 100, callback);
    }

    /**
     * The permission result arrives asynchronously. On denial a null callback is skipped; on grant
     * the random default card is built.
     */
    public static void generateShareImage(final Activity activity, final SaveCallback callback) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            generateDefaultCard(activity, callback);
                        } else {
                            if (callback != null) {
                                callback.onSaved(null);
                            }
                        }
                    }
                });
    }

    /**
     * The stored invite code is the text drawn on the card. Any exception while building the card
     * is caught and answered with onSaved(null).
     */
    private static void generateDefaultCard(Activity activity, SaveCallback callback) {
        try {
            String code = UserInfoStore.getInstance(activity).getUserShareCode();
            if (TextUtils.isEmpty("")) {
                drawRandomCardAndSave(null, activity, code, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onSaved(null);
        }
    }

    private static void drawRandomCardAndSave(Bitmap bitmap, Activity activity,
                                              String total, SaveCallback callback) {
        // The index is uniform over 0..3 and selects background, colour, size and position
        // together.
        Random r = new Random();
        int index = r.nextInt(cardBackgrounds.length);

        // A supplied bitmap is used as is; the index still picks the text style.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), cardBackgrounds[index]);
        }

        int height = bitmap.getHeight();
        TextPaint paint = new TextPaint();
        paint.setColor(ActivityCompat.getColor(activity, textColors[index]));
        paint.setTextSize(textSizeRatios[index] * height);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        float textY = textYRatios[index] * height;
        float textX;
        // In the centred case, x = (bitmap width − text width) / 2, with the text width truncated
        // to int and integer division: a width of 600 and text of 201.7 give (600 − 201) / 2 =
        // 199. Otherwise x = ratio × width, so index 2 on a 600 px card gives 80.
        if (textXRatios[index] == 0) {
            int textWidth = (int) paint.measureText(total, 0, total.length());
            textX = (bitmap.getWidth() - textWidth) / 2;
        } else {
            textX = textXRatios[index] * bitmap.getWidth();
        }
        bitmap = new BitmapTextOverlay()
                .addText(total, textX, textY, paint)
                .drawTextsOn(bitmap);
        BitmapSaver.saveBitmapJpegAsync(bitmap, StoragePaths.tempDir + "shot.jpg", 100, callback);
    }

    /**
     * Uses the same permission flow as generateShareImage, but the card shows the given amount.
     */
    public static void generateShareImageWithText(final Activity activity, final String total, final SaveCallback callback) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            generateCardWithAmount(activity, total, callback);
                        } else {
                            if (callback != null) {
                                callback.onSaved(null);
                            }
                        }
                    }
                });
    }

    /**
     * If the asset can't be opened, bitmap stays null and drawAmountAndSave throws on it. The
     * outer catch then reports onSaved(null), checking callback for null first.
     */
    private static void generateCardWithAmount(Activity activity, String total, SaveCallback callback) {
        try {
            if (TextUtils.isEmpty("")) {
                Bitmap bitmap = null;
                try {
                    InputStream is = activity.getAssets().open(getShareImageName(total));
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                drawAmountAndSave(activity, bitmap, total, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onSaved(null);
            }
        }
    }
}
