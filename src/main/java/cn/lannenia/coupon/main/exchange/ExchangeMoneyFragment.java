/*
 * Shows the account balance and the bound Alipay account, and runs withdrawals. The view is
 * inflated once in onCreate and reused by onCreateView. The balance comes first from the arguments
 * and is then replaced by the MoneyBriefPresenter result in onMoneyBrief. A withdraw tap parses an
 * integer amount and compares it with the balance. It then shows the loader and asks
 * WithdrawPresenter for a check; onCheckPassed submits without showing the loader again. Success
 * posts WithdrawSuccessEvent, reloads the balance and clears the input. AlipayBoundEvent,
 * registered for between onCreate and onDestroy, refreshes the binding area and the button.
 */
package cn.lannenia.coupon.main.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.KeyboardListenRelativeLayout;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.ExchangeWithdrawDialog;
import cn.lannenia.coupon.event.AlipayBoundEvent;
import cn.lannenia.coupon.event.WithdrawSuccessEvent;
import cn.lannenia.coupon.main.exchange.presenter.WithdrawPresenter;
import cn.lannenia.coupon.main.exchange.view.WithdrawView;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.main.mytask.presenter.MoneyBriefPresenter;
import cn.lannenia.coupon.main.mytask.view.MoneyBriefListener;
import cn.lannenia.coupon.main.setting.SettingActivity;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.mytask.MoneyBriefData;
import cn.lannenia.coupon.util.AppPrefs;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.LocationChecker;
import cn.lannenia.coupon.util.UserInfoStore;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeMoneyFragment extends Fragment implements View.OnClickListener,
        WithdrawView, MoneyBriefListener {

    private Activity activity;
    private View root;

    private KeyboardListenRelativeLayout keyboardRoot;
    private LoadingView loadingView;

    private LinearLayout bindLayout;
    private TextView accountText;
    private ImageView bindImage;

    private LinearLayout noBindLayout;
    private TextView noBindText;

    private EditText amountInput;
    private TextView balanceText;
    private TextView withdrawButton;

    private LinearLayout bottomLayout;
    private TextView helpText;

    private double balance = 0;
    private int amount;

    private UserInfoStore userManager;
    private WithdrawPresenter withdrawPresenter;
    private MoneyBriefPresenter taskPresenter;
    private TextView noBindTipsText;
    private TextView bindTipsText;

    /**
     * The balance travels in the arguments under "money_balance", and onCreate reads it back with
     * a default of 0.
     */
    public static ExchangeMoneyFragment newInstance(double balance) {

        Bundle bundle = new Bundle();
        bundle.putDouble("money_balance", balance);
        ExchangeMoneyFragment fragment = new ExchangeMoneyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onCreate inflates the layout from this activity, so it relies on onAttach having run
        // first.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so that the same view can be returned from each onCreateView
        // call.
        root = LayoutInflater.from(activity).inflate(R.layout.layout_exchange_money_new, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            balance = bundle.getDouble("money_balance", 0);
        }

        // Registered here and unregistered in onDestroy, so bind events are received as long as
        // the fragment exists, even while its view is detached.
        EventBus.getDefault().register(this);
        initViews();
        loadTaskData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root != null) {
            // A view can have only one parent. If the cached root is still attached to an earlier
            // container, it is removed first, so adding it again does not throw.
            if (root.getParent() != null) {
                ViewGroup parent = (ViewGroup) root.getParent();
                parent.removeView(root);
            }
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the views below can be changed
     * safely.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlipayBoundEvent bean) {
        if (bean != null) {
            refreshBindState();
            refreshWithdrawButton();
        }
    }

    private void showOptionDialog(int type) {
        ExchangeWithdrawDialog dialog = new ExchangeWithdrawDialog(activity, type);
        dialog.setOnWithdrawListener(new ExchangeWithdrawDialog.OnWithdrawListener() {
            @Override
            public void onWithdrawChoice(int type) {
                // Choice 1 opens SettingActivity and finishes the host activity. Choice 0 opens
                // the progress page. Any other value does nothing. This fragment passes 1 after
                // check failure code 1005 and 0 after a successful withdrawal.
                if (type == 1) {
                    Intent intent = new Intent(activity, SettingActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else if (type == 0) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("webUrl", "https://h5.example/progress.html");
                    intent.putExtra("webTitle", getResources().getString(R.string.exchange_withdraw_progress));
                    activity.startActivity(intent);
                }
            }
        });
        dialog.show();
    }

    private void submitWithdraw(boolean isClick) {
        // The loader is shown only when isClick is true. onCheckPassed passes false because
        // requestWithdraw already showed it.
        if (isClick) {
            loadingView.showLoading();
        }
        // Sends the amount parsed at the last withdraw tap.
        withdrawPresenter.submitWithdraw(amount);
    }

    private void initViews() {
        // The presenters and the user store are created before the views are looked up, and
        // refreshBindState below needs userManager.
        taskPresenter = new MoneyBriefPresenter(activity, this);
        withdrawPresenter = new WithdrawPresenter(activity, this);
        userManager = UserInfoStore.getInstance(activity);
        keyboardRoot = (KeyboardListenRelativeLayout) root.findViewById(R.id.key_root);
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        bindLayout = (LinearLayout) root.findViewById(R.id.ll_bind);
        accountText = (TextView) root.findViewById(R.id.tv_account);
        bindImage = (ImageView) root.findViewById(R.id.img_bind);
        noBindLayout = (LinearLayout) root.findViewById(R.id.ll_no_bind);
        noBindText = (TextView) root.findViewById(R.id.tv_no_bind);
        amountInput = (EditText) root.findViewById(R.id.editText);
        balanceText = (TextView) root.findViewById(R.id.tv_balance);
        bottomLayout = (LinearLayout) root.findViewById(R.id.ll_bottom);
        helpText = (TextView) root.findViewById(R.id.tv_help);
        withdrawButton = (TextView) root.findViewById(R.id.tv_get_money);
        noBindTipsText = (TextView) root.findViewById(R.id.text_no_bind_tips);
        bindTipsText = (TextView) root.findViewById(R.id.text_bind_tips);

        noBindLayout.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        helpText.setOnClickListener(this);

        amountInput.setTypeface(CommonUtils.getDinTypeface(activity));
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While the field is empty, a 5dp bottom padding is added for the hint. Typed text
                // gets no padding.
                if (s.length() == 0) {
                    amountInput.setPadding(0, 0, 0, CommonUtils.dipToPx(activity, 5.0f));
                } else {
                    amountInput.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-evaluates whether the withdraw button is enabled.
                refreshWithdrawButton();
            }
        });
        keyboardRoot.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // the bottom view is hidden in state -3 and shown in every other state
                int visible = View.VISIBLE;
                switch (state) {
                    case -3:
                        visible = View.INVISIBLE;
                        break;
                }
                bottomLayout.setVisibility(visible);
            }
        });

        String hintText;
        try {
            // The cast fails if the stored value is not a String. That error, like an empty value,
            // falls back to the default hint.
            hintText = (String) AppPrefs.getInstance(activity).getValue("exchange_money", "");
            if (TextUtils.isEmpty(hintText)) {
                hintText = "请输入提现金额";
            }
        } catch (Exception e) {
            e.printStackTrace();
            hintText = "请输入提现金额";
        }
        SpannableString ss = new SpannableString(hintText);
        int textSize = 22;
        // The second argument makes the size 22 in dip rather than pixels. The span covers the
        // whole hint.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountInput.setHint(new SpannedString(ss));

        // These three calls set the first visible state: the binding area, the balance from the
        // arguments, and the button.
        refreshBindState();
        setBalance(balance);
        refreshWithdrawButton();
    }

    private void refreshWithdrawButton() {
        // The button has three states. It is dimmed with a bind prompt when no account is stored,
        // and dimmed when the amount is blank. Otherwise it is enabled. Any non-blank text enables
        // it, because whether the text is an integer is checked only on tap.
        if (TextUtils.isEmpty(userManager.getAlipayAccount())) {
            withdrawButton.setAlpha(0.3f);
            withdrawButton.setClickable(false);
            withdrawButton.setText("请先绑定支付宝账号");
        } else if (TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            withdrawButton.setAlpha(0.3f);
            withdrawButton.setClickable(false);
            withdrawButton.setText(getString(R.string.exchange_balance_btn));
        } else {
            withdrawButton.setAlpha(1.0f);
            withdrawButton.setClickable(true);
            withdrawButton.setText(getString(R.string.exchange_balance_btn));
        }
    }

    private void loadTaskData() {
        taskPresenter.loadMoneyBrief();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v == noBindLayout) {
            // When LocationChecker reports not ready, LoginActivity opens instead of the bind
            // screen.
            if (!LocationChecker.isLocationReady(activity)) {
                intent = new Intent(activity, LoginActivity.class);
            } else {
                intent = new Intent(activity, BindAlipayActivity.class);
            }
            activity.startActivity(intent);
        } else if (v == withdrawButton) {
            String idStr = amountInput.getText().toString().trim();
            try {
                // Only a whole number passes. For example, "1.5" or a value beyond int range shows
                // a toast and returns, leaving amount as it was.
                amount = Integer.parseInt(idStr);
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils.showToast(activity, "提现金额必须为整数");
                return;
            }
            // The int is compared with the double balance. With a balance of 10.5, 11 is refused
            // and 10 goes on.
            if (amount > balance) {
                CommonUtils.showToast(activity, "账户余额不足");
                return;
            }
            requestWithdraw();
        } else if (v == helpText) {
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webTitle", "提现帮助");
            intent.putExtra("webUrl", "https://h5.example/fa_question.html");
            // The help page is started with FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    @Override
    public void showCheckFailure(int code, String msg) {
        loadingView.hideLoading();
        // Code 1005 opens the option dialog with type 1. Code -1, or an empty message, ends
        // silently with just the loader hidden. Any other code toasts the message.
        if (code == 1005) {
            showOptionDialog(1);
        } else if (code != -1 && !TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(activity, msg);
        }
    }

    @Override
    public void onMoneyBrief(MoneyBriefData data) {
        // A null data object, an empty value or an unparsable value is swallowed, and the shown
        // balance stays unchanged.
        try {
            if (!TextUtils.isEmpty(data.money_balance)) {
                setBalance(Double.parseDouble(data.money_balance));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showWithdrawFailure(String msg) {
        loadingView.hideLoading();
        CommonUtils.showToast(activity, msg);
    }

    @Override
    public void onCheckPassed() {
        submitWithdraw(false);
    }

    public void setBalance(double balance) {
        this.balance = balance;
        // Shown through Double's string form, so 12 appears as "12.0".
        balanceText.setText(balance + "");
    }

    @Override
    public void onWithdrawSuccess() {
        loadingView.hideLoading();
        EventBus.getDefault().post(new WithdrawSuccessEvent());
        loadTaskData();
        // Clearing the input fires the watcher, which dims the button again.
        amountInput.setText("");
        amount = 0;
        showOptionDialog(0);
    }

    private void requestWithdraw() {
        loadingView.showLoading();
        // The loader stays visible until one of this fragment's result callbacks hides it.
        withdrawPresenter.checkWithdraw();
    }

    public void refreshBindState() {
        // Shows either the bound account or the prompt to bind, never both. The two tip texts are
        // set the same way in both cases.
        if (!TextUtils.isEmpty(userManager.getAlipayAccount())) {
            bindLayout.setVisibility(View.VISIBLE);
            noBindLayout.setVisibility(View.GONE);
            bindImage.setImageResource(R.drawable.icon_ali_pay);
            accountText.setText(userManager.getAlipayAccount());
        } else {
            bindLayout.setVisibility(View.GONE);
            noBindLayout.setVisibility(View.VISIBLE);
            noBindText.setText("尚未认证支付宝账号");
        }
        bindTipsText.setText("已认证");
        noBindTipsText.setText("去认证");
    }
}
