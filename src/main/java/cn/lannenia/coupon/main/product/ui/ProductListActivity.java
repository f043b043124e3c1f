/*
 * Hosts a ProductFragment full screen under a title bar. The static launch methods pack the
 * category ids, parent category id, is_index, source type and raw args into an extras Bundle, and
 * onCreate passes those extras unchanged as the fragment's arguments, so these keys must match the
 * ones ProductFragment.readArguments reads. The title comes from category_name, or from a Category
 * passed as category_bean when that name is empty.
 */
package cn.lannenia.coupon.main.product.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.analytics.AnalyticsDataIgnoreTrackAppViewScreen;
import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.model.bean.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表
 */
@AnalyticsDataIgnoreTrackAppViewScreen
public class ProductListActivity extends BaseActivity {

    private ProductFragment productFragment;
    @BindView(R.id.tv_title)
    TextView mTvTitle;

    /**
     * Every other launcher ends here; bundle supplies all the extras.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Wraps the single id in a list and passes empty args.
     */
    public static void launchWithCategory(Context context, String categoryName, long fCategoryId, long categoryId, int isIndex, int from) {
        List<Long> categoryIds = new ArrayList<>(1);
        categoryIds.add(categoryId);
        launchWithCategories(context, categoryName, fCategoryId, categoryIds, isIndex, from,"");
    }

    public static void launchWithCategories(Context context, String categoryName, long fCategoryId, List<Long> categoryIds, int isIndex, int from, String args) {
        Bundle bundle = new Bundle();
        // categoryIds must be a Serializable List such as ArrayList, or this cast throws; the
        // fragment accepts either a List or a single Long under this key.
        bundle.putSerializable("category_id", (Serializable) categoryIds);
        bundle.putLong("f_category_id", fCategoryId);
        bundle.putInt("is_index", isIndex);
        bundle.putString("category_name", categoryName);
        bundle.putInt("from", from);
        bundle.putString("args", args);
        launch(context, bundle);
    }

    /**
     * Uses source 16 with parent id 0 and is_index 0, so the fragment sends args verbatim as its
     * request params.
     */
    public static void launchWithCategoryList(Context context, String categoryName, List<Long> categoryIds, String args) {
        launchWithCategories(context, categoryName, 0, categoryIds, 0, 16,args);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // No extra tracking properties are added for this screen.
        return new JSONObject();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_category_list);
        // Created on every onCreate with the intent extras as arguments.
        productFragment = (ProductFragment) ProductFragment.instantiate(activity, ProductFragment.class.getName(),
                getIntent().getExtras());
        initViews();
    }

    private void initViews() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment the container held; commit is asynchronous.
        fragmentTransaction.replace(R.id.framelayout, productFragment);
        fragmentTransaction.commit();
        // With neither a name nor a Category, setText receives null and the title is empty.
        String name = getIntent().getStringExtra("category_name");
        if (TextUtils.isEmpty(name)) {
            Parcelable parcelable = getIntent().getParcelableExtra("category_bean");
            if (parcelable instanceof Category) {
                name = ((Category) parcelable).getName();
            }
        }
        mTvTitle.setText(name);
    }

    @OnClick
    public void clickBack() {
        finish();
    }

}
