/*
 * Lets the user look up an order by its number. The text watcher enables the query button only
 * while the field has text, and queryOrder posts the trimmed number to api/auth/orders with the
 * shared parameters. The reply either swaps the form for a success view and sets RESULT_OK, or
 * shows the server's description in a toast. One search runs at a time, held in
 * searchSubscription, and it is cancelled when a new search starts, when the activity finishes and
 * in onDestroy.
 */
package cn.lannenia.coupon.main.order.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.common.net.api.ApiClient;
import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.dialog.LoadingDialog;
import cn.lannenia.coupon.event.OrderQueryEvent;
import cn.lannenia.coupon.request.CommonParams;
import cn.lannenia.coupon.model.bean.CollectBean;
import cn.lannenia.coupon.util.CommonUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class QueryOrderActivity extends BaseActivity {

    @BindView(R.id.tv_query_hint)
    TextView mTvQueryHint;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.et_order_number)
    EditText mEtOrderNumber;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_query)
    TextView mTvQuery;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.view_stub_success)
    ViewStub mViewStubSuccess;

    private Subscription searchSubscription;
    private LoadingDialog loadingDialog;

    private TextWatcher orderNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length is checked untrimmed, so a field holding only spaces enables the button;
            // queryOrder then trims that input and rejects it.
            mTvQuery.setEnabled(s.length() > 0);
        }
    };

    @Override
    public boolean isStatusBarPadded() {
        return false;
    }

    void queryOrder() {
        String orderNumber = mEtOrderNumber.getText().toString().trim();
        if (TextUtils.isEmpty(orderNumber)) {
            CommonUtils.showToast(this, "请输入订单号");
            return;
        }
        StatisticsReporter.reportClick(this, -107L, 80003);
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.showWithText("正在查询订单", "");
        // An earlier search still in flight is cancelled, so only the latest reply reaches the
        // screen.
        if (searchSubscription != null && !searchSubscription.isUnsubscribed())
            searchSubscription.unsubscribe();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("orderId", orderNumber);
        CommonParams.append(this, paramsMap);
        // The reply is held back 500 ms and then delivered on the main thread, where the views and
        // the dialog may be touched.
        searchSubscription = ApiClient.getInstance().post("api/auth/orders", paramsMap, CollectBean.class)
                .delay(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    public void onResult(CollectBean bean) {
                        // The event is posted for every reply, successful or not.
                        EventBus.getDefault().post(new OrderQueryEvent());
                        if (loadingDialog != null) loadingDialog.dismiss();
                        // Only ApiClient.SUCCESS counts as found; the RESULT_OK set here is what
                        // makes OrderActivity refresh its tabs.
                        if (bean.getStatus() == ApiClient.SUCCESS) {
                            QueryOrderActivity.this.setResult(RESULT_OK);
                            QueryOrderActivity.this.showQuerySuccess();
                        } else {
                            CommonUtils.showToast(QueryOrderActivity.this, bean.getDesc());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Subscriber is raw, so each item is cast to CollectBean before it is
                        // handled.
                        onResult((CollectBean) o);
                    }
                });
    }

    /**
     * Must run at most once: ViewStub.inflate removes the stub from the layout, so a second call
     * throws.
     */
    void showQuerySuccess() {
        mScrollView.setVisibility(View.GONE);
        View rootView = mViewStubSuccess.inflate();
        rootView.findViewById(R.id.tv_query_success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_query_order);
        mTvTitle.setText(R.string.query_order);
        mTvQueryHint.setText(R.string.query_order_hint);
        CharSequence text = mTvHint.getText();
        SpannableString styledText = new SpannableString(text);
        // Characters 8 through 15 of the hint are colored, so the hint text must be at least 16
        // characters long or setSpan throws.
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff3570)), 8, 16, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mTvHint.setText(styledText);
        mEtOrderNumber.addTextChangedListener(orderNumberWatcher);
        StatisticsReporter.reportView(this, -107L, 80003);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs here when the activity is finishing, instead of waiting for onDestroy, so
        // the keyboard closes and no late reply arrives during the exit.
        if (isFinishing()) {
            CommonUtils.hideKeyboard(this, mEtOrderNumber);
            if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
                searchSubscription.unsubscribe();
            }
            mEtOrderNumber.removeTextChangedListener(orderNumberWatcher);
        }
    }

    @Override
    protected void onDestroy() {
        if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
            searchSubscription.unsubscribe();
        }
        // The dialog is dismissed so it is not left attached to a destroyed activity.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_query:
                queryOrder();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
