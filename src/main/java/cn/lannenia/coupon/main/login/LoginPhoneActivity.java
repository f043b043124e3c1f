/*
 * Takes a phone number and an SMS code and hands each login route to LoginPresenter. The presenter
 * answers through the LoginView methods below: onVerifyCodeSent or showMessage for a code request,
 * showHint for a failed login and hideLoading for a successful one. Taobao login first authorises
 * through TradeHelper and passes the session fields on. WeChat login sends an auth request to the
 * WeChat app and goes on only when a ResultHolder arrives over EventBus. fromTask is read once and
 * passed with each phone and Taobao login.
 */
package cn.lannenia.coupon.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.KeyboardListenRelativeLayout;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.ResultHolder;
import cn.lannenia.coupon.main.auth.TradeHelper;
import cn.lannenia.coupon.main.login.presenter.LoginPresenter;
import cn.lannenia.coupon.main.login.view.LoginView;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

import com.ali.auth.third.core.model.Session;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login by phone number and SMS verify code, with Taobao and WeChat login below. Opened by
 * LoginActivity with the extra "from_task". The views are bound by LoginPhoneActivity_ViewBinding.
 */
public class LoginPhoneActivity extends BaseActivity implements LoginView {
    EditText et_phone;
    EditText et_identify_code;
    TextView btn_identify;
    TextView tv_sec;
    ImageView ivClose;
    LoadingView loading;
    Button btn_login;
    KeyboardListenRelativeLayout root;
    LinearLayout llBottom;
    LinearLayout mLoginOther;
    LinearLayout mLoginLine;

    private boolean fromTask;
    private LoginPresenter presenter;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);
        // A missing extra counts as false.
        fromTask = getIntent().getBooleanExtra("from_task", false);
        presenter = new LoginPresenter(activity, this);
        // The registration is needed for onWXLoginEvent and lasts until onDestroy.
        EventBus.getDefault().register(this);
        // The other ways to log in make room for the keyboard.
        root.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // The bottom block with the other login ways is hidden while the keyboard shows
                // and comes back when it closes.
                llBottom.setVisibility(state == KEYBOARD_STATE_SHOW ? View.GONE : View.VISIBLE);
            }
        });
        // The keyboard opens on the phone field at once.
        CommonUtils.showKeyboard(getApplicationContext(), et_phone);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideSoftInput(this, getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer keeps onFinish from touching views after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /** The number typed, without spaces or a leading +86. */
    private String phone() {
        // Every space and every "+86" is removed, not just a leading one. Example: "+86 138 0013
        // 8000" becomes "13800138000".
        return et_phone.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");
    }

    void clickIdentify() {
        String phone = phone();
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(activity, R.string.phoneCanNotNull);
            et_phone.requestFocus();
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            CommonUtils.showToast(activity, R.string.errorPhoneNum);
            et_phone.requestFocus();
        } else {
            // The button stays disabled until the presenter answers: onVerifyCodeSent hides it,
            // and showMessage turns it back on.
            btn_identify.setClickable(false);
            btn_identify.setText(R.string.identify_ing);
            presenter.sendVerifyCode(phone);
        }
    }

    void clickLoginPhone() {
        String phone = phone();
        String code = et_identify_code.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(activity, R.string.phoneCanNotNull);
            et_phone.requestFocus();
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            CommonUtils.showToast(activity, R.string.errorPhoneNum);
            et_phone.requestFocus();
        } else if (TextUtils.isEmpty(code)) {
            CommonUtils.showToast(activity, R.string.canNotNull);
            et_identify_code.requestFocus();
        } else {
            // The spinner runs until showHint or hideLoading stops it.
            loading.startLoading();
            presenter.loginByVerifyCode(phone, code, fromTask);
        }
    }

    void clickLoginTb() {
        TradeHelper.loginThen(activity, new TradeHelper.TradeAuthCallback() {
            @Override
            public void onAuthSuccess(Session session) {
                StatisticsReporter.reportClick(activity, -101L, 80008);
                loading.startLoading();
                // The phone and Taobao routes both pass fromTask on to the presenter.
                presenter.loginByTb(session.nick, session.avatarUrl, session.openId, session.openSid, fromTask);
            }

            @Override
            public void onAuthNoSession() {
                // Authorised without a session: only a toast, and the spinner is not started.
                CommonUtils.showToast(activity, "登陆失败");
            }

            // An error does nothing here, leaving the screen as it was.
            @Override
            public void onAuthError() {
            }
        }, false);
    }

    void wxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        // Without the WeChat app, only a toast appears and no request is sent.
        if (api.isWXAppInstalled()) {
            api.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "qweqweqwe";
            api.sendReq(req);
            StatisticsReporter.reportClick(this, -401L, 80008);
            return;
        }
        CommonUtils.showToast(activity, R.string.WXNotInstalled);
    }

    /** The answer of the WeChat authorisation started by wxLogin. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginEvent(ResultHolder holder) {
        // Only "result_ok" goes on to loginByWx; any other result ends the attempt with a toast.
        if (TextUtils.equals("result_ok", holder.getResult())) {
            loading.startLoading();
            presenter.loginByWx();
        } else {
            // The spinner is stopped even if it was never started, which leaves it off either way.
            loading.stopLoading();
            CommonUtils.showToast(activity, "登陆失败");
        }
    }

    void agreement() {
        WebViewActivity.start(activity, "https://h5.coupon.example/agreement.html");
    }

    void close() {
        finish();
    }

    /** The verify code is sent: count 60 s down before another may be asked for. */
    @Override
    public void onVerifyCodeSent() {
        CommonUtils.showToast(activity, getString(R.string.identify_send_ok));
        btn_identify.setVisibility(View.GONE);
        tv_sec.setVisibility(View.VISIBLE);
        // The timer runs 60 s with a tick each second and replaces any earlier timer in the field.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down: for example, 42500 ms shows as "42" followed
                // by the unit string.
                tv_sec.setText((millisUntilFinished / 1000) + getString(R.string.sec));
            }

            @Override
            public void onFinish() {
                // When time is up, the button returns as "identify_again" and can be tapped.
                resetIdentifyButton();
            }
        }.start();
        et_identify_code.requestFocus();
    }

    private void resetIdentifyButton() {
        btn_identify.setText(R.string.identify_again);
        btn_identify.setClickable(true);
        btn_identify.setVisibility(View.VISIBLE);
        tv_sec.setVisibility(View.GONE);
    }

    /** The verify code could not be sent. */
    @Override
    public void showMessage(String msg) {
        // A failure cancels any running countdown, so the button is usable at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        resetIdentifyButton();
        CommonUtils.showToast(activity, msg);
    }

    /** A login failed, or succeeded with a message from the server. */
    @Override
    public void showHint(String msg) {
        loading.stopLoading();
        // An empty message stops the spinner without a toast.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(activity, msg);
        }
    }

    /** Logged in: a new user is asked for an invite code first. */
    @Override
    public void hideLoading() {
        loading.stopLoading();
        // A user with no invite code on record gets the invite screen, marked as coming from
        // login.
        if (!UserInfoStore.getInstance(this).hasInputCode()) {
            Intent intent = new Intent(this, InputInviteCodeActivity.class);
            intent.putExtra("isFromLogin", true);
            startActivity(intent);
        }
        // The screen closes after every successful login, whether or not the invite screen was
        // opened.
        finish();
    }
}
