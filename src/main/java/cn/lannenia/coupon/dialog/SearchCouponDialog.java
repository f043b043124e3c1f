/*
 * Shows a centered dialog that repeats a search keyword and offers Cancel or Search. The keyword
 * can be set at any time: it is written straight to the view if one is bound, and otherwise
 * updateViews shows it in onCreate. Every click closes the dialog first. Search then tells the
 * listener, reports a click statistic and opens the product search screen. Each call to show
 * reports a view statistic with the same parameters.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.product.ui.SearchProductActivity;
import cn.lannenia.coupon.view.ETNetImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchCouponDialog extends Dialog {

    @BindView(R.id.tv_content)
    TextView mTvcontent;
    @BindView(R.id.iv_bg)
    ETNetImageView mIvBg;
    private String keyword;
    private SearchListener listener;

    public SearchCouponDialog(Context context, SearchListener listener) {
        super(context, R.style.no_background_dialog);
        this.listener = listener;
    }

    /**
     * Runs only from onCreate, after binding, so both views are non-null. It also rounds only the
     * top two corners of the header image.
     */
    private void updateViews() {
        mTvcontent.setText(keyword);
        mIvBg.setImageResource(R.drawable.search_dialog_title_bg);
        mIvBg.setRoundedCorners(true, true, false, false);
    }

    /**
     * The result is always the same, {"type":1}. The catch only covers the checked exception that
     * JSONObject.put declares.
     */
    private String buildStatisticsParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Returns the dialog so calls can be chained. Before onCreate the keyword is only stored, and
     * updateViews shows it later.
     */
    public SearchCouponDialog setKeyword(String s) {
        keyword = s;
        if (mTvcontent != null) {
            mTvcontent.setText(keyword);
        }
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_search})
    public void clickBtn(View v) {
        // The dialog is dismissed before either branch runs, so a listener or the started activity
        // never sees it still open.
        dismiss();
        if (v.getId() == R.id.tv_cancel) {
            if (listener != null) {
                listener.onCancel();
            }
        }
        if (v.getId() == R.id.tv_search) {
            if (listener != null) {
                listener.onSearch(keyword);
            }
            StatisticsReporter.reportClick(getContext(), -105, 80006, "", buildStatisticsParams(), "");
            // The search screen opens even when no listener is set; the keyword may be null if
            // setKeyword was never called.
            SearchProductActivity.start(getContext(), 0, keyword, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search_coupon);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.CENTER);
        // The width is 84% of the screen width, truncated. For example, 1080 px gives 907.2, which
        // becomes 907 px. The height fits the content.
        getWindow().setLayout((int) ((MainApplication.screenWidth * 0.84f)), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        updateViews();
    }

    @Override
    public void show() {
        // The view is reported before super.show, once for every call. Showing the same dialog
        // twice produces two reports.
        StatisticsReporter.reportView(getContext(), -105, 80006, "", buildStatisticsParams());
        super.show();
    }

    public interface SearchListener {

        void onCancel();

        void onSearch(String keyword);
    }
}
