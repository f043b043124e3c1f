/*
 * Shows the About screen: app name and version, an update indicator, and rows for partner email,
 * store rating, the user agreement and a manual update check. onCreate binds every row to the
 * single onClick dispatcher, which compares the tapped view against the stored fields. The update
 * state is shared through AppPrefs: checkForUpdate writes the newest known version code and name
 * there, and showUpdateIndicator reads them back to decide what the update row displays. Five
 * quick taps on the logo open a diagnostic dialog with package, channel, version, OS, model and
 * user id.
 */
package cn.lannenia.coupon.main.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.ChannelUtil;
import cn.lannenia.common.net.callback.DefaultApiCallback;
import cn.lannenia.common.net.error.ApiError;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.dialog.MessageDialog;
import cn.lannenia.coupon.main.fragment.main.MainPageRepository;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.UpdateBean;
import cn.lannenia.coupon.update.UpdateDialog;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.DeviceInfo;
import cn.lannenia.coupon.util.UserInfoStore;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as fields because onClick identifies the tapped row by reference equality against them.
     */
    private LinearLayout cooperateLayout, agreementLayout, ratingLayout, wechatLayout,updateLayout;
    private ETIconButtonTextView backButton;
    private ImageView logoView;
    private TextView titleText, versionText,updateText;

    /**
     * State for the hidden logo gesture: lastClickTime marks the start of the current burst of
     * taps, and clickCount counts the extra taps that land within clickInterval milliseconds of
     * that start.
     */
    long lastClickTime = 0;
    int clickCount = 0;
    final long clickInterval = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        cooperateLayout = (LinearLayout) findViewById(R.id.ll_about_hezuo); //商务合作
        cooperateLayout.setOnClickListener(this);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_agree);
        agreementLayout.setOnClickListener(this);
        ratingLayout = (LinearLayout) findViewById(R.id.ll_about_pingfen); //给个好评
        ratingLayout.setOnClickListener(this);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_about_weixin); //微信
        wechatLayout.setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version);
        DeviceInfo deviceInfo = new DeviceInfo(getApplicationContext());
        versionText.setText(getString(R.string.app_name) + deviceInfo.getVersionName()); //版本号
        logoView = (ImageView) findViewById(R.id.imageView2);
        logoView.setOnClickListener(this);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(getString(R.string.setting_about));

        updateLayout = (LinearLayout) findViewById(R.id.update);
        updateLayout.setOnClickListener(this);
        updateText = (TextView) findViewById(R.id.tv_update);
        showUpdateIndicator();
    }

    // 有新版本时显示新版本名和更新图标
    private void showUpdateIndicator() {
        // The stored code defaults to 0, so with nothing saved the installed version is never
        // lower and the row stays blank. For example, if version 10 is installed and 12 is stored,
        // the saved name and the update icon are shown.
        int versionCode = (int) AppPrefs.getInstance(this).getValue("update_code", 0);
        DeviceInfo deviceInfo = new DeviceInfo(this);
        if (deviceInfo.getVersionCode() < versionCode){
            String versionName = (String)AppPrefs.getInstance(this).getValue("update_name","");
            updateText.setText(versionName);
            updateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.update_icon,0,0,0);
        }else{
            updateText.setText("");
            updateText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

    }


    public void checkForUpdate() {
        // Disabled while the request runs so repeated taps cannot start overlapping checks; both
        // onSuccess and onError enable it again.
        updateLayout.setEnabled(false);
        new MainPageRepository(this).checkUpdate(AboutActivity.this, new DefaultApiCallback<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean updateBean) {
                super.onSuccess(updateBean);
                updateLayout.setEnabled(true);
                // Re-enabling happens before this early return, so a null result still leaves the
                // row tappable, with no dialog and no change to the stored values.
                if (updateBean == null) return;
                DeviceInfo device = new DeviceInfo(activity);
                int versionCode = device.getVersionCode();
                // Only a strictly higher server code counts as an update; an equal code falls
                // through to the no-update branch.
                if (updateBean.getVercode() > versionCode) {
                    UpdateDialog.checkAndShow(AboutActivity.this, getSupportFragmentManager(), updateBean,2);
                    // The newer version is saved so that showUpdateIndicator can show it on this and later
                    // visits.
                    AppPrefs.getInstance(activity).putValue("update_code", updateBean.getVercode());
                    AppPrefs.getInstance(activity).putValue("update_name", updateBean.getVername());
                }else{
                    // Clearing the saved code and name makes showUpdateIndicator hide any
                    // indicator left from an earlier check.
                    AppPrefs.getInstance(activity).putValue("update_code", 0);
                    AppPrefs.getInstance(activity).putValue("update_name", "");
                    MessageDialog dialog = new MessageDialog(activity);
                    dialog.setDialogTitle("无可用更新");
                    dialog.setContent("您已经是最新版本，无可用更新");
                    dialog.setCloseVisible(false);
                    dialog.setOkButton(R.string.btn_ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                    dialog.show();
                }
                // Runs after either branch so the update row reflects the values just written.
                showUpdateIndicator();
            }

            @Override
            public void onError(ApiError apiError) {
                super.onError(apiError);
                updateLayout.setEnabled(true);
            }
        });
    }

    /**
     * 用intent启动客户端邮箱
     */
    private void sendFeedbackEmail() {
        // If no mail app handles the mailto intent, startActivity throws
        // ActivityNotFoundException; it is caught and printed, so the tap then does nothing.
        try {
            Uri uri = Uri.parse("mailto:contact@mail.example");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        if (view == logoView) {
            long nowTime = System.currentTimeMillis();
            // The window is counted from the first tap of a burst, because lastClickTime only
            // moves when a tap comes later than clickInterval. Taps at 0, 200, 400, 600 and 800 ms
            // give counts 0, 1, 2, 3, 4; a tap at 1100 ms starts a new burst.
            if (nowTime - lastClickTime > clickInterval) {
                lastClickTime = nowTime;
                clickCount = 0;
            } else {
                clickCount++;
            }
            // Equality means the dialog opens only on the fifth tap; a sixth tap in the same
            // window raises the count to 5 and opens nothing.
            if (clickCount == 4) {
                MessageDialog dialog = new MessageDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setDismissOnTouch(false);
                dialog.setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                dialog.setDialogTitle("信息");
                DeviceInfo device = new DeviceInfo(this.getApplicationContext());

                // Each value is on its own line with a label so it can be read out or copied from
                // the dialog.
                dialog.setContent(
                        "pkg：" + getPackageName() + "\n" +
                                "channel：" + ChannelUtil.getChannel(this.getApplicationContext()) + "\n" +
                                "versionName:" + device.getVersionName() + "\n" +
                                "versionCode:" + device.getVersionCode() + "\n" +
                                "OS_version:" + device.getOsVersionCode() + "\n" +
                                "PhoneModel:" + DeviceInfo.getModel() + "\n" +
                                "UID:" + UserInfoStore.getInstance(this).getUid()
                );
                dialog.show();
            }
        } else if (view == backButton) {
            finish();

        } else if (view == cooperateLayout) {
            sendFeedbackEmail();
        } else if (view == ratingLayout) {
            Uri uri = null;
            try {
                // The market scheme is handed to whatever app-store app is installed; without one,
                // startActivity throws and the exception is only printed.
                uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == agreementLayout) {
            // The agreement page opens inside the app's own web view rather than an external
            // browser.
            WebViewActivity.start(this, "https://h5.example/agreement.html");
        }else if (view == updateLayout){
            checkForUpdate();
        }

    }

}
