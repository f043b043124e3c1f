/*
 * Product detail screen that wraps ProductDetailFragment and hands it the extras of the launching
 * intent. It limits how many detail screens stay open by finishing the oldest. The start methods
 * build those extras, and the static list tracks live instances across creation, pausing and
 * destruction.
 */
package cn.lannenia.coupon.main.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.detail.fragment.ProductDetailFragment;
import cn.lannenia.coupon.model.bean.product.ProductBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {

    /**
     * Open detail screens, oldest first, shared across instances. Entries leave through
     * onPause while finishing, in onDestroy, or when evicted in onCreate.
     */
    private static List<ProductDetailActivity> activities = new ArrayList<>();

    public static void start(Activity context, long productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * Besides the bean itself, origin and productId are copied as separate extras. State is added
     * only when non-empty, so otherwise the key is absent.
     */
    public static void start(Activity context, ProductBean bean) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product", bean);
        intent.putExtra("product_origin", bean.getOrigin());
        if (!TextUtils.isEmpty(bean.getState())) {
            intent.putExtra("state", bean.getState());
        }
        intent.putExtra("productId", bean.getProductId());
        context.startActivity(intent);
    }

    private ProductDetailFragment detailFragment;

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("module", 80005);
        object.put("content_id", -1);
        JSONObject prop = new JSONObject();
        prop.put("goods_id",getIntent().getLongExtra("productId",0));
        object.put("args", prop.toString());
        return object;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate and evicts at most one screen. For example, on a phone
        // the fourth open screen makes the size 4, which is more than 3, so the oldest is finished
        // and dropped.
        int maxSize = StatusBarUtils.isTablet(this) ? 2 : 3;
        activities.add(this);
        if (activities.size() > maxSize) {
            activities.get(0).finish();
            activities.remove(0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_container);
        showFragment(getIntent());
    }

    private void showFragment(Intent i) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fragment receives the intent's extras as its arguments, so both start variants reach
        // it unchanged.
        detailFragment = (ProductDetailFragment) ProductDetailFragment.instantiate(this, ProductDetailFragment.class.getName(), i.getExtras());
        ft.replace(R.id.cs_container, detailFragment);
        ft.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            activities.remove(this);
        }
    }

    @Override
    protected void onDestroy() {
        // ArrayList.remove ignores an absent entry, so a screen already removed in onPause passes
        // through.
        activities.remove(this);
        super.onDestroy();
    }
}
