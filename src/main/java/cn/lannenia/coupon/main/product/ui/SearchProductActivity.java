/*
 * Runs the product search screen. It reads the launch extras, shows hot words from the presenter
 * or the DB cache, and shows up to ten history words as tappable chips. The chosen keyword is sent
 * to SearchProductResultActivity. Typing schedules a delayed SuggestTask that loads a suggestion
 * page in an off-screen WebView; that page answers by navigating to a URL, which
 * shouldOverrideUrlLoading hands to handleWebRequest to fill the related-word list. Each search
 * that starts is recorded by recordHistory, which keeps historyWords sorted and saved under one DB
 * key. onCreate must bind views and compute chip sizes before anything builds chips or headers.
 */
package cn.lannenia.coupon.main.product.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.ValueHolder;
import cn.lannenia.coupon.main.product.SearchProducts.SearchPresenter;
import cn.lannenia.coupon.main.product.SearchProducts.SearchView;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.model.bean.product.SearchPageBean;
import cn.lannenia.coupon.model.bean.product.SearchParamsBean;
import cn.lannenia.coupon.model.bean.product.SearchRelatedWrodBean;
import cn.lannenia.coupon.model.bean.product.SearchWordBean;
import cn.lannenia.coupon.model.entity.DBHelper;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.util.EmptyTextWatcher;
import cn.lannenia.coupon.util.JsonUtils;
import cn.lannenia.coupon.util.RecyclerDividers;
import cn.lannenia.coupon.view.AutoWrapView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SearchView so the presenter can report back through onTasksLoaded and onLoadFailed.
 */
public class SearchProductActivity extends BaseActivity implements SearchView {

