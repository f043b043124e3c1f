/*
 * Lets the user search fans by nickname and act on the results. A tap on the search button trims
 * and checks the text, hides the keyboard, shows the loading state and hands the key to the
 * presenter. The presenter answers through showSearchResult or showError; both switch the
 * LoadingView, and results go into the adapter. Tapping a row opens a detail dialog, and tapping a
 * row's chat icon opens a one-to-one chat. The presenter and adapter are created in onCreate and
 * initViews, so no search can start before they exist.
 */
package cn.lannenia.coupon.main.fans.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.dialog.FansDetailDailog;
import cn.lannenia.coupon.util.RecyclerDividers;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.main.fans.FansContract;
import cn.lannenia.coupon.main.fans.adapter.FansSearchListAdapter;
import cn.lannenia.coupon.main.message.MessageP2PActivity;
import cn.lannenia.coupon.model.bean.fans.Fans;
import cn.lannenia.coupon.view.LoadMoreFooter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class FansSearchActivity extends BaseActivity implements FansContract.View2
        , BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.edit_search)
    EditText edit_search;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;

    private FansSearchListAdapter searchAdapter;
    private FansContract.Presenter presenter;


    @Override
    public void showError(String msg) {
        loadingView.showError();
        loadingView.setErrorText(msg);
    }

    @Override
    public void showSearchResult(List<Fans> searchResult) {
        // A null or empty list shows the empty state and leaves the adapter's previous rows
        // untouched; a non-empty list replaces all of them through setNewData.
        if (searchResult != null && searchResult.size() > 0) {
            loadingView.showContent();
            searchAdapter.setNewData(searchResult);
        } else {
            loadingView.showEmpty(9);
        }
    }

    @OnClick({R.id.iv_clear})
    void clickClear() {
        // Emptying the field fires afterTextChanged, which then hides this clear icon.
        edit_search.setText("");
    }

    @OnClick({R.id.btn_back})
    void clickBack() {
        finish();
    }

    @OnClick({R.id.tv_search})
    void clickSearch() {
        String searchKey = edit_search.getText().toString().trim();
        // Because the text is trimmed first, input of only spaces is rejected here with a toast,
        // and no request is sent.
        if (TextUtils.isEmpty(searchKey)) {
            CommonUtils.showToast(mContext, "请输入要搜索的粉丝昵称");
            return;
        }
        startSearch(searchKey);
    }

    private void startSearch(String searchKey) {
        //先隐藏键盘
        CommonUtils.hideSoftInput(mContext, getWindow());
        //再开启搜索请求
        loadingView.showLoading();
        presenter.search(searchKey);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fans_search);
        // Built before initViews, so it exists by the time any search button tap reaches
        // startSearch.
        presenter = new FansContract.Presenter(mContext, this);
        initViews();
    }

    private void initViews() {
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = edit_search.getText().toString().trim();
                // For example, text of two spaces trims to length 0, so the clear icon stays
                // hidden.
                iv_clear.setVisibility(key.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        CommonUtils.showKeyboard(mContext, edit_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(RecyclerDividers.createDefaultDivider(mContext));
        searchAdapter = new FansSearchListAdapter();
        searchAdapter.bindToRecyclerView(recyclerView);
        searchAdapter.setUpFetchEnable(false);
        searchAdapter.setLoadMoreView(new LoadMoreFooter());
        searchAdapter.setPreLoadNumber(3);
        searchAdapter.setOnItemClickListener(this);
        searchAdapter.setOnItemChildClickListener(this);

    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The null check below guards positions that have no item in the adapter.
        Fans fans = searchAdapter.getItem(position);
        if (view.getId() == R.id.iv_to_chat) {
            if (fans != null) {
                // isRelate is checked again at the click, and a fan who is not related gets a
                // toast instead of a chat; the numeric uid is passed on as a String.
                if (fans.isRelate()) {
                    MessageP2PActivity.start(mContext, fans.getAccid(), String.valueOf(fans.getUid()),
                            fans.getNick_name(), fans.getAvatar());
                } else {
                    CommonUtils.showToast(mContext, "只能和直属粉丝聊天哦~");
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Fans fans = searchAdapter.getItem(position);
        if (fans != null) {
            new FansDetailDailog(mContext, fans).show();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, for example when the chat or another
        // activity opens on top.
        CommonUtils.hideSoftInput(mContext, getWindow());
    }
}
