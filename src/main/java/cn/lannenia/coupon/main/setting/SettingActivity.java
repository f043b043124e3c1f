/*
 * Runs the settings screen for the signed-in user. It covers the avatar, nickname, sex,
 * phone/tb/WeChat bindings, the WeChat account, notification status, cache clearing and logout.
 * refreshUi reads each shown value from UserInfoStore; edits are written to the store first and
 * then sent through SettingPresenter. The presenter reports back through the three listener
 * interfaces this activity implements. hideLoading and the EmptyBeanC and CountFlagHolder events
 * re-run refreshUi. Changing the avatar chains two activities for result (picture picker, then
 * system crop into photoPath) before the upload, and the EventBus registration in onCreate is
 * paired with the unregister in onDestroy.
 */
package cn.lannenia.coupon.main.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.NotificationHelper;
import cn.lannenia.common.cache.CacheManager;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.config.StoragePaths;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.DialogForEditText;
import cn.lannenia.coupon.dialog.DialogForWxAccountText;
import cn.lannenia.coupon.dialog.MessageDialog;
import cn.lannenia.coupon.dialog.NotificationDialog;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.event.EmptyBeanC;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.event.ResultHolder;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.login.SelectSexActivity;
import cn.lannenia.coupon.main.setting.callback.SettingActionListener;
import cn.lannenia.coupon.main.setting.callback.SettingChangeListener;
import cn.lannenia.coupon.main.setting.callback.SettingEventListener;
import cn.lannenia.coupon.main.setting.presenter.SettingPresenter;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.view.ETNetImageView;

