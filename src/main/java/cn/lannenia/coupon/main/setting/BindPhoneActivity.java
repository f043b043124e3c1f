/*
 * Binds a phone number to the current account in two steps: first request a verification code,
 * then submit the number with that code. LoginPresenter sends the code and reports back through
 * onVerifyCodeSent, which starts a 60-second IdentifyCountDownTimer that hides the send button and
 * shows the seconds left. SettingPresenter performs the binding. On success onSwitchChanged posts
 * two EventBus events and closes the screen; failures reach showMessage, which hides the loading
 * view and ends the countdown early. The phone field, the timer and the loading view are shared
 * across these callbacks.
 */
package cn.lannenia.coupon.main.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.EmptyBeanC;
import cn.lannenia.coupon.event.EnabledHolder;
import cn.lannenia.coupon.main.login.presenter.LoginPresenter;
import cn.lannenia.coupon.main.login.view.LoginView;
import cn.lannenia.coupon.main.setting.callback.SettingChangeListener;
import cn.lannenia.coupon.main.setting.presenter.SettingPresenter;
import cn.lannenia.coupon.util.CommonUtils;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, LoginView, SettingChangeListener {

    /**
     * Two presenters with separate jobs: bindPresenter submits the binding, and identifyPresenter
     * only sends the verification code.
     */
    private SettingPresenter bindPresenter;
    private LoginPresenter identifyPresenter;

    /**
     * 验证码倒数计时器类
     */
    private IdentifyCountDownTimer countDownTimer;

    private TextView  nextButton;

    private EditText phoneEdit, codeEdit;

    private TextView identifyButton, countdownText;
    /**
     * Holds the last number that passed validation, set both before sending a code and before
     * binding.
     */
    private String phone = "";

    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account_phone);

        bindPresenter = new SettingPresenter(activity, this);
        identifyPresenter = new LoginPresenter(activity, this);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        phoneEdit.addTextChangedListener(textWatcher);
        codeEdit = (EditText) findViewById(R.id.et_identify_code);
        codeEdit.addTextChangedListener(textWatcher);
        // Both fields get the phone keypad, since the code is entered as digits.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        CommonUtils.showKeyboard(getApplicationContext(), phoneEdit);

        nextButton = (TextView) findViewById(R.id.btn_next);
        ETIconButtonTextView backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        identifyButton = (TextView) findViewById(R.id.btn_identify);

        countdownText = (TextView) findViewById(R.id.tv_sec);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(R.string.binding_phone);
        backButton.setOnClickListener(this);
        identifyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.ll_progress);

        // setOnClickListener marks a view clickable even with a null listener, so taps on the
        // loading view are consumed rather than reaching views behind it.
        loadingView.setOnClickListener(null);
        // Next starts dimmed and unclickable; the text watcher enables it once both fields have
        // text.
        nextButton.setClickable(false);
        nextButton.setAlpha(0.3f);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        CommonUtils.hideSoftInput(this, getWindow());  //隐藏软键盘
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls, which would otherwise keep updating views after
        // the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_identify:  //验证码

                // Inner spaces and a +86 prefix are stripped before validation, so " +86 12 34 "
                // becomes "1234".
                String phone = phoneEdit.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");//防止中间有空格
                if (TextUtils.isEmpty(phone)) {
                    CommonUtils.showToast(activity, R.string.phoneCanNotNull);
                    phoneEdit.requestFocus();
                } else {
                    if (CommonUtils.isPhoneNumber(phone)) {
                        this.phone = phone;
                        // Locked until the send result arrives; onAccountChanged or the timer's
                        // onFinish make it clickable again.
                        identifyButton.setClickable(false);
                        identifyButton.setText(R.string.identify_ing);

                        identifyPresenter.sendVerifyCode(this.phone);

                    } else {
                        CommonUtils.showToast(this, R.string.errorPhoneNum);
                        phoneEdit.requestFocus();
                    }
                }
                break;

            case R.id.btn_next: //验证码完成
                String phoneNumber = phoneEdit.getText().toString().trim().replaceAll(" ", "").replaceAll("\\+86", "");//防止中间有空格
                String code = codeEdit.getText().toString().trim();
                // The phone is checked first, then the code, and focus moves to the first empty
                // field.
                if (TextUtils.isEmpty(phoneNumber)) {
                    CommonUtils.showToast(this, R.string.canNotNull);
                    phoneEdit.requestFocus();
                } else if (TextUtils.isEmpty(code)) {
                    CommonUtils.showToast(this, R.string.canNotNull);
                    codeEdit.requestFocus();
                } else {
                    if (CommonUtils.isPhoneNumber(phoneNumber)) {
                        // The loading view stays up until onSwitchChanged or showMessage hides it.
                        loadingView.showLoading();
                        this.phone = phoneNumber;
                        bindPresenter.bindTel(this.phone, code);
                    } else {
                        CommonUtils.showToast(this, R.string.errorPhoneNum);
                        phoneEdit.requestFocus();
                    }

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void hideLoading() {

    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checks the raw text, so text of only spaces enables next; the click handler trims it
            // and then rejects it as empty.
            if (!TextUtils.isEmpty(phoneEdit.getText().toString()) && !TextUtils.isEmpty(codeEdit.getText().toString())) {
                nextButton.setClickable(true);
                nextButton.setAlpha(1);
            } else {
                nextButton.setClickable(false);
                nextButton.setAlpha(0.3f);
            }
        }
    };

    @Override
    public void onVerifyCodeSent() {
        CommonUtils.showToast(this, getString(R.string.identify_send_ok));
        // 60,000 ms in total with a tick every 1,000 ms.
        countDownTimer = new IdentifyCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
        codeEdit.requestFocus();
    }

    @Override
    public void onSwitchChanged(boolean isOpen) {
        loadingView.hideLoading();
        CommonUtils.showToast(this, getString(R.string.phoneBindSuccess));
        // Both events are posted before finish so their subscribers learn of the binding while
        // this screen closes.
        EventBus.getDefault().post(new EmptyBeanC());
        EventBus.getDefault().post(new EnabledHolder());
        finish();
    }

    @Override
    public void onAccountChanged(String message) {
        countdownText.setVisibility(View.GONE);
        identifyButton.setVisibility(View.VISIBLE);
        // The toast is skipped for a null or empty message, but the send button is restored either
        // way.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(this, message);
        }

        identifyButton.setClickable(true);
        identifyButton.setText(R.string.identify_again);
        phoneEdit.requestFocus();

    }

    @Override
    public void showMessage(String msg) {
        try {

            loadingView.hideLoading();
            CommonUtils.showToast(this, msg);
            // Ending the countdown here lets the user request a new code at once; onFinish also
            // makes next clickable whatever the fields contain.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer.onFinish(); //因为cancel后， onfinish不会被原样调
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showHint(String hint) {

    }

    /**
     * A non-static inner class, so its callbacks update this activity's identify button, countdown
     * label and next button directly.
     */
    class IdentifyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    总时长
         * @param countDownInterval 时间间隔
         */


        public IdentifyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            identifyButton.setVisibility(View.GONE);
            countdownText.setVisibility(View.VISIBLE);
            // Integer division truncates, so 45,600 ms left shows as 45 followed by the seconds
            // unit.
            countdownText.setText((millisUntilFinished / 1000) + getString(R.string.sec));
        }

        @Override
        public void onFinish() {
            // Restores the send button for another request and swaps the countdown label back out.
            identifyButton.setText(R.string.identify_again);
            identifyButton.setClickable(true);
            identifyButton.setEnabled(true);
            nextButton.setClickable(true);

            identifyButton.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
        }
    }

}
