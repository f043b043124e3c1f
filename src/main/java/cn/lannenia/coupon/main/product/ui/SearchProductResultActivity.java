/*
 * Hosts the search result list and the filter controls around it. One SearchParamsBean, created by
 * the fragment and fetched in onCreate, is shared by the fragment, the drawer panel and the
 * sort/filter helper. The helpers and tag clicks edit it and then call the fragment's refresh; the
 * fragment reports back through showTags, showCategories and setEmptyState. The tagsPending flag
 * keeps the related word's own sub-labels on screen until the server returns real tags. The
 * reloadPending flag makes the drawer take new categories after a tag has narrowed the search.
 */
package cn.lannenia.coupon.main.product.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.product.helper.DrawerLayoutPanel;
import cn.lannenia.coupon.main.product.helper.FilterSearchHelper;
import cn.lannenia.coupon.model.bean.product.SearchParamsBean;
import cn.lannenia.coupon.model.bean.product.SearchRelatedWrodBean;
import cn.lannenia.coupon.model.bean.product.SearchResultPageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchProductResultActivity extends BaseActivity {
    @BindView(R.id.edit_search)
    TextView mTextTitle;
    @BindView(R.id.recycler_tags)
    RecyclerView recycler_tags;
    @BindView(R.id.empty_title)
    LinearLayout mLayoutEmptyTitle;
    @BindView(R.id.sortLayout)
    LinearLayout mSortLayout;

    private FilterSearchHelper filterHelper;
    private DrawerLayoutPanel drawerPanel;

    private SearchTagAdapter tagAdapter;
    private SearchProductFragment resultFragment = null;
    private int sourceType;

    private SearchRelatedWrodBean relatedWord;
    private SearchParamsBean searchParams;

    private boolean reloadPending = false;
    private boolean tagsPending = false;
    /**
     * This is the base text that tag clicks append to. It stays the original query, so tags
     * replace one another instead of piling up.
     */
    private String keyword = "";

    /**
     * Both starters put extras that the fragment reads too, since it receives this intent's extras
     * as its arguments; passing 0, 0 as the transition opens the screen without animation.
     */
    public static void startByKeyword(Activity activity, long keywordId, String keyword, int sourceType) {
        Intent intent = new Intent(activity, SearchProductResultActivity.class);
        intent.putExtra("id", keywordId);
        intent.putExtra("keyword", keyword);
        intent.putExtra("type", sourceType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void startByRelatedWord(Activity activity, SearchRelatedWrodBean relatedWrodBean, int sourceType) {
        Intent intent = new Intent(activity, SearchProductResultActivity.class);
        intent.putExtra("search_related_word", relatedWrodBean);
        intent.putExtra("type", sourceType);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    private void updateTitle(String newTitle) {
        if (!TextUtils.isEmpty(newTitle)) {
            mTextTitle.setText(newTitle);
        } else {
            mTextTitle.setText(R.string.search_edit_hint);
        }
        // Stores the raw value even when it is empty, while the view falls back to the hint
        // string.
        keyword = newTitle;
    }

    private void addResultFragment() {
        resultFragment = SearchProductFragment.newInstance(activity, getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frameLayout, resultFragment).commit();
    }

    public void initFilterViews() {
        drawerPanel = new DrawerLayoutPanel(this, searchParams);
        drawerPanel.setCallback(new DrawerLayoutPanel.DrawerCallback() {
            @Override
            public void onParamsChanged() {
                resultFragment.refresh();
            }

            @Override
            public void onCouponChanged(boolean isChecked) {
                filterHelper.setFilterSelected(!isChecked);
            }
        });

        filterHelper = new FilterSearchHelper(this, searchParams);
        filterHelper.setCallback(new FilterSearchHelper.FilterCallback() {
            @Override
            public void onSortChanged() {
                resultFragment.refresh();
            }

            @Override
            public void onFilterClicked(View anchor) {
                drawerPanel.openDrawer();
            }
        });

        tagAdapter = new SearchTagAdapter();
        recycler_tags.setAdapter(tagAdapter);
        recycler_tags.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        tagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = tagAdapter.getItem(position);
                // Builds from the untouched base keyword: with keyword shoes, tapping red searches
                // shoes red, and tapping blue next searches shoes blue.
                searchParams.keyword = String.format("%s %s", keyword, item);
                resultFragment.refresh();

                mTextTitle.setText(searchParams.keyword);
                // Makes the categories of the narrowed search replace the drawer's old ones when
                // they arrive.
                reloadPending = true;
            }
        });
    }


    public void showTags(List<String> tags) {
        // While the related word's sub-labels are showing, an empty server list leaves them in
        // place; any non-empty list replaces them and ends that state.
        if (tagsPending && (tags == null || tags.size() == 0)) {
            return;
        }
        tagsPending = false;

        if (tags == null || tags.size() == 0) {
            recycler_tags.setVisibility(View.GONE);
        } else {
            recycler_tags.setVisibility(View.VISIBLE);
            tagAdapter.setNewData(tags);
        }
    }

    public void showCategories(List<SearchResultPageBean.SearchCategory> categories, boolean hasCoupon) {
        // reload the categories after a tag refined the search, or when none are loaded yet
        if (reloadPending || drawerPanel.getCategoryCount() == 0) {
            drawerPanel.setCategories(categories);
            drawerPanel.setHasCoupon(hasCoupon);
        }
        // Cleared on every call, so only the first result after a tag click reloads the drawer.
        reloadPending = false;
    }

    public void setEmptyState(boolean showEmpty) {
        mLayoutEmptyTitle.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the sort bar's space, so the views below it do not
        // shift.
        mSortLayout.setVisibility(showEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick
    public void clickFinish(View view) {
        finish();
    }

    @Override
    public void onSwipeStart() {
        // Any open filter drawer is closed when the base activity reports the start of a swipe.
        drawerPanel.closeDrawerIfOpen();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("module", 80004);
        object.put("content_id", -2);
        JSONObject args = new JSONObject();
        args.put("source", sourceType);
        object.put("args", args);
        return object;
    }

    @Override
    public void onBackPressed() {
        // closeDrawerIfOpen reports whether it closed something, so a back press with the drawer
        // open only closes it, and a later press leaves the screen.
        if (!drawerPanel.closeDrawerIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product_result);

        // The fragment must exist first: getSearchParams() creates the shared params object before
        // the fragment is attached. initFilterViews() then passes that object to the helpers. The
        // fragment fills it in later from its arguments.
        addResultFragment();
        searchParams = resultFragment.getSearchParams();
        initFilterViews();

        // Defaults to 3 when the starter passed no type.
        sourceType = getIntent().getIntExtra("type", 3);
        String str_keyword = getIntent().getStringExtra("keyword");
        Parcelable parcelableExtra = getIntent().getParcelableExtra("search_related_word");
        if (parcelableExtra != null && parcelableExtra instanceof SearchRelatedWrodBean) {
            relatedWord = (SearchRelatedWrodBean) parcelableExtra;
        }

        // The related word's title is shown only when no keyword was given, matching the choice
        // the fragment makes for its search keyword.
        updateTitle(TextUtils.isEmpty(str_keyword) && relatedWord != null ? relatedWord.title : str_keyword);
        // Sub-labels of the related word are shown as tags right away, before any server response.
        if (relatedWord != null && relatedWord.subk != null && relatedWord.subk.size() > 0) {
            List<String> labels = new ArrayList<>(relatedWord.subk.size());
            for (SearchRelatedWrodBean i : relatedWord.subk) {
                labels.add(i.title);
            }
            showTags(labels);
            // This must follow showTags, which clears the flag itself; set earlier, it would be
            // reset at once.
            tagsPending = true;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Hides the keyboard each time the window regains focus.
            CommonUtils.hideSoftInput(activity, activity.getWindow());
        }
    }

    /**
     * This is the horizontal chip list for tag strings; convert delegates to bindTag for each
     * item.
     */
    private class SearchTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SearchTagAdapter() {
            super(R.layout.item_search_tag);
        }

        @SuppressWarnings("deprecation")
        protected void bindTag(BaseViewHolder helper, String item) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) helper.getView(R.id.tv_tag).getLayoutParams();
            // A 6 dp right margin separates the chips; setMargins works in pixels, hence the
            // conversion.
            params.setMargins(0, 0, CommonUtils.dipToPx(mContext, 6.0F), 0);
            helper.setText(R.id.tv_tag, item);

            // Reads the color through the support helper and passes it to setSelectorBackground
            // for both color arguments.
            final int color = ActivityCompat.getColor(mContext, R.color.color_e9e9e9);
            CommonUtils.setSelectorBackground(helper.getView(R.id.tv_tag), 50, color, color);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            bindTag(helper, item);
        }
    }
}