    @BindView(R.id.edit_search)
    EditText mEditText;
    @BindView(R.id.scrollView)
    ETScrollView mScrollView;
    @BindView(R.id.auto_search)
    AutoWrapView autoSearch;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.auto_search_history)
    AutoWrapView autoSearchHistory;
    @BindView(R.id.loadingView)
    LoadingView mLoadingView;
    @BindView(R.id.layout_all_search)
    LinearLayout mHotWordLayout;
    @BindView(R.id.iv_clear)
    ImageView mIvClear;
    @BindView(R.id.recycler_search_related)
    RecyclerView mRecyclerSearchRelated;
    @BindView(R.id.layout_title)
    RelativeLayout mTitleLayout;
    @BindView(R.id.line2)
    View line2;
    /**
     * every word's padding horizontal
     */
    private int paddingHorizontal = 0;
    /**
     * every word's padding vertical
     */
    private int paddingVertical = 0;

    /**
     * Gap between chips in both directions. Like the two paddings above, it starts at 0 and is
     * converted from dp in initViews, which must run before any chip is created.
     */
    private int wordSpacing = 0;
    /**
     * Id and keyword the screen was opened with. Submitting exactly this keyword reuses intentId
     * with word type 1 instead of a plain text search.
     */
    private long intentId = 0;
    private String intentKeyword = "";
    private String lastKeyword = "";
    /**
     * Search history: at most ten entries, kept in the bean's natural order and saved as JSON
     * under the search_his_key cache entry.
     */
    private List<SearchWordBean> historyWords = new ArrayList();
    /**
     * History chip views cached by position, so refreshHistoryViews reuses each TextView and only
     * changes its text and click target. The capacity matches the ten-entry history limit.
     */
    private SparseArray<TextView> historyWordViews = new SparseArray<>(10);
    /**
     * Hot-word chip views, reused by position in the same way through hotWordView.
     */
    private WeakHashMap<Integer, TextView> hotWordViews = new WeakHashMap<>();
    private boolean awaitingFirstInput = true;
    /**
     * Request parameters sent to the presenter when a word with a link is tapped. The object is
     * created in onCreate, so onWordClick depends on onCreate having run.
     */
    private SearchParamsBean searchParams = null;
    private boolean autoSearchOnOpen = false;
    /**
     * Set when the page was filled from the DB cache, so onLoadFailed keeps showing content
     * instead of the error view.
     */
    private boolean pageFromCache = false;
    private RelatedWordAdapter relatedAdapter;
    private WebView webView = null;
    /**
     * The single scheduled suggestion lookup, or null. While it is pending, further typing only
     * updates its keyword, so at most one page load starts per 200 ms window.
     */
    private SuggestTask pendingSuggestTask = null;
    private SearchHeaderHolder hotHeader;
    private SearchHeaderHolder historyHeader;
    /**
     * Set just before a programmatic setText, so the text listener skips the suggestion lookup
     * that this change would otherwise trigger. The listener resets the flag.
     */
    private boolean skipNextTextSearch = false;
    /**
     * Last hot or history word tapped that has no link. submitSearch reuses its id and type while
     * the box still holds its keyword.
     */
    private SearchWordBean selectedWord = null;

    private SearchPresenter presenter;

    public static void start(Context context, long id, String keyword) {
        start(context, id, keyword, false);
    }

    /**
     * The extras are read back by readIntentExtras under the same keys. With autoSearch true,
     * onCreate submits a search right away instead of showing the loading view.
     */
    public static void start(Context context, long id, String keyword, boolean autoSearch) {
        Intent i = new Intent(context, SearchProductActivity.class);
        i.putExtra("id", id);
        i.putExtra("keyword", keyword);
        i.putExtra("is_auto_search", autoSearch);
        context.startActivity(i);
    }

    /**
     * Receives every navigation of the hidden WebView and acts only on scheme wlsq with host
     * webrequest. The result query parameter holds a JSON object whose result array is parsed into
     * related words. A missing or empty parameter, invalid JSON or a missing array all fall
     * through to showRelatedWords(null), which empties the list.
     */
    private void handleWebRequest(Uri uri) {
        String host = uri.getHost();
        String scheme = uri.getScheme();
        if (TextUtils.equals(host, "webrequest") && TextUtils.equals(scheme, "wlsq")) {
            String result = uri.getQueryParameter("result");
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray arr = obj.optJSONArray("result");
                    if (arr != null) {
                        List<SearchRelatedWrodBean> list = (List) JsonUtils.fromJsonParameterized(arr.toString(), List.class, SearchRelatedWrodBean.class);
                        showRelatedWords(list);
                        // Returning here skips the empty-list fallback below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            showRelatedWords((List) null);
        }
    }

    /**
     * Ignores entries with an empty title. Otherwise it stores the word in history as type 4 and
     * opens the results for it. skipNextTextSearch is set before setText, so putting the word into
     * the box doesn't schedule another lookup; the cursor then goes to the end.
     */
    private void onRelatedWordClick(SearchRelatedWrodBean entry) {
        String word = entry.title;
        if (TextUtils.isEmpty(word)) {
            return;
        }

        SearchWordBean wordBean = new SearchWordBean();
        wordBean.keyword = word;
        wordBean.wordType = 4;
        recordHistory(wordBean);
        lastKeyword = word;
        awaitingFirstInput = false;
        SearchProductResultActivity.startByRelatedWord(this, entry, 4);
        skipNextTextSearch = true;
        mEditText.setText(word);
        mEditText.setSelection(word.length());
    }

    private void onWordClick(final SearchWordBean word) {
        if (!TextUtils.isEmpty(word.link)) {
            searchParams.keyword = word.keyword;
            searchParams.keyword_id = word.id;
            presenter.search(JsonUtils.toJson(searchParams));
            WebViewActivity.start(
                    activity,
                    word.link.startsWith("http") ? word.link : "http://" + word.link, true
            );
            lastKeyword = word.keyword;
            awaitingFirstInput = false;
            recordHistory(word);
        } else {
            searchWord(word.id, word.keyword, word.wordType);
            this.selectedWord = word;
        }
    }

    /**
     * Does nothing until the adapter and the edit box exist. A null or empty list clears the
     * adapter instead of calling replaceData. The list is shown, then hidden again if the box is
     * blank by now, so a late response can't show suggestions after the text was cleared.
     */
    private void showRelatedWords(List<SearchRelatedWrodBean> list) {
        if (relatedAdapter == null) {
            return;
        } else if (mEditText == null) {
            return;
        } else {
            if (list != null && list.size() != 0) {
                relatedAdapter.replaceData(list);
            } else {
                relatedAdapter.getData().clear();
                relatedAdapter.notifyDataSetChanged();
            }
            setRelatedVisible(true);
            if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
                setRelatedVisible(false);
            }
        }
    }

    /**
     * Normalises the type before launching results. A non-zero id keeps type 2 (hot word) and
     * turns any other type into 1; id 0 always gives 3. For example, id 7 with type 4 becomes 1,
     * and id 0 with type 2 becomes 3. The same id, keyword and type then go into history and the
     * keyword into the box.
     */
    private void searchWord(long id, String keyword, int wordType) {
        if (id != 0) {
            wordType = wordType == 2 ? 2 : 1;
        } else {
            wordType = 3;
        }
        SearchProductResultActivity.startByKeyword(SearchProductActivity.this.activity, id, keyword, wordType);
        SearchWordBean wordBean  = new SearchWordBean();
        wordBean.id = id;
        wordBean.keyword = keyword;
        wordBean.wordType = wordType;
        recordHistory(wordBean);
        lastKeyword = keyword;
        awaitingFirstInput = false;
        mEditText.setText(keyword);
        mEditText.setSelection(keyword.length());
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE.
     */
    private void setRelatedVisible(boolean visible) {
        if (mRecyclerSearchRelated == null) {
            return;
        } else {
            mRecyclerSearchRelated.setVisibility(visible ? 0 : 8);
        }
    }

    /**
     * Returns the cached chip for a hot-word position, creating and caching one on first use.
     */
    private TextView hotWordView(int index) {
        if (hotWordViews.get(index) == null) {
            TextView wordView = createWordView();
            hotWordViews.put(index, wordView);
            return wordView;
        } else {
            return hotWordViews.get(index);
        }
    }

    /**
     * A null response leaves the page unchanged. Otherwise hot words fill the chip area and the
     * first dark word may become the hint.
     */
    private void showSearchPage(SearchPageBean response) {
        if (response == null) {
            return;
        } else {
            showHotWords(response.getHot_words());
            setHintFromList(response.getDark_words());
            response.getSearch_task_rewards();
        }
    }

    /**
     * Inserts or refreshes a word in the history. A new word is appended while there are fewer
     * than ten entries; once full, the last entry is overwritten. A word already present, found
     * through the bean's equals, gets the new data and time unless it sits at index 0. In that
     * case the method returns with no re-sort, redraw or DB write. After any change the list is
     * sorted, redrawn and saved.
     */
    private void recordHistory(final SearchWordBean word) {
        long time = System.currentTimeMillis();
        int index = historyWords.indexOf(word);
        SearchWordBean existsItem;
        if (index == -1) {
            // 没找到
            if (historyWords.size() < 10) {
                existsItem = new SearchWordBean();
                existsItem.setWordBean(word);
                existsItem.time = time;
                historyWords.add(existsItem);
            } else {
                // 替换最后一个词
                existsItem = historyWords.get(historyWords.size() - 1);
                existsItem.setWordBean(word);
                existsItem.time = time;
            }
        } else if (index != 0) {
            // 找到了并且不是第一个
            existsItem = historyWords.get(index);
            existsItem.setWordBean(word);
            existsItem.time = time;
        } else {
            return;
        }
        // 排序
        Collections.sort(historyWords);
        refreshHistoryViews();
        // 将历史记录写入DB
        DBHelper.insertCacheData("search_his_key", JsonUtils.toJson(historyWords));
    }

    /**
     * Replaces the hint only when no launch keyword was given (empty, or equal to the default hint
     * text), so a launch keyword shown as the hint is kept.
     */
    private void setHintFromList(List<SearchWordBean> words) {
        if (words != null && words.size() > 0 && ((TextUtils.isEmpty(intentKeyword) ||
                TextUtils.equals(intentKeyword, getString(R.string.search_edit_hint)))
        )
        ) {
            mEditText.setHint(words.get(0).keyword);
        }
    }

    private void setHotWordLayoutVisible(boolean visible) {
        mHotWordLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuilds the hot-word area: all chips are removed, then one chip per word is taken from the
     * position cache and added back. An empty or null list hides the whole section.
     */
    private void showHotWords(List<SearchWordBean> words) {
        autoSearch.setSpacing(wordSpacing, wordSpacing);
        autoSearch.setMaxLines(Integer.MAX_VALUE);
        autoSearch.removeAllViews();

        if (words == null || words.size() == 0) {
            setHotWordLayoutVisible(false);
        } else {
            setHotWordLayoutVisible(true);
            for (int i = 0; i < words.size(); ++i) {
                final SearchWordBean word = words.get(i);
                // Marks the word as a hot word before the click handler captures it, so searchWord
                // keeps type 2 when the word has an id.
                word.wordType = 2;
                TextView wordView = hotWordView(i);
                wordView.setText(word.keyword);
                wordView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onWordClick(word);
                    }
                });
                autoSearch.addView(wordView);
            }
        }
    }

    private void initRelatedList() {
        RecyclerDividers.addDivider(mRecyclerSearchRelated);
        mRecyclerSearchRelated.setLayoutManager(new LinearLayoutManager(activity));
        relatedAdapter = new RelatedWordAdapter();
        mRecyclerSearchRelated.setAdapter(relatedAdapter);
        relatedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchRelatedWrodBean entry = (SearchRelatedWrodBean) relatedAdapter.getItem(position);
                onRelatedWordClick(entry);
            }
        });
        // Hides the keyboard while the user drags the list (state 1 is SCROLL_STATE_DRAGGING).
        // scrollState starts at -1, so scroll callbacks before any state change are ignored.
        mRecyclerSearchRelated.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int scrollState = -1;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (scrollState == 1) {
                    CommonUtils.hideKeyboard(activity, mEditText);
                }
            }
        });
    }

    /**
     * A missing keyword extra gives null, which the later TextUtils checks treat as empty.
     */
    private void readIntentExtras() {
        intentId = getIntent().getLongExtra("id", 0);
        intentKeyword = getIntent().getStringExtra("keyword");
        autoSearchOnOpen = getIntent().getBooleanExtra("is_auto_search", false);
    }

    private void initViews() {
        if (TextUtils.isEmpty(intentKeyword)) {
            mEditText.setHint(R.string.search_edit_hint);
        } else {
            mEditText.setHint(intentKeyword);
        }
        // The clear icon follows the raw text length, while suggestions follow the trimmed text.
        // Blank text cancels any pending lookup and hides the list. Other text either uses up
        // skipNextTextSearch, retargets the pending task, or posts a new task to run 200 ms later.
        mEditText.addTextChangedListener(new EmptyTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mIvClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                String text = s.toString().trim();
                if (text.length() == 0) {
                    if (pendingSuggestTask != null) {
                        mEditText.removeCallbacks(pendingSuggestTask);
                        pendingSuggestTask = null;
                    }
                    setRelatedVisible(false);
                } else {
                    if (skipNextTextSearch) {
                        skipNextTextSearch = false;
                    } else {
                        if (pendingSuggestTask != null) {
                            if (!TextUtils.equals(text, pendingSuggestTask.keyword)) {
                                pendingSuggestTask.keyword = text;
                            }
                        } else {
                            pendingSuggestTask = new SuggestTask(text) {

                                @Override
                                public void run() {
                                    // Runs on the UI thread through postDelayed. It loads the
                                    // suggestion page for the latest URL-encoded keyword, then
                                    // frees the slot so the next keystroke schedules a new task.
                                    webView.loadUrl(String.format("https://h5.coupon.example/search/result.html?q=%s", Uri.encode(keyword)));
                                    pendingSuggestTask = null;
                                }
                            };
                            mEditText.postDelayed(pendingSuggestTask, 200);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
            }
        });
        // Converted only while still 0, so repeated calls keep existing sizes. createWordView
        // reads these values, so chips must not be created before this point.
        if (paddingHorizontal == 0) {
            paddingHorizontal = CommonUtils.dipToPx(this, 10f);
        }
        if (paddingVertical == 0) {
            paddingVertical = CommonUtils.dipToPx(this, 5f);
        }
        if (wordSpacing == 0) {
            wordSpacing = CommonUtils.dipToPx(this, 10f);
        }
        // Returns false, leaving the editor action unconsumed after the search is submitted.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                }
                return false;
            }
        });
        // Reloads only when no load is running, so repeated taps don't send duplicate presenter
        // requests.
        mLoadingView.setClicklistener(new LoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                if (!mLoadingView.isLoading()) {
                    mLoadingView.showLoading();
                    presenter.loadTasks();
                }
            }
        });

        // hidden web view that loads the suggest words page; results come back through a wlsq:// redirect
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        // Returning true stops the WebView from loading any URL it navigates to; results reach the
        // screen only through handleWebRequest.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                handleWebRequest(Uri.parse(url));
                return true;
            }

        });
    }

    private boolean isRelatedVisible() {
        return mRecyclerSearchRelated.getVisibility() == 0;
    }

    /**
     * Must run before loadSearchHistory, because refreshHistoryViews changes historyHeader's
     * visibility.
     */
    private void initTitleHeaders() {
        // 热门搜索头
        hotHeader = new SearchHeaderHolder(findViewById(R.id.title_search), getString(R.string.search_hot), R.drawable.search_icon_allsearch, 0);
        // 历史记录的头
        historyHeader = new SearchHeaderHolder(
                findViewById(R.id.title_search_history),
                getString(R.string.search_history),
                R.drawable.search_icon_history,
                R.drawable.search_icon_his_del
        );
        historyHeader.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });

    }

    /**
     * Empties the list, overwrites the stored JSON with an empty string, and redraws, which hides
     * the history section and its divider.
     */
    public void clearHistory() {
        historyWords.clear();
        DBHelper.insertCacheData("search_his_key", "");
        refreshHistoryViews();
    }

    /**
     * load history records from DB
     */
    private void loadSearchHistory() {
        String historyText = DBHelper.getCacheDataByKey("search_his_key");
        List<SearchWordBean> history = (List) JsonUtils.fromJsonParameterized(historyText, List.class, SearchWordBean.class);
        // When parsing gives null, nothing is added and the history views are left as laid out.
        if (history != null) {
            historyWords.addAll(history);
            refreshHistoryViews();
        }
    }

    /**
     * Shows the last page saved by onTasksLoaded before the presenter answers. pageFromCache
     * records that something is on screen.
     */
    private void loadCachedSearchPage() {
        String dbJson = DBHelper.getCacheDataByKey("search_page_db_key");
        SearchPageBean cachedPage = JsonUtils.fromJson(dbJson, SearchPageBean.class);
        if (cachedPage != null) {
            pageFromCache = true;
            showSearchPage(cachedPage);
        }
    }

    /**
     * Searches the typed text, or the hint when the box is empty, but returns if that hint is
     * still the default text. Text equal to the launch keyword uses intentId with type 1. Text
     * matching selectedWord reuses that word's id and type. Anything else searches with id 0,
     * which searchWord turns into type 3. For example, an empty box with a launch keyword as the
     * hint searches that keyword as type 1.
     */
    private void submitSearch() {
        long id = 0;
        String keyword = mEditText.getText().toString();
        int wordType;
        if (TextUtils.isEmpty(keyword)) {
            keyword = mEditText.getHint().toString();
            if (TextUtils.equals(keyword, getString(R.string.search_edit_hint))) {
                // 空的搜索词
                return;
            }
        }
        if (TextUtils.equals(keyword, intentKeyword)) {
            wordType = 1;
            id = intentId;
        } else {
            if (this.selectedWord != null && TextUtils.equals(this.selectedWord.keyword, keyword)) {
                searchWord(this.selectedWord.id, this.selectedWord.keyword, this.selectedWord.wordType);
                return;
            }
            wordType = 3;
        }
        searchWord(id, keyword, wordType);
    }

    /**
     * Redraws history chips in list order, limited to 10 lines. With no history, the header and
     * divider become INVISIBLE, so they keep their space. historyWordView is called twice per
     * position but returns the same cached view.
     */
    private void refreshHistoryViews() {
        autoSearchHistory.removeAllViews();
        autoSearchHistory.setSpacing(wordSpacing, wordSpacing);
        autoSearchHistory.setMaxLines(10);
        if (historyWords.size() == 0) {
            line2.setVisibility(View.INVISIBLE);
            historyHeader.rootView.setVisibility(View.INVISIBLE);
            return;
        }
        line2.setVisibility(View.VISIBLE);
        historyHeader.rootView.setVisibility(View.VISIBLE);
        for (int i = 0; i < historyWords.size(); ++i) {
            final SearchWordBean word = historyWords.get(i);
            TextView wordView = historyWordView(i);
            wordView.setText(word.keyword);
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onWordClick(word);
                }
            });
            autoSearchHistory.addView(historyWordView(i));
        }
    }

    /**
     * Builds one chip: centred, single line, ellipsized at the end, with the same color resource
     * for both background states and the padding computed in initViews.
     */
    private TextView createWordView() {
        TextView wordView = new TextView(activity);
        wordView.setGravity(Gravity.CENTER);
        wordView.setMaxLines(1);
        wordView.setEllipsize(TextUtils.TruncateAt.END);
        CommonUtils.setSelectorBackground(wordView, 25,
                ActivityCompat.getColor(this, R.color.color_F2F2F2),
                ActivityCompat.getColor(this, R.color.color_F2F2F2)
        );
        wordView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        return wordView;
    }

    /**
     * Stops loading and detaches the client, so no late navigation reaches handleWebRequest, then
     * destroys the WebView. The null check makes a second call do nothing.
     */
    private void releaseWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * get a view for search history.
     *
     * @param position
     * @return the cached view for the position, created if there is none yet
     */
    public TextView historyWordView(int position) {
        if (historyWordViews.get(position) == null) {
            TextView wordView = createWordView();
            historyWordViews.put(position, wordView);
            return wordView;
        }
        return historyWordViews.get(position);
    }

    /**
     * Called when the search page data is loaded; shows it and caches it in the DB.
     */
    @Override
    public void onTasksLoaded(SearchPageBean response) {
        showSearchPage(response);
        // Only non-null responses overwrite the cache, so a null response keeps the previously
        // saved page for the next launch.
        if (response != null) {
            DBHelper.insertCacheData("search_page_db_key", JsonUtils.toJson(response));
        }
        // Content is shown even for a null response, which ends the loading state set in onCreate.
        mLoadingView.showContent();
    }

    /**
     * Shows the error view only when there is neither cached page data nor search history.
     */
    @Override
    public void onLoadFailed() {
        // For example, no cached page and no history shows the error view; a cached page or a
        // single history word shows content.
        if (!pageFromCache && historyWords != null && historyWords.size() <= 0) {
            mLoadingView.showError();
        } else {
            mLoadingView.showContent();
        }
    }

    @Override
    public void onLoadError(Throwable throwable) {

    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the activity closes.
        CommonUtils.hideKeyboard(activity, mEditText);
        super.finish();
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("module", 80004);
        properties.put("content_id", -1);
        return properties;
    }

    /**
     * Makes the box focusable, focuses it and opens the keyboard. It runs when the window gains
     * focus and after the clear button.
     */
    public void onComplete() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        CommonUtils.showKeyboard(activity, mEditText);
    }

    /**
     * Only hides the keyboard; it runs when the window loses focus.
     */
    public void hideLoading() {
        CommonUtils.hideKeyboard(activity, mEditText);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the related-word list; only a back press with the list
        // hidden leaves the screen.
        if (isRelatedVisible()) {
            setRelatedVisible(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_product);
        ButterKnife.bind(this);
        // Registers only when not yet registered, because EventBus throws on a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The order matters: initViews needs intentKeyword for the hint and computes chip sizes;
        // initTitleHeaders must precede loadSearchHistory; initRelatedList creates the adapter
        // that showRelatedWords needs.
        readIntentExtras();
        initViews();
        initTitleHeaders();
        initRelatedList();
        searchParams = new SearchParamsBean();
        loadSearchHistory();
        loadCachedSearchPage();
        presenter = new SearchPresenter(this, this);
        presenter.loadTasks();
        // With an empty box, submitSearch uses the hint, which initViews set to the launch
        // keyword, so an opening search runs as type 1 with intentId. Without a launch keyword the
        // hint is the default text and nothing is searched.
        if (autoSearchOnOpen) {
            submitSearch();
        } else {
            mLoadingView.showLoading();
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the pending lookup before the WebView is destroyed, so the task can't run
        // against a released WebView.
        if (pendingSuggestTask != null) {
            mEditText.removeCallbacks(pendingSuggestTask);
            pendingSuggestTask = null;
        }
        releaseWebView();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchTaskEvent(ValueHolder event) {
    }

    @OnClick
    public void onViewClick(View v) {
        switch (v.getId()) {
            // The hint goes back to the default text, so a following empty submit does nothing
            // instead of searching an earlier hint word.
            case R.id.iv_clear: {
                mEditText.setText("");
                mEditText.setHint(getString(R.string.search_edit_hint));
                onComplete();
                break;
            }
            case R.id.tv_search: {
                submitSearch();
                setRelatedVisible(false);
                break;
            }
            case R.id.tv_intro: {
                WebViewActivity.start(activity, "https://h5.coupon.example/search/user_guide.html");
                break;
            }
            case R.id.btn_back: {
                if (isRelatedVisible()) {
                    setRelatedVisible(false);
                    return;
                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            onComplete();
        } else {
            hideLoading();
        }
    }

    /**
     * Wraps one header layout, finding tv_title, iv_left and iv_right inside the given root.
     * bindViews must run before the constructor sets text and icons.
     */
    private class SearchHeaderHolder {
        public View rootView;
        public TextView titleView;
        public ImageView leftIcon;
        public ImageView rightIcon;

        public SearchHeaderHolder(View rootView, String text, int leftIconId, int rightIconId) {
            bindViews(rootView);
            titleView.setText(text);
            leftIcon.setImageResource(leftIconId);
            rightIcon.setImageResource(rightIconId);
        }

        private void bindViews(View root) {
            rootView = root;
            titleView = (TextView) root.findViewById(R.id.tv_title);
            rightIcon = (ImageView) root.findViewById(R.id.iv_right);
            leftIcon = (ImageView) root.findViewById(R.id.iv_left);
        }

    }

    /**
     * Raw BaseQuickAdapter, so convert casts each item. A single highlightSpan instance is created
     * once and reused for every bound title.
     */
    class RelatedWordAdapter extends BaseQuickAdapter {

        ForegroundColorSpan highlightSpan = null;

        public RelatedWordAdapter() {
            super(R.layout.item_search_related_word);
            highlightSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindRelatedWord(helper, (SearchRelatedWrodBean) item);
        }

        /**
         * Highlights the first occurrence of the trimmed box text inside the title. For example,
         * title "red apple" and box text " apple " give keyword "apple", start 4 and stop 9, so
         * the span covers 4 to 9. A title that lacks the keyword keeps the plain text set above.
         */
        protected void bindRelatedWord(BaseViewHolder helper, SearchRelatedWrodBean item) {
            String title = item.title;
            String keyword = mEditText.getText().toString().trim();
            TextView wordView = helper.getView(R.id.tv_word);
            wordView.setText(title);
            int start = TextUtils.indexOf(title, keyword);
            if (start < 0) {
                return;
            } else {
                SpannableString highlightWord = new SpannableString(title);
                int stop = start + keyword.length();
                if (stop > title.length()) {
                    stop = title.length();
                } else if (stop < start) {
                    return;
                } else {
                    highlightWord.setSpan(highlightSpan, start, stop, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    wordView.setText(highlightWord);
                }
            }
        }
    }

    /**
     * A Runnable that carries a mutable keyword, so the text listener can retarget a pending task
     * instead of posting a new one. run is supplied by the anonymous subclass in initViews.
     */
    abstract class SuggestTask implements Runnable {
        public String keyword = "";

        public SuggestTask(String keyword) {
            this.keyword = keyword;
        }

    }
}
