/*
 * Lets the user enter a name, an Alipay account and an ID card number and submit them for binding,
 * or shows an already bound account as locked, masked fields. onCreate runs initData, then
 * initialComponent, then refreshBindState. The shared text watcher makes the bind button clickable
 * only while no account is stored and all three inputs hold text. A tap on the button checks the
 * fields, shows the loader and hands the values to SettingPresenter, which was built with this
 * activity as its listener. On success onSwitchChanged posts AlipayBoundEvent and closes the
 * screen; onAccountChanged shows a message.
 */
package cn.lannenia.coupon.main.exchange;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.libs.WeliLib;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.KeyboardListenRelativeLayout;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.ClipboardWechatDialog;
import cn.lannenia.coupon.event.AlipayBoundEvent;
import cn.lannenia.coupon.main.setting.callback.SettingChangeListener;
import cn.lannenia.coupon.main.setting.presenter.SettingPresenter;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BindAlipayActivity extends BaseActivity implements View.OnClickListener, SettingChangeListener {
    KeyboardListenRelativeLayout keyboardRoot;
    private TextView bindButton;
    private TextView tipsText;
    private EditText nameInput;
    private EditText accountInput;
    private EditText idCardInput;
    private LinearLayout bottomLayout;
    private LoadingView loadingView;

    private Activity activity;
    private SettingPresenter bindPresenter;
    private UserInfoStore userManager;

    /**
     * Must run before refreshBindState, because filling the locked fields there fires the text
     * watcher, which reads userManager.
     */
    private void initData() {
        activity = this;
        userManager = UserInfoStore.getInstance(getApplicationContext());
        bindPresenter = new SettingPresenter(context, this);
    }

    private void initialComponent() {
        keyboardRoot = (KeyboardListenRelativeLayout) findViewById(R.id.root);
        nameInput = (EditText) findViewById(R.id.et_name);
        accountInput = (EditText) findViewById(R.id.et_account);
        idCardInput = (EditText) findViewById(R.id.et_id_card);
        // One watcher is shared by all three inputs, so an edit in any field re-checks all of
        // them.
        nameInput.addTextChangedListener(inputWatcher);
        accountInput.addTextChangedListener(inputWatcher);
        idCardInput.addTextChangedListener(inputWatcher);

        bindButton = (TextView) findViewById(R.id.btn_bind);
        tipsText = (TextView) findViewById(R.id.tv_tips);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("支付宝认证");

        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        ETIconButtonTextView backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling the button has to come after it.
        // Only the text watcher turns it back on.
        bindButton.setClickable(false);
        bottomLayout.setOnClickListener(this);

        loadingView = (LoadingView) findViewById(R.id.ll_progress);
        // A null listener still marks the loading view clickable, so while it is shown it takes
        // taps that would otherwise reach the form underneath.
        loadingView.setOnClickListener(null);
        keyboardRoot.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // the bottom views are hidden in state -3 and shown in every other state
                int visibleState = View.VISIBLE;
                switch (state) {
                    case -3:
                        visibleState = View.INVISIBLE;
                        break;
                }
                bottomLayout.setVisibility(visibleState);
                // The tips text always takes the same visibility as the bottom layout.
                tipsText.setVisibility(visibleState);
            }
        });
    }

    /**
     * Chooses between the locked, already bound form and the editable form, depending only on
     * whether the stored Alipay account is non-empty.
     */
    private void refreshBindState() {
        if (!TextUtils.isEmpty(userManager.getAlipayAccount())) {
            bindButton.setText("已认证");
            bindButton.setAlpha(1.0f);
            nameInput.setText(userManager.getTbNickName());
            nameInput.setFocusable(false);
            nameInput.setEnabled(false);
            accountInput.setText(userManager.getAlipayAccount());
            accountInput.setFocusable(false);
            accountInput.setEnabled(false);
            // The stored ID value goes through WeliLib before it is masked; only the length of the
            // result decides the mask below.
            String idCard = WeliLib.getInstance().doTheSecrypt(userManager.getIdcard(), 1);
            int count = idCard.length();
            StringBuilder stringBuilder = new StringBuilder(idCard);
            // The first two and last two characters stay visible. With 15 characters, indices 2 to
            // 12 become 11 stars, so the length stays 15. With 18 characters, 14 characters become
            // 14 stars, so it stays 18. Any other length above 4 also gets 14 stars, so a
            // 10-character value becomes 18 characters long. A value of 4 or fewer characters is
            // shown unmasked.
            if (count == 15) {
                stringBuilder.replace(2, count - 2, "***********");
            } else if (count > 4) {
                stringBuilder.replace(2, count - 2, "**************");
            }
            idCardInput.setText(stringBuilder.toString());
            idCardInput.setFocusable(false);
            idCardInput.setEnabled(false);
        } else {
            bindButton.setText(getResources().getString(R.string.bind_alipay_btn));
            // Only dims the button. Whether it is clickable is left to the text watcher.
            bindButton.setAlpha(0.3f);
            nameInput.setFocusable(true);
            nameInput.setEnabled(true);
            accountInput.setFocusable(true);
            accountInput.setEnabled(true);
            idCardInput.setFocusable(true);
            idCardInput.setEnabled(true);
        }
    }

    /**
     * Hides the loader and shows the received text as a toast, leaving the form as it is so the
     * user can try again.
     */
    @Override
    public void onAccountChanged(String name) {
        loadingView.hideLoading();
        CommonUtils.showToast(activity, name);
    }

    /**
     * Shows the loader first. The presenter receives the ID number before the account, which
     * differs from this method's own parameter order.
     */
    public void bindAlipay(String name, String account, String cardNum) {
        loadingView.showLoading();
        bindPresenter.bindAlipay(name, cardNum, account);
    }

    /**
     * Success path: the refresh switches the form to its locked state, and the posted event lets
     * subscribers such as ExchangeMoneyFragment update before this screen closes.
     */
    @Override
    public void onSwitchChanged(boolean isContact) {
        loadingView.hideLoading();
        CommonUtils.showToast(activity, "认证成功");
        refreshBindState();
        EventBus.getDefault().post(new AlipayBoundEvent());
        finish();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("content_id", -1031);
        properties.put("module", "80003");
        return properties;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            // The checks run in this order: name, then ID number, then account. The first failure
            // shows a toast and focuses its field. For example, a trimmed name of "A" is rejected
            // for being shorter than two characters.
            case R.id.btn_bind:
                String name = nameInput.getText().toString().trim();
                String account = accountInput.getText().toString().trim();
                String id = idCardInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    CommonUtils.showToast(context, R.string.canNotNull);
                    nameInput.requestFocus();
                    break;
                } else if (name.length() < 2) {
                    CommonUtils.showToast(context, "姓名不能小于两位");
                    // Puts the cursor at the end of the text before focusing, so the user can keep
                    // typing.
                    nameInput.setSelection(name.length());
                    nameInput.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(id)) {
                    CommonUtils.showToast(context, R.string.canNotNull);
                    idCardInput.requestFocus();
                } else if (id.length() != 15 && id.length() != 18) {
                    CommonUtils.showToast(context, "身份证号必须为15或18位");
                    idCardInput.setSelection(id.length());
                    idCardInput.requestFocus();
                } else if (!TextUtils.isEmpty(account)) {
                    // Reached only when every check passes: the click is reported, the keyboard
                    // closed, and the request sent.
                    StatisticsReporter.reportClick(context, -1032L, 80003);
                    CommonUtils.hideKeyboard(context, accountInput);
                    bindAlipay(name, account, id);
                } else {
                    CommonUtils.showToast(context, R.string.canNotNull);
                    accountInput.requestFocus();
                }
                break;
            case R.id.ll_bottom:
                // A tap on the bottom area opens ClipboardWechatDialog.
                new ClipboardWechatDialog(context).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        initData();
        initialComponent();
        refreshBindState();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard for each of the three inputs, whichever one held focus.
        super.onPause();
        if (nameInput != null)
            CommonUtils.hideKeyboard(context, nameInput);
        if (accountInput != null)
            CommonUtils.hideKeyboard(context, accountInput);
        if (idCardInput != null)
            CommonUtils.hideKeyboard(context, idCardInput);
    }

    /**
     * 未认证时监听三个输入框，如果都非空，则认证按钮可点
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Does nothing once an account is stored. This keeps the button unclickable when
            // refreshBindState fills the locked fields.
            if (TextUtils.isEmpty(userManager.getAlipayAccount())) {
                String str1 = nameInput.getText().toString().trim();
                String str2 = accountInput.getText().toString().trim();
                String str3 = idCardInput.getText().toString().trim();
                if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)
                        && !TextUtils.isEmpty(str3)) {
                    bindButton.setClickable(true);
                    bindButton.setAlpha(1.0f);
                } else {
                    bindButton.setClickable(false);
                    bindButton.setAlpha(0.3f);
                }
            }
        }
    };
}
