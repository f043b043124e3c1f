/*
 * Hosts ExchangeMoneyFragment below a title bar and passes it the balance read from the
 * "money_balance" string extra. The back button closes the screen. The extra title-bar text opens
 * the withdrawal progress page in WebViewActivity.
 */
package cn.lannenia.coupon.main.exchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETIconButtonTextView;
import cn.lannenia.coupon.main.webview.WebViewActivity;
import cn.lannenia.coupon.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeMoneyActivity extends BaseActivity implements View.OnClickListener {

    private ETIconButtonTextView backButton;
    private TextView moreText;

    private Activity activity;

    private void initialComponent() {
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        moreText = (TextView) findViewById(R.id.tv_more);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTextColor(Color.WHITE);
        titleText.setText(R.string.exchange_withdraw);

        moreText.setVisibility(View.VISIBLE);
        moreText.setTextColor(Color.WHITE);
        moreText.setText(R.string.exchange_withdraw_progress);

        // A missing, empty or unparsable extra leaves the balance at 0. For example, "12.5" gives
        // 12.5, and "abc" prints a stack trace and gives 0.
        String balanceText = getIntent().getStringExtra("money_balance");
        double balance = 0;
        if (!TextUtils.isEmpty(balanceText)) {
            try {
                balance = Double.parseDouble(balanceText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A fragment is built on every call but added only when the container is empty. After the
        // activity is recreated, the fragment restored by FragmentManager stays in place and this
        // new instance is discarded.
        ExchangeMoneyFragment fragment = ExchangeMoneyFragment.newInstance(balance);

        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(R.id.layout_container) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.layout_container, fragment);
            // Allowing state loss keeps the commit from throwing if the activity state has already
            // been saved.
            transaction.commitAllowingStateLoss();
        }

        backButton.setOnClickListener(this);
        moreText.setOnClickListener(this);
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("content_id", -103);
        properties.put("module", "80003");
        return properties;
    }

    @Override
    public void onClick(View v) {
        // Compares against the stored view references rather than view ids.
        if (v == backButton) {
            finish();
        } else if (v == moreText) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webUrl", "https://h5.example/progress.html");
            intent.putExtra("webTitle", getResources().getString(R.string.exchange_withdraw_progress));
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_exchange_activity);
        // Assigned before initialComponent, because onClick starts the web page from this field.
        activity = this;
        initialComponent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open soft keyboard when the screen leaves the foreground.
        CommonUtils.hideSoftInput(context, getWindow());
    }
}