import com.ali.auth.third.core.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity implements SettingChangeListener, SettingActionListener, SettingEventListener {

    /**
     * Rebuilt on every refreshUi call, so it exists only after onCreate has run refreshUi once;
     * every later user action uses the latest instance.
     */
    private SettingPresenter presenter;
    /**
     * Singleton user store, fetched in refreshUi; the dialogs write edits here before calling the
     * presenter, so the next refresh already shows the new value.
     */
    private UserInfoStore userInfo;
    /**
     * Created lazily on the first nickname edit and reused for later opens.
     */
    private DialogForEditText nickDialog;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.loading)
    LoadingView loading;
    @BindView(R.id.ll_touxiang)
    LinearLayout ll_touxiang;


    @BindView(R.id.ll_nick)
    LinearLayout ll_nick;
    @BindView(R.id.line0)
    ImageView line0;
    @BindView(R.id.line1)
    ImageView line1;
    @BindView(R.id.img_touxiang)
    ETNetImageView img_touxiang;
    @BindView(R.id.tv_nick)
    TextView tv_nick;

    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.tv_msg_status)
    TextView tv_msg_status;
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;
    @BindView(R.id.tv_bind_phone_state)
    TextView tv_bind_phone;
    @BindView(R.id.tv_bind_tb_state)
    TextView tv_bind_tb;
    @BindView(R.id.btn_logout)
    TextView btn_logout;
    @BindView(R.id.img_bind_tb)
    ImageView img_bind_tb;
    @BindView(R.id.img_bind_phone)
    ImageView img_bind_phone;
    @BindView(R.id.tv_bind_weixin_state)
    TextView tvBindWeixinState;
    @BindView(R.id.img_bind_weixin)
    ImageView imgBindWeixin;
    @BindView(R.id.tv_wx_code)
    TextView tvWxCode;
    @BindView(R.id.img_wx_code)
    ImageView imgWxCode;
    @BindView(R.id.line3)
    ImageView line3;
    @BindView(R.id.layout_wx_code)
    LinearLayout layoutWxCode;

    /**
     * Tells the shared nickListener which edit was confirmed; only nickRequestCode is handled
     * there, so any other value makes a confirm do nothing.
     */
    private int requestCode;

    /**
     * Matched by the nickname dialog; the album and crop codes below are passed to
     * startActivityForResult and matched in onActivityResult, next to the literal 1000 used for
     * sex selection.
     */
    private final int nickRequestCode = 333;
    private final int albumRequestCode = 555;
    private final int cropRequestCode = 666;
    private AppPrefs prefHelper;

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes before refreshUi because refreshUi reads and changes the bound view
        // fields.
        setContentView(R.layout.layout_setting);
        prefHelper = AppPrefs.getInstance(activity);
        // Registration lets the three @Subscribe methods receive events until onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        refreshUi();
    }

    /**
     * Opens the editor prefilled with text and records requestCode, so the shared listener knows
     * which value is being confirmed.
     */
    private void showNickDialog(int requestCode, String text) {
        if (nickDialog == null) {
            nickDialog = new DialogForEditText(activity);
        }
        this.requestCode = requestCode;
        nickDialog.setConfirmListener(nickListener);
        nickDialog.setContentText(text);
        nickDialog.setTitle(R.string.user_nick);
        nickDialog.show();
    }

    DialogForEditText.TextInputListener nickListener = new DialogForEditText.TextInputListener() {

        @Override
        public void onConfirm(DialogForEditText dialog, String message) {
            // If GBK encoding throws, length stays 0, the byte check below is skipped and only the
            // 20-character check applies.
            int length = 0;
            switch (requestCode) {
                case nickRequestCode:
                    try {
                        // GBK uses 2 bytes for a Chinese character and 1 for ASCII, so the 20-byte
                        // cap allows 10 Chinese or 20 Latin characters; "张三abc" is 4+3 = 7 bytes
                        // and passes.
                        length = message.getBytes("gbk").length;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(message)) {
                        CommonUtils.showToast(SettingActivity.this.activity, R.string.canNotNull);
                    } else if (length != 0 && length > 20) {
                        CommonUtils.showToast(SettingActivity.this.activity, R.string.too_long_nick_name);
                    } else if (message.length() > 20) {
                        CommonUtils.showToast(SettingActivity.this.activity, R.string.wrongName);
                    } else {

                        // An unchanged name skips the store write, the server call and the event,
                        // but still closes the dialog.
                        if (!tv_nick.getText().toString().trim().equals(message)) {

                            tv_nick.setText(message);
                            // The store is updated locally, then only nick_name and uid go to the
                            // presenter; EnabledHolder is posted so that other subscribers can
                            // react to the change.
                            userInfo.setNickName(message);
                            Map<String, Object> map = new HashMap<>();
                            map.put("nick_name", message);
                            map.put("uid", userInfo.getUid());
                            presenter.updateUser(map);
                            EventBus.getDefault().post(new EnabledHolder());
                        }
                        // Only valid input reaches this line; every error path shows a toast and
                        // leaves the dialog open for correction.
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    private DialogForWxAccountText dialogText;
    DialogForWxAccountText.WxAccountInputListener wxListener = new DialogForWxAccountText.WxAccountInputListener() {
        @Override
        public void onConfirm(DialogForWxAccountText dialog, String message) {
            // Empty input shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(message)) {
                CommonUtils.showToast(SettingActivity.this.activity, R.string.canNotNull);
                return;
            }
            if (!tvWxCode.getText().toString().trim().equals(message)) {

                tvWxCode.setText(message);
                userInfo.setWxAccount(message);
                Map<String, Object> map = new HashMap<>();
                // Unlike the nickname update, this map carries no uid, only wx_account.
                map.put("wx_account", message);

                presenter.updateUser(map);
            }
            dialog.dismiss();
        }
    };

    /**
     * Rebinds every view from UserInfoStore and recreates the presenter. It is called from
     * onCreate, hideLoading, onSwitchChanged and both event handlers, so it must give the same
     * result when run repeatedly.
     */
    private void refreshUi() {

        // The first refresh picks a timestamped file name; hideLoading picks a new one afterwards,
        // so every crop writes to its own file.
        if (photoPath == null) {
            photoPath = StoragePaths.tempDir + System.currentTimeMillis() + ".jpg";
        }
        // When not ready, the avatar, nickname, WeChat account and logout rows and their
        // separators are hidden. The binding rows stay visible, and their clicks route to goLogin.
        if (LocationChecker.isLocationReady(getApplicationContext())) {
            btn_logout.setVisibility(View.VISIBLE);
            ll_touxiang.setVisibility(View.VISIBLE);
            ll_nick.setVisibility(View.VISIBLE);
            line0.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            layoutWxCode.setVisibility(View.VISIBLE);
        } else {
            ll_touxiang.setVisibility(View.GONE);
            ll_nick.setVisibility(View.GONE);
            btn_logout.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            layoutWxCode.setVisibility(View.GONE);
        }

        presenter = new SettingPresenter(activity, this, this, this);
        userInfo = UserInfoStore.getInstance(activity);
        tvTitle.setText(getString(R.string.setting));
        img_touxiang.setDisplayMode(2);
        // An empty avatar shows the default drawable; the same drawable is the placeholder while a
        // URL loads.
        if (TextUtils.isEmpty(userInfo.getAvatar())) {
            img_touxiang.setImageResource(R.drawable.profile_img_head_default);
        } else {
            img_touxiang.loadImage(userInfo.getAvatar(), R.drawable.profile_img_head_default);
        }


        // Each binding row follows one rule: an empty value shows the not-bound text with the
        // img_bind_ icon visible, and a stored value shows itself with the icon hidden.
        if (TextUtils.isEmpty(userInfo.getMobilePhone())) {
            tv_bind_phone.setText(R.string.noBind);
            img_bind_phone.setVisibility(View.VISIBLE);
        } else {
            tv_bind_phone.setText(userInfo.getMobilePhone());
            img_bind_phone.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfo.getTbNickName())) {
            tv_bind_tb.setText(R.string.noBind);
            img_bind_tb.setVisibility(View.VISIBLE);
        } else {
            tv_bind_tb.setText(userInfo.getTbNickName());
            img_bind_tb.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(userInfo.getWxNickName())) {
            tvBindWeixinState.setText(R.string.noBind);
            imgBindWeixin.setVisibility(View.VISIBLE);
        } else {
            tvBindWeixinState.setText(userInfo.getWxNickName());
            imgBindWeixin.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(userInfo.getWxAccount())) {
            tvWxCode.setText(R.string.input_wx_code_tips);
            imgWxCode.setVisibility(View.VISIBLE);
        } else {
            tvWxCode.setText(userInfo.getWxAccount());
            imgWxCode.setVisibility(View.GONE);
        }


        // Nickname fallback order is nick name, tb nick name, phone, then blank; a user with only
        // a phone number sees that number as the nickname.
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            tv_nick.setText(userInfo.getNickName());
        } else if (!TextUtils.isEmpty(userInfo.getTbNickName())) {
            tv_nick.setText(userInfo.getTbNickName());
        } else if (!TextUtils.isEmpty(userInfo.getMobilePhone())) {
            tv_nick.setText(userInfo.getMobilePhone());
        } else {
            tv_nick.setText("");
        }

        updateSex(false);
    }

    /**
     * Crop output file. Set on the first refresh and replaced in hideLoading; read by doCropPhoto
     * (to create its folder), cropPhoto (output URI) and the crop result branch (file to upload).
     */
    private String photoPath;

    /**
     * Called from onResume, so returning from the system notification settings updates the label.
     */
    private void refreshMsgStatus() {
        if (NotificationHelper.isNotificationEnabled(getApplicationContext())) {
            tv_msg_status.setText(getString(R.string.notifications_enabled));
        } else {
            tv_msg_status.setText(getString(R.string.notifications_disabled));
            long current_time = System.currentTimeMillis();
            // 1000*60*60*72 ms = 259,200,000 ms, i.e. 72 hours; the time is saved before showing,
            // so the reminder dialog appears at most once per 72 hours.
            if (current_time - prefHelper.getLastNotificationDialogTime() > 1000 * 60 * 60 * 72l) {
                prefHelper.setLastNotificationDialogTime(current_time);
                new NotificationDialog(activity).show();
            }
        }
    }

    @OnClick({R.id.ll_touxiang})
    void doCropPhoto() {
        try {
            File file = new File(photoPath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            Intent intent = new Intent(activity, SelectLocalPicturesActivity.class);
            startActivityForResult(intent, albumRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ll_nick)
    void inputNick() {
        showNickDialog(nickRequestCode, tv_nick.getText().toString().trim());
    }

    /**
     * A stored sex of 1 shows "男"; every other value shows "女".
     */
    private void updateSex(boolean update) {
        if (userInfo.getSex() == 1) {
            tv_sex.setText("男");
        } else {

            tv_sex.setText("女");
        }
    }

    @Override
    public void onAccountChanged(String json) {
        loading.stopLoading();
        CommonUtils.showToast(activity, json);
    }

    @Override
    public void onSwitchChanged(boolean on) {
        loading.stopLoading();
        if (!on) {
            imgBindWeixin.setVisibility(View.GONE);
            CommonUtils.showToast(activity, getString(R.string.bindSuccess));
            refreshUi();
            EventBus.getDefault().post(new EnabledHolder());
        }
    }

    @Override
    public void onTextChanged(String json) {
        loading.stopLoading();
        AnalyticsDataAPI.sharedInstance(this).logout();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Starts the system crop action on the picked file, asking for a 1:1 square of 400×400 written
     * to photoPath instead of returned as data. The FileProvider URI plus the read grant let the
     * crop app open the source file.
     */
    public void cropPhoto(String path) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), activity.getPackageName() + ".fileProvider", new File(path)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 400);
            intent.putExtra("outputY", 400);
            intent.putExtra("output", Uri.parse("file://" + photoPath));
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("return-data", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Its result comes back under cropRequestCode; if no app handles the action, the
            // exception is printed and nothing else happens.
            startActivityForResult(intent, cropRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode == -1) {
            if (requestCode == 1000) {
                // 1000 matches selectSex's request code; updateSex re-reads the sex from the
                // store.
                updateSex(true);
            } else if (requestCode == albumRequestCode) {
                if (data != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("pictures");
                    if (list != null && list.size() > 0) {
                        // Only the first picked picture is used. This local shadows the field: it
                        // is the crop source, while the output still goes to the field photoPath.
                        String photoPath = list.get(0);
                        cropPhoto(photoPath);
                    }
                }
            } else if (requestCode == cropRequestCode) {
                // The field photoPath is the crop output; the upload runs only if the crop app
                // actually wrote that file.
                File file = new File(photoPath);
                if (file.exists()) {
                    presenter.uploadAvatar(userInfo.getUid(), file);
                }
            }
        }
    }

    @OnClick(R.id.ll_msg_receive)
    void clickNotification() {
        NotificationHelper.openNotificationSettings(this);
    }

    @Override
    public void onValueSelected(String json) {
        CommonUtils.showToast(activity, json);
    }

    @OnClick(R.id.ll_clear)
    void clear() {
        // A new cached pool per click runs the clearing off the main thread; the toast is posted
        // back with runOnUiThread.
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CacheManager.getInstance().clearCache(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(getApplication(), R.string.clean_cache_suc);
                    }
                });
            }
        });
    }

    @OnClick(R.id.ll_about)
    void about() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @Override
    public void hideLoading() {
        refreshUi();
        photoPath = StoragePaths.tempDir + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public void onLoggedOut() {
        loading.stopLoading();
        AnalyticsDataAPI.sharedInstance(this).logout();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }


    @OnClick(R.id.btn_logout)
    void logout() {
        // Cancel only closes the dialog; OK starts the spinner and calls presenter.logout, whose
        // result arrives in onLoggedOut.
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setDialogTitle("退出登录");
        dialog.setContent(activity.getString(R.string.logout_tips));
        dialog.setOkButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.startLoading();
                presenter.logout();
            }
        });
        dialog.setCancelButton(R.string.btn_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }


    @OnClick({R.id.ll_sex})
    void selectSex() {
        startActivityForResult(new Intent(SettingActivity.this, SelectSexActivity.class), 1000);
    }

    @OnClick(R.id.layout_bind_phone)
    void bindPhone() {
        // Not ready sends the user to login; an already bound phone makes the click do nothing.
        if (LocationChecker.isLocationReady(activity)) {
            if (TextUtils.isEmpty(userInfo.getMobilePhone())) {
                startActivity(new Intent(activity, BindPhoneActivity.class));
            }
        } else {
            goLogin();
        }
    }


    /**
     * Unlike the logout paths, this keeps the settings screen on the back stack.
     */
    private void goLogin() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.layout_bind_tb)
    void bindTb() {

        if (LocationChecker.isLocationReady(activity)) {
            // Binds only when no tb openid is stored. After TradeHelper authorises, the session's
            // nick, avatar URL, openId and openSid go to presenter.bindWx behind the spinner; an
            // auth error is ignored and a missing session shows a failure toast.
            if (TextUtils.isEmpty(userInfo.getTbOpenid())) {
                TradeHelper.loginThen(activity, new TradeHelper.TradeAuthCallback() {
                    @Override
                    public void onAuthError() {

                    }

                    @Override
                    public void onAuthNoSession() {
                        CommonUtils.showToast(SettingActivity.this.activity, "绑定失败");
                    }

                    @Override
                    public void onAuthSuccess(Session session) {
                        // 走绑定
                        loading.startLoading();
                        presenter.bindWx(session.nick, session.avatarUrl, session.openId, session.openSid);
                    }
                }, false);
            }
        } else {
            goLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyBeanC item) {
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMsgStatus();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultHolder result) {
        // A refused or failed WeChat authorisation leaves the binding as it is.
        if (result == null || !TextUtils.equals("result_ok", result.getResult())) {
            return;
        }

        // bindWeixin sets mode to 2 before sending its request, so only a result that follows that
        // request starts the binding refresh here.
        if (MainApplication.mode == 2) {
            loading.startLoading();
            presenter.refreshWxBinding();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagHolder result) {
        refreshUi();
    }

    /**
     * Needs the WeChat app installed, otherwise it shows a toast. It sets MainApplication.mode = 2
     * before sending the auth request, because onEvent(ResultHolder) checks that value, and asks
     * for the snsapi_userinfo scope.
     */
    public void bindWeixin() {

        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        boolean installed = api.isWXAppInstalled();
        if (installed) {
            MainApplication.mode = 2;
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "qweqweqwe";

            api.sendReq(req);
        } else {
            CommonUtils.showToast(this, R.string.WXNotInstalled);
        }

    }

    @OnClick({R.id.layout_bind_weixin, R.id.layout_wx_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_bind_weixin:
                if (LocationChecker.isLocationReady(activity)) {
                    if (TextUtils.isEmpty(userInfo.getWxOpenId())) {
                        bindWeixin();
                    }
                } else {
                    goLogin();
                }
                break;
            case R.id.layout_wx_code:
                showWxDialog();
                break;
        }
    }


    /**
     * Reuses one dialog instance and prefills it with the stored WeChat account each time it
     * opens.
     */
    private void showWxDialog() {
        if (dialogText == null) {
            dialogText = new DialogForWxAccountText(activity);
        }
        dialogText.setListener(wxListener);
        dialogText.setInputText(userInfo.getWxAccount());
        dialogText.setTitle(R.string.user_nick);
        dialogText.show();
    }


}
