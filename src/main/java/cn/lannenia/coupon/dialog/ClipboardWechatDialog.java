package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;

public class ClipboardWechatDialog extends Dialog implements View.OnClickListener {

    private View contentView;
    private Context context;
    private TextView okButton, cancelButton;

    public ClipboardWechatDialog(Context context) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_public_account, null);
        // -1 is MATCH_PARENT for both width and height, so the inflated view fills the window
        // sized below.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        Window window = getWindow();
        // Clearing the decor view's padding together with the explicit width and height below lets
        // the content reach the screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 14) {
            window.setDimAmount(0.6f);
        }
        layoutParams.width = MainApplication.screenWidth;
        layoutParams.height = MainApplication.screenHeight;
        window.setAttributes(layoutParams);
        setContentView(contentView);
        // A touch outside does not close the dialog, so it closes only through the two buttons or
        // the back key.
        setCanceledOnTouchOutside(false);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == cancelButton){
            dismiss();
        } else if(view == okButton){
            try{
                // The clipboard is written before the launch, so the text stays copied even if no
                // app handles the URI.
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, "示例公众号");
                clipboardManager.setPrimaryClip(mClipData);
                Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://"));
                // NEW_TASK is needed because the stored context need not be an Activity.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dismiss();
            }
        }
    }
}
