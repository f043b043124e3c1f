/*
 * Lets a user type an invite code, looks up who owns it while they type, and binds it on confirm.
 * Each edit goes through afterTextChanged, which upper-cases the text and, at five or more
 * characters, calls queryInviteCode. A successful lookup stores the code in inviteCode and shows
 * the inviter through showInviter; a failed lookup or a shorter code calls resetInviter, which
 * disables confirm. Confirm calls bindInviteCode with the stored code; on success it posts events,
 * saves the inviter in UserInfoStore, opens a chat and finishes. Both requests share the one
 * subscription field, so starting either cancels the other, and onDestroy cancels whichever is
 * still live.
 */
package cn.lannenia.coupon.main.login;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import rx.Subscriber;
import rx.Subscription;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.LoadingDialog;
import cn.lannenia.coupon.event.CountHolder;
import cn.lannenia.coupon.event.InviteBoundEvent;
import cn.lannenia.coupon.event.MatchClickEvent;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.main.match.callback.MatchResultListener;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.model.bean.InviteBean;
import cn.lannenia.coupon.model.bean.match.MatchMasterResultBean;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.UserInfoStore;
import cn.lannenia.coupon.view.ETNetImageView;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InputInviteCodeActivity extends BaseActivity implements TextWatcher, MatchResultListener {
    @BindView(R.id.et_invite)
    EditText mInputInvite; //邀请码编辑框
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_head)
    ETNetImageView mImageHead;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.root)
    ViewGroup mRootView;
    /**
     * Created on the first bind and reused for later attempts; it is dismissed on both bind
     * outcomes.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only by a successful lookup and cleared to "" by a failed one, so confirm binds the last
     * code the server recognised, not the raw text; it is null until the first success.
     */
    private String inviteCode;
    /**
     * Holds whichever request is live, lookup or bind; each new request and onDestroy unsubscribe
     * it first, so a stale reply cannot update the views.
     */
    private Subscription subscription;
    /**
     * Read from the "isFromLogin" extra in onCreate; it picks the statistics ids used in
     * getTrackProperties and on confirm.
     */
    private boolean isFromLogin = false;

    @Override
    public void onMatchResult(MatchMasterResultBean bean) {

    }

    @Override
    public void onMatchFailed(String msg) {

    }

    /**
     * Called after a successful lookup; this is the only place in the class that enables confirm.
     */
    void showInviter(String name, String avatar) {
        mImageHead.loadImage(avatar, R.drawable.icon_invite_img_holder);
        mTvName.setText(name);
        mTvName.setTextColor(getResources().getColor(R.color.color_333333));
        mTvConfirm.setEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // setLetterSpacing needs API 21. Empty text keeps zero spacing and the default typeface so
        // the hint looks normal, while typed text is spaced 0.7 em and bold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mInputInvite.setLetterSpacing(s.length() == 0 ? 0 : 0.7f);
        }
        mInputInvite.setTypeface(s.length() == 0 ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        // The watcher is detached before the setText below, because setText fires afterTextChanged
        // again and would recurse; it is re-attached at the end.
        mInputInvite.removeTextChangedListener(this);
        // Input is shown and sent upper-cased independent of the device locale: typing "abc12" queries
        // "ABC12".
        String code = s.toString().toUpperCase(Locale.ROOT);
        // Five characters is the lookup threshold: "ABC1" cancels any pending lookup and resets
        // the inviter, while "ABC12" and each longer edit send a new lookup.
        if (code.length() >= 5) {
            queryInviteCode(code);
        } else {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            resetInviter();
        }
        mInputInvite.setText(code);
        // setText puts the cursor at the start, so it is moved back to the end to keep typing in
        // place.
        mInputInvite.setSelection(code.length());
        mInputInvite.requestFocus();
        mInputInvite.addTextChangedListener(this);
    }

    /**
     * The previous lookup is cancelled first, so when "ABC12" is followed by "ABC123" only the
     * reply for "ABC123" reaches the views.
     */
    void queryInviteCode(final String code) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("invite_code", code);
        CommonParams.append(this, map);
        // Network work runs on the io scheduler, and replies are observed on the main thread
        // because the callbacks touch views.
        subscription = ApiClient
                .getInstance()
                .fetch("api/auth/invite/code", map, InviteBean.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    // Not an override: onNext casts each emitted item to InviteBean and forwards
                    // it here.
                    public void onSuccess(InviteBean inviteBean) {
                        inviteCode = code;
                        showInviter(inviteBean.nick_name, inviteBean.avatar);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup clears the stored code and disables confirm, so an
                        // unrecognised code cannot be bound.
                        inviteCode = "";
                        resetInviter();
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((InviteBean) o);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Cancels any lookup still running, since the bind reuses the shared subscription. The code
     * passed in is inviteCode from the last successful lookup.
     */
    void bindInviteCode(final String code) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithText("正在绑定邀请码", "");
        HashMap<String, Object> map = new HashMap<>();
        map.put("invite_code", code);
        CommonParams.append(this, map);
        subscription = ApiClient
                .getInstance()
                .submit("api/auth/invite", map, InviteBean.class)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void onSuccess(InviteBean invite) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // Two events are posted before leaving: an InviteBoundEvent and a
                        // CountHolder with count 1.
                        EventBus.getDefault().post(new InviteBoundEvent());
                        CountHolder countHolder = new CountHolder();
                        countHolder.count = 1;
                        EventBus.getDefault().post(countHolder);
                        //成功后进入留言界面
                        UserInfoStore store = UserInfoStore.getInstance(activity);
                        // The inviter's uid, avatar, nickname and accid are stored as the master
                        // before the chat opens with the same values; finish then closes this
                        // screen.
                        store.setMasterUid(invite.uid);
                        store.setMasterAvatar(invite.avatar);
                        store.setMasterNickName(invite.nick_name);
                        store.setMasterImAccid(invite.accid);
                        MessageP2PActivity.startChat(activity, invite.accid, invite.uid + "", invite.nick_name, invite.avatar, true);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        e.printStackTrace();
                        // On failure the screen stays open and confirm stays enabled, so the user
                        // can tap it again; the error message is shown as a toast.
                        CommonUtils.showToast(getApplicationContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((InviteBean) o);
                    }
                });
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        if (isFromLogin) {
            jsonObject.put("module", "80008");
            jsonObject.put("content_id", "-5");
        } else {
            jsonObject.put("module", "80003");
            jsonObject.put("content_id", "-1083");
        }
        return jsonObject;
    }

    @Override
    public boolean isImmersionEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    /**
     * Restores the placeholder avatar, the default name and grey text, and disables confirm; used
     * for short input and failed lookups.
     */
    void resetInviter() {
        mImageHead.setImageResource(R.drawable.icon_invite_img_holder);
        mTvName.setText(R.string.inviter);
        mTvName.setTextColor(getResources().getColor(R.color.color_999999));
        mTvConfirm.setEnabled(false);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        Window window = getWindow();
        // On API 23 and up the bar is transparent with the light-status-bar flag. On API 21 and
        // 22, which lack that flag, a grey bar is used instead. Both branches let the layout draw
        // under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0xFFCCCCCC);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        setContentView(R.layout.layout_input_invite_code);
        // Because the layout draws under the status bar on API 21 and up, the root is padded by
        // the bar's height to keep content below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRootView.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        mInputInvite.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden on every pause, but the watcher is removed only when finishing,
        // so no text callback starts a lookup during teardown.
        CommonUtils.hideSoftInput(this, getWindow());
        if (isFinishing() && mInputInvite != null) {
            mInputInvite.removeTextChangedListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a live lookup or bind so its callbacks do not reach the views of a destroyed
        // activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * No ids are listed here; the binding class routes tv_confirm and tv_match clicks to this
     * method, and the switch dispatches by id.
     */
    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            // Binds the stored inviteCode rather than the field's current text; the click is
            // reported right after the request starts, with ids chosen by isFromLogin.
            case R.id.tv_confirm: {
                //绑定邀请码
                bindInviteCode(inviteCode);
                if (isFromLogin) {
                    StatisticsReporter.reportClick(activity, -501L, 80008);
                } else {
                    StatisticsReporter.reportClick(activity, -10831L, 80003);
                }
                break;
            }
            // Posts a MatchClickEvent and closes the screen without binding any code.
            case R.id.tv_match: {
                StatisticsReporter.reportClick(this, -502L, 80008);
                EventBus.getDefault().post(new MatchClickEvent());
                finish();
            }
            break;
            default:
        }
    }
}
