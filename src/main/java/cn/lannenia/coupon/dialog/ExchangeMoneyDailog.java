/*
 * A centered confirmation dialog at 84% of the screen width, showing a title and a content line.
 * OK runs the supplied click listener and then dismisses; cancel only dismisses.
 * setTitleAndContent only stores the strings. They reach the views when onCreate calls
 * refreshViews, so they must be set before the dialog is first shown. Later calls do not update
 * views that are already created.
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

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;

public class ExchangeMoneyDailog extends Dialog {

    private Context context;
    private String title, content;
    @BindView(R.id.tv_title)TextView tvTitle;
    @BindView(R.id.tv_content1)TextView tvContent1;

    private View.OnClickListener okListener;

    public ExchangeMoneyDailog(Context context, View.OnClickListener listener) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.okListener = listener;

    }

    /**
     * This method has no null checks, so it must run only after ButterKnife.bind.
     */
    private void refreshViews() {
        tvTitle.setText(title);
        tvContent1.setText(content);
    }

    public void setTitleAndContent(String title, String content) {
        this.content = content;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_coin_exchange_money);
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.CENTER);
        // The width is 84% of the screen width, truncated; a width of 1080 gives 907.
        getWindow().setLayout((int) (MainApplication.screenWidth * 0.84f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        refreshViews();
    }

    @OnClick(R.id.tv_cancel)
    public void clickCancel(View view) {
        dismiss();
    }

    @OnClick(R.id.tv_ok)
    public void clickOk(View view) {
        if (null != okListener) {
            okListener.onClick(view);
        }
        dismiss();
    }
}
