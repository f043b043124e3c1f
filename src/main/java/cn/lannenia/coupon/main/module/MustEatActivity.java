/*
 * Hosts MustEatFragment in a plain container layout and passes the launching intent's extras on as
 * the fragment's arguments. It also supplies fixed tracking properties for this page.
 */
package cn.lannenia.coupon.main.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日必吃页面
 */

public class MustEatActivity extends BaseActivity {
    @Override
    public boolean isStatusBarPadded() {
        // Returns false because the fragment sizes its own status-bar spacer view instead.
        return false;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // These identifiers are constants and do not depend on any intent data.
        jsonObject.put("content_id", -105);
        jsonObject.put("module", 80001);
        return jsonObject;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);
        // After recreation the fragment manager restores the fragment itself, so adding it only on
        // first creation avoids stacking a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = MustEatFragment.instantiate(this, MustEatFragment.class.getName(), getIntent().getExtras());
            transaction.add(R.id.cs_container, fragment);
            transaction.commit();
        }
    }
}
