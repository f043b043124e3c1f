/*
 * Screen that shows one of two collection lists by hosting MyCollectFragment in the content
 * container. The type extra, defaulting to 2, picks the title and the tracking content id. The
 * whole intent extras bundle is passed on unchanged as the fragment's arguments, so the fragment
 * sees the same type key.
 */
package cn.lannenia.coupon.main.mytask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 我的收藏列表页
 */
public class CollectCouponActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    private int collectType;

    /**
     * Puts the type under the key onCreate reads; 1 gives the my-collect title, 2 the
     * received-coupon title.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CollectCouponActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // A missing extra falls back to 2, so a bare intent opens the received-coupon view.
        collectType = getIntent().getIntExtra("type", 2);
        mTvTitle.setText(getTitle(collectType));
        initFragment();
    }


    private void initFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment fragment = Fragment.instantiate(this, MyCollectFragment.class.getName(), getIntent().getExtras());
        // The cast holds because instantiate creates the class named by
        // MyCollectFragment.class.getName().
        transaction.replace(R.id.content, (MyCollectFragment) fragment);
        transaction.commit();
    }

    public String getTitle(int type) {
        switch (type) {
            case 1:
                return getString(R.string.my_collect);
            case 2:
                return getString(R.string.received_coupon);
            default:
                // Any type other than 1 or 2 leaves the title empty.
                return "";
        }
    }

    @OnClick
    public void clickBack() {
        finish();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("module", 80003);
        // Types other than 1 or 2 send only the module code, without content_id.
        if (collectType == 2) {
            properties.put("content_id", -104);
        }
        if (collectType == 1) {
            properties.put("content_id", -105);
        }
        return properties;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
