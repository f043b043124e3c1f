/*
 * Lets the user pick male (1) or female (0), showing the choice as a highlighted background, and
 * saves it when confirmed. The starting value comes from UserInfoStore. men and women only change
 * the in-memory sex and redraw. sure compares sex with the stored value; on a change it writes the
 * store, sends the update through SettingPresenter, broadcasts sex_change, sets RESULT_OK and
 * reports a click statistic. A canGoBack extra decides whether the back key may close the page.
 */
package cn.lannenia.coupon.main.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.setting.presenter.SettingPresenter;
import cn.lannenia.coupon.util.UserInfoStore;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 选择性别的页面
 */
public class SelectSexActivity extends BaseActivity {
    /**
     * Only 1 and 0 get a highlight in showSelectedSex. Any other value shows neither, and -1 makes
     * sure() do nothing.
     */
    private int sex;
    private SettingPresenter sexUpdater;
    /**
     * Holds the saved value; sure reads it again to tell whether anything changed.
     */
    private UserInfoStore userSexStore;
    /**
     * When false, the back key does nothing, so sure is the way left to close the page.
     */
    private boolean canGoBack = true;
    @BindView(R.id.img_man)
    ImageView img_man;
    @BindView(R.id.img_women)
    ImageView img_women;

    @OnClick
    void men() {
        this.sex = 1;
        showSelectedSex();
    }

    @OnClick
    void women() {
        this.sex = 0;
        showSelectedSex();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.statusBarHelper
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true)
                .init();

        this.statusBarHelper
                .keyboardEnable(true)
                .statusBarDarkFont(true,0.2f)
                .init();

        setContentView(R.layout.activity_select_sex);

        this.sexUpdater = new SettingPresenter(this.context);
        this.userSexStore = UserInfoStore.getInstance(this.context);
        // Whatever the store returns is shown as is; a value other than 0 or 1 highlights neither
        // option.
        this.sex = this.userSexStore.getSex();
        this.canGoBack = this.getIntent().getBooleanExtra("canGoBack", true);
        showSelectedSex();
    }

    private void showSelectedSex() {
        if (this.sex == 0) {
            img_man.setBackgroundResource(R.drawable.trans);
            img_women.setBackgroundResource(R.drawable.bg_sex_women_select);
        } else if (this.sex == 1) {
            img_man.setBackgroundResource(R.drawable.bg_sex_man_select);
            img_women.setBackgroundResource(R.drawable.trans);
        } else {
            img_man.setBackgroundResource(R.drawable.trans);
            img_women.setBackgroundResource(R.drawable.trans);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so with canGoBack false nothing happens and the system
        // never closes the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (canGoBack) {
                this.finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    @OnClick
    void sure() {
        if (this.sex!=-1){

            // Example: stored 1, the user taps women so sex is 0; 0 differs from 1, so the store,
            // the server, the broadcast and the result are all updated. Picking the stored value
            // again skips all of this and only finishes, leaving the default result.
            if (this.sex != this.userSexStore.getSex()) {
                this.userSexStore.setSex(this.sex);
                HashMap<String, Object> params = new HashMap<>();
                params.put("sex", this.sex);
                this.sexUpdater.updateUser(params);
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("sex_change"));
                this.setResult(RESULT_OK);
                // The statistics report comes last and any failure is only printed, so it cannot
                // undo the save or stop finish.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("gender",sex);
                    StatisticsReporter.reportClick(this.context, -301L,80008,"",jsonObject.toString(), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            this.finish();

        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }
}
