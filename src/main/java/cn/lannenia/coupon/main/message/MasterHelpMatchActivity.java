/*
 * Shows a screen where the user starts or stops the daily match and reads the messages of a
 * MatchStatusBean passed in the intent as JSON under "match_status". onCreate parses that JSON and
 * fills the list and the begin button from it. A click on the button shows the loading view and
 * asks the MessagePresenter for the opposite status. The presenter is given this activity as both
 * MasterHelpMatchView and MatchLoadListener, and those callbacks update the shared matchStatus,
 * the button text and the list, and hide the loading view.
 */
package cn.lannenia.coupon.main.message;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.MatchStatusChangedEvent;
import cn.lannenia.coupon.main.message.adapter.MasterHelpMatchAdapter;
import cn.lannenia.coupon.main.message.view.MasterHelpMatchView;
import cn.lannenia.coupon.main.message.view.MatchLoadListener;
import cn.lannenia.coupon.main.message.presenter.MessagePresenter;
import cn.lannenia.coupon.model.bean.message.MatchStatusBean;
import cn.lannenia.coupon.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

public class MasterHelpMatchActivity extends BaseActivity implements MasterHelpMatchView, MatchLoadListener {

    /**
     * Filled by MasterHelpMatchActivity_ViewBinding, which also sets it back to null in unbind.
     */
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_begin)
    TextView tv_begin;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loadingView)
    LoadingView loadingView;
    private MasterHelpMatchAdapter adapter;
    /**
     * Current status and message list. It is null until readMatchStatus parses the intent, and
     * later it is replaced whole only by a non-null result in showMatchStatus.
     */
    private MatchStatusBean matchStatus;
    private MessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_master_help);
        // The finish() call inside readMatchStatus does not stop this method. The null check below
        // is what keeps initViews, which dereferences matchStatus, from running without data.
        readMatchStatus();
        if (matchStatus == null) {
            return;
        }
        initViews();
    }

    private void readMatchStatus() {
        String json = getIntent().getStringExtra("match_status");
        if (!TextUtils.isEmpty(json)) {
            matchStatus = JsonUtils.fromJson(json, MatchStatusBean.class);
        } else {
            finish();
        }
    }

    private void initViews() {
        presenter = new MessagePresenter(activity, this, this);
        tv_title.setText("示例应用-总监扶植");
        adapter = new MasterHelpMatchAdapter(R.layout.layout_master_help_item);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setNewData(matchStatus.getMessages());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        updateBeginText();
        StatisticsReporter.reportView(activity, -302L, 80001);
    }

    /**
     * 更新按钮文本
     */
    private void updateBeginText() {
        // Status 0 shows the start prompt and status 1 shows the matching-in-progress, tap-to-stop
        // text. Any other value leaves the text as it was.
        if (matchStatus.getStatus() == 0) {
            tv_begin.setText("点击开始今日匹配");
        } else if (matchStatus.getStatus() == 1) {
            tv_begin.setText("持续匹配中，点击停止");
        }
    }

    @Override
    public void onMatchStatusChanged(int status) {
        // Reloads the status through the presenter and also sets the new status locally, so the
        // button text follows it at once. The posted MatchStatusChangedEvent reaches any other
        // EventBus subscribers.
        presenter.loadMatchStatus();
        matchStatus.setStatus(status);
        updateBeginText();
        EventBus.getDefault().post(new MatchStatusChangedEvent());
    }

    @Override
    public void showMatchStatus(MatchStatusBean matchStatus) {
        loadingView.hideLoading();
        // A null result only hides the loading view and keeps the previous status and list.
        if(matchStatus!=null) {
            this.matchStatus = matchStatus;
            adapter.setNewData(this.matchStatus.getMessages());
        }
    }

    @OnClick
    void clickBack() {
        finish();
    }

    @OnClick
    void clickBegin() {
        StatisticsReporter.reportClick(activity, -302L, 80001);
        loadingView.showLoading();
        // Asks for the opposite status, 0 to 1 or 1 to 0. The loading view shown above is hidden
        // by onRequestFailed, hideLoading or showMatchStatus.
        if(matchStatus.getStatus() == 0){
            presenter.putMatchStatus(1);
        }else if(matchStatus.getStatus() == 1){
            presenter.putMatchStatus(0);
        }
    }

    @Override
    public void onRequestFailed() {
        loadingView.hideLoading();
    }

    @Override
    public void hideLoading() {
        loadingView.hideLoading();
    }
}
