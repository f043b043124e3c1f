package cn.lannenia.coupon.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on a download notification: asks whether to stop the download, or to restart
 * a failed one (the question comes in "message"). Yes hands "netUrl" back to
 * DownloadMarketService, which stops or restarts that task; either answer closes the screen.
 */
public class DialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String netUrl = getIntent().getStringExtra("netUrl");
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra("message"))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("action_notification_dialog");
                        intent.setPackage(getPackageName());
                        intent.putExtra("netUrl", netUrl);
                        sendBroadcast(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
