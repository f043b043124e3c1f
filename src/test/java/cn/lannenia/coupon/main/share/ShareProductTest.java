/*
 * Checks sharing one product: shareScreen opens its detail from the home feed, taps share and
 * waits for the share screen, which each test then drives. The share text is matched against a
 * fixed pattern and against what decodeQr reads back from the card's QR image with ZXing, so the
 * text and the code must stay in step, including after the commission box is ticked. Other tests
 * round-trip the screen's intent through a Parcel, and walk the share dialog's channels, the
 * picked picture files and the viewer's save.
 */
package cn.lannenia.coupon.main.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.StartApp;
import cn.lannenia.coupon.main.CatalogueTest;
import cn.lannenia.coupon.main.detail.ShareDetailActivity;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;
import cn.lannenia.coupon.share.ShareDialog;
import cn.lannenia.coupon.view.imageviewer.ImageViewer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a product from its detail: the share text, the card with its QR code, pictures, channels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareProductTest extends CatalogueTest {

    /** The share screen of 卡通磁吸手机壳, reached from the home feed through its detail's share button. */
    private static Activity shareScreen() throws Exception {
        Activity detail = tap(start(), "卡通磁吸手机壳");
        detail.findViewById(R.id.share_area).performClick();
        Activity share = StartApp.runOn();
        for (int i = 0; i < 5 && !(share instanceof ShareDetailActivity); i++) {
            share = StartApp.runOn();   // the share link comes, then the card is drawn
        }
        // If the share screen never appears within five rounds, the message names the activity
        // that was reached instead.
        assertTrue(String.valueOf(share), share instanceof ShareDetailActivity);
        return share;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Copies the ImageView's bitmap into an ARGB int array, binarizes it with HybridBinarizer and
     * decodes it with QRCodeReader; decode throws if it finds no readable code, which fails the
     * test.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    @Test
    public void theShareTextHoldsTitlePricesAndPasswordAndTheCardsQrCodeDecodesToIt() throws Exception {
        Activity share = shareScreen();
        String shareText = text(share, R.id.tv_tkl_copy);
        // The pattern fixes the prices 74.00 and 39.00 and a separator line with two leading
        // spaces. The password varies, so only its shape is checked: TK followed by letters or
        // digits, between ￥ signs.
        assertTrue(shareText, shareText.matches("【在售价】 74\\.00元\n【抢购价】 39\\.00元\n  -----------------\n"
                + "  长按复制这条信息￥TK[0-9A-Za-z]+￥打开【手机淘宝】即可购买"));
        assertEquals("卡通磁吸手机壳", text(share, R.id.tv_product_title));
        assertEquals(shareText, decodeQr(share.findViewById(R.id.iv_qr)));

        share.findViewById(R.id.tv_copy_tkl).performClick();
        StartApp.runOn();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the title, a newline, and then the share text.
        assertEquals("卡通磁吸手机壳\n" + shareText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已成功复制淘口令", ShadowToast.getTextOfLatestToast());

        // the box adds the saving line with the commission; the card's QR code follows
        share.findViewById(R.id.cb_show_wlsq).performClick();
        String withCommission = text(share, R.id.tv_tkl_copy);
        // The added line must sit directly after the price line.
        assertTrue(withCommission, withCommission.contains("【抢购价】 39.00元\n【下载乐购助手最高再省】1.95元\n"));
        // The QR code is redrawn from the new text, not kept from before.
        assertEquals(withCommission, decodeQr(share.findViewById(R.id.iv_qr)));
    }

    @Test
    public void theShareScreensProductWithItsPicturesSurvivesTheParcelAndroidMakesOfIt() throws Exception {
        Parcel parcel = Parcel.obtain();
        shareScreen().getIntent().writeToParcel(parcel, 0);
        // Rewinds to the start, since reading would otherwise begin past the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Setting the class loader lets getParcelableExtra find ProductDetail when it unparcels
        // the extras.
        copy.setExtrasClassLoader(ProductDetail.class.getClassLoader());
        ProductDetail detail = copy.getParcelableExtra("args");
        assertTrue(detail.getPics().get(0).url.contains("_detail_1.png"));
    }

    @Test
    public void theCardAndPickedPicturesGoToEachChannelAndTheCardIsSaved() throws Exception {
        Activity share = shareScreen();
        // the drawn card, picked already, and the product's four pictures to pick from
        assertTrue(((CheckBox) share.findViewById(R.id.cb_shot)).isChecked());
        RecyclerView pictures = share.findViewById(R.id.rc_pics);
        // Four product pictures; ticking the second one adds it to the card that is already
        // picked, which is why two image paths reach the dialog.
        assertEquals(4, pictures.getAdapter().getItemCount());
        pictures.getChildAt(1).findViewById(R.id.checkbox).performClick();
        share.findViewById(R.id.tv_share_pics).performClick();
        StartApp.runOn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ShareDialog && dialog.isShowing());
        // shareManager is static on ShareDialog; each path it holds must be a file with content.
        assertEquals(2, ShareDialog.shareManager.imagePaths.size());
        for (String path : ShareDialog.shareManager.imagePaths) {
            assertTrue(path, new File(path).length() > 0);
        }

        // no share app is installed here: each channel reports it as the app does, "other" hands the text on
        int[] channels = {R.id.ll_wxpy, R.id.ll_wx_pyq, R.id.ll_qq, R.id.ll_qzone, R.id.ll_sina};
        String[] reports = {"微信未安装", "微信未安装", "系统未安装QQ客户端", "系统未安装QQ客户端", "您还没有安装微博"};
        for (int i = 0; i < channels.length; i++) {
            // channels and reports pair by index; the dialog is shown again before each click so
            // every channel is tapped on a visible dialog.
            dialog.show();
            dialog.findViewById(channels[i]).performClick();
            StartApp.runOn();
            assertEquals(reports[i], ShadowToast.getTextOfLatestToast());
        }
        dialog.show();
        dialog.findViewById(R.id.ll_other).performClick();
        Intent other = nextStarted();
        assertEquals(Intent.ACTION_SEND, other.getAction());
        // The text handed on must contain the share text currently on screen.
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).contains(text(share, R.id.tv_tkl_copy)));

        // the card opens in the viewer, which saves it to the gallery
        share.findViewById(R.id.iv_shot).performClick();
        Activity viewer = StartApp.runOn();
        assertTrue(String.valueOf(viewer), viewer instanceof ImageViewer);
        viewer.findViewById(R.id.tv_down_img).performClick();
        StartApp.runOn();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // listFiles returns null if the folder was never created, so a missing save fails here
        // with NullPointerException rather than a count.
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera").listFiles();
        assertEquals(1, saved.length);
    }
}
