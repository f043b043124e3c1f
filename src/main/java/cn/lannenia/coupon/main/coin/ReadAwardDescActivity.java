/*
 * Shows how read awards are earned, together with a dated log of awards, all loaded through
 * TaskLogPresenter, which answers with onLogsLoaded or onRequestFailed. Each load rebuilds from
 * scratch the description lines, the optional extra-award and warning texts, and a timeline of log
 * groups. The screen shows either the data layout or the login layout, depending on
 * LocationChecker.isLocationReady. It reloads whenever a CountFlagHolder event with count 0
 * arrives on the main thread, and it stays registered with EventBus from onCreate to onDestroy to
 * receive those events.
 */
package cn.lannenia.coupon.main.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.DateFormatter;
import cn.lannenia.common.DensityUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.event.CountFlagHolder;
import cn.lannenia.coupon.main.coin.callback.ReadAwardDescView;
import cn.lannenia.coupon.main.coin.presenter.TaskLogPresenter;
import cn.lannenia.coupon.main.login.LoginActivity;
import cn.lannenia.coupon.model.bean.coin.ReadAwardLogBean;
import cn.lannenia.coupon.model.bean.coin.ReadAwardLogsBean;
import cn.lannenia.coupon.util.LocationChecker;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReadAwardDescActivity extends BaseActivity implements View.OnClickListener, ReadAwardDescView {

    private LinearLayout descLayout;
    private LinearLayout logsLayout;
    private LoadingView loadingView;
    private ETIconButtonTextView backButton;
    private Context context;
    private TaskLogPresenter presenter;
    private TextView additionalAwardText;
    private TextView warnText;
    private LinearLayout dataLayout;
    private TextView loginButton;
    private LinearLayout loginLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_award_desc);
        context = this;
        // The presenter must exist before initViews, because initViews already calls loadLogs.
        presenter = new TaskLogPresenter(this, this);
        EventBus.getDefault().register(this);
        initViews();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loadingView);
        loadingView.setClicklistener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.showLoading();
                presenter.loadLogs();
            }
        });
        backButton = findViewById(R.id.button_back);
        backButton.setOnClickListener(this);
        descLayout = findViewById(R.id.ll_desc);
        additionalAwardText = findViewById(R.id.tv_award);
        warnText = findViewById(R.id.tv_warn);
        logsLayout = findViewById(R.id.ll_logs);
        dataLayout = findViewById(R.id.ll_data);
        loginLayout = findViewById(R.id.ll_login);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // A true result shows the data layout; otherwise the login layout replaces it.
        if (LocationChecker.isLocationReady(this)) {
            loginLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        // The loading view stays up until the presenter answers with data or a failure.
        loadingView.showLoading();
        presenter.loadLogs();
    }

    @Override
    public void onClick(View clickView) {
        if (clickView == backButton) {
            finish();
        } else if (clickView == loginButton) {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onRequestFailed() {
        loadingView.showError();
    }

    @Override
    public void onLogsLoaded(ReadAwardLogsBean bean) {
        // A null bean shows the error view, whose retry reloads the logs.
        if (bean != null) {
            loadingView.showContent();
            // Both containers are cleared, so a retry or an event-driven reload does not stack
            // duplicate rows.
            descLayout.removeAllViews();
            logsLayout.removeAllViews();
            for (int i = 0; i < bean.view_award_desc_list.size(); i++) {
                View descItemView = getLayoutInflater().inflate(R.layout.read_award_desc_item_view, null);
                TextView lineTV = descItemView.findViewById(R.id.tv_desc);
                // String concatenation turns each item into text, so a null entry shows as "null".
                lineTV.setText("" + bean.view_award_desc_list.get(i));

                descLayout.addView(descItemView);
            }

            if (!TextUtils.isEmpty(bean.view_additional_award_desc)) {
                additionalAwardText.setVisibility(View.VISIBLE);
                additionalAwardText.setText(bean.view_additional_award_desc);
            } else {
                additionalAwardText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.view_award_warning)) {
                warnText.setVisibility(View.VISIBLE);
                warnText.setText(bean.view_award_warning);
            } else {
                warnText.setVisibility(View.GONE);
            }

            // Each inner list is one dated group: its first item gives the date and the first log
            // line, and the rest follow on new lines.
            for (int i = 0; i < bean.logsList.size(); i++) {
                ArrayList<ReadAwardLogBean> lineData = bean.logsList.get(i);
                // Empty groups are skipped, but the connector lines below are chosen by position i
                // in logsList, not by position among the entries shown.
                if (!(lineData.size() > 0)) {
                    continue;
                }
                ReadAwardLogBean topItemData = lineData.get(0);
                View logItemView = getLayoutInflater().inflate(R.layout.read_award_log_item_view, null);
                TextView dateTV = logItemView.findViewById(R.id.tv_date);
                View line2TV = logItemView.findViewById(R.id.line_2);
                View line1TV = logItemView.findViewById(R.id.line_1);
                View topLine = logItemView.findViewById(R.id.view_line_top);
                // The first entry hides its top connector; INVISIBLE keeps its space so the
                // entries stay aligned.
                if (i == 0) {
                    topLine.setVisibility(View.INVISIBLE);
                } else {
                    topLine.setVisibility(View.VISIBLE);
                }
                // The last entry drops both lower connectors, so the timeline ends there.
                if (i == bean.logsList.size() - 1) {
                    line1TV.setVisibility(View.GONE);
                    line2TV.setVisibility(View.GONE);
                } else {
                    line2TV.setVisibility(View.VISIBLE);
                    line1TV.setVisibility(View.VISIBLE);
                }
                dateTV.setText("" + topItemData.dayStr);
                TextView logTV = logItemView.findViewById(R.id.tv_log);
                logTV.setText("");
                // Each log line is built from the description, the coin total as text and the
                // theme colour, then appended to the same TextView.
                logTV.append(DateFormatter.formatLogLine(topItemData.desc, topItemData.total_coins + "",
                        getResources().getColor(R.color.color_theme_trs)));
                for (int j = 1; j < lineData.size(); j++) {
                    ReadAwardLogBean itemData = lineData.get(j);
                    logTV.append("\n");
                    logTV.append(DateFormatter.formatLogLine(itemData.desc, itemData.total_coins + "",
                            getResources().getColor(R.color.color_theme_trs)));
                }
                logsLayout.addView(logItemView);
            }
            // A 72 dp blank view adds bottom spacing after the last entry.
            TextView blankTV = new TextView(context);
            blankTV.setHeight(DensityUtils.dipToPx(context, 72.0F));
            logsLayout.addView(blankTV);
        } else {
            loadingView.showError();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so the bus stops delivering events to
        // this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountFlagHolder holder) {
        // Only a count of 0 triggers the visibility check and a reload; other counts are ignored.
        if (holder.count == 0) {
            if (LocationChecker.isLocationReady(this)) {
                loginLayout.setVisibility(View.GONE);
                dataLayout.setVisibility(View.VISIBLE);
            } else {
                loginLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
            }
            loadingView.showLoading();
            presenter.loadLogs();
        }
    }
}
