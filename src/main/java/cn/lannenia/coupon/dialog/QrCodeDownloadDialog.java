/*
 * Shows the app-download QR drawable as the whole content of a background-less dialog that closes
 * when the user touches outside it.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import cn.lannenia.coupon.R;

public class QrCodeDownloadDialog extends Dialog {
    private Context context;

    public QrCodeDownloadDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        setCanceledOnTouchOutside(true);
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.qr_download_app);
        setContentView(imageView);
    }
}
