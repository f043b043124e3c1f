/*
 * Hosts the seller screen: start packs a SellerBean into the launching intent, and onCreate hands
 * the intent extras unchanged to a SellerFragment as its arguments, where the bean is read back
 * under the same "seller_data" key.
 */
package cn.lannenia.coupon.main.seller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.detail.SellerBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SellerActivity extends BaseActivity {

    public static void start(Activity context, SellerBean bean) {
        Intent starter = new Intent();
        starter.setClass(context, SellerActivity.class);
        starter.putExtra("seller_data", bean);
        context.startActivity(starter);
    }

    /**
     * Returns false; the fragment itself grows its title bar by the status bar height on API 19
     * and later.
     */
    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    /**
     * @return the current page's tracking properties
     */
    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("module", 80005);
        properties.put("content_id", -2);
        return properties;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);
        // The fragment is added only on a first creation. After recreation the fragment manager
        // restores the existing fragment, so adding it here again would stack a second copy in
        // cs_container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment fragment = Fragment.instantiate(this, SellerFragment.class.getName(), getIntent().getExtras());
            ft.add(R.id.cs_container, fragment);
            ft.commit();
        }
    }
}
