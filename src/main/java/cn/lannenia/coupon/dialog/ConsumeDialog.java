/*
 * A centered, cancellable dialog that summarises a consumption-to-saving record held in a
 * ConsumeToSaveBean. The constructor stores the bean, and onCreate, which needs that bean to be
 * non-null, inflates the layout, binds views, sizes the window and fills each row, hiding any row
 * whose value is empty or zero. buildColoredText tints the value part of a label, and formatDate
 * turns the interest timestamp into a relative or full date.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.lannenia.coupon.MainApplication;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.model.bean.bank.ConsumeToSaveBean;

import java.util.Calendar;

public class ConsumeDialog extends Dialog {

    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_consume) TextView tvConsume;
    @BindView(R.id.tv_save) TextView tvSave;
    @BindView(R.id.tv_save_date) TextView tvSaveDate;
    @BindView(R.id.tv_interest_date) TextView tvInterestDate;
    public Context context;
    private ConsumeToSaveBean consumeBean;

    public ConsumeDialog(Context context, ConsumeToSaveBean consumeBean) {
        super(context, R.style.no_background_dialog);
        this.context = context;
        this.consumeBean = consumeBean;
    }

    @OnClick(R.id.tv_ok) public void clickOk(View view) {
        dismiss();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_consume);
        ButterKnife.bind(this);
        this.getWindow().setGravity(Gravity.CENTER);
        // Width is 84% of MainApplication.screenWidth, e.g. 1080 gives 907 after truncation; the
        // height follows the content.
        this.getWindow().setLayout((int) (MainApplication.screenWidth * 0.84f), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        if(TextUtils.isEmpty(consumeBean.name)){
            tvName.setVisibility(View.GONE);
        }else{
            tvName.setVisibility(View.VISIBLE);
            String text = String.format("消费商品: %s",consumeBean.name);
            // Index 6 is just past the six-character label and colon-space prefix, so only the
            // value is tinted; e.g. a name of Tea gives a 9-character text with indices 6 to 9
            // coloured.
            tvName.setText(buildColoredText(text, ActivityCompat.getColor(context, R.color.color_333333),6,text.length()));
        }

        if(TextUtils.isEmpty(consumeBean.cost)){
            tvConsume.setVisibility(View.GONE);
        }else{
            tvConsume.setVisibility(View.VISIBLE);
            String text = String.format("消费金额: %s元",consumeBean.cost);
            tvConsume.setText(buildColoredText(text, ActivityCompat.getColor(context, R.color.color_333333),6,text.length()));
        }

        // The saving row is driven by cost as well, so it appears exactly when the amount row
        // does, and it is left untinted.
        if(TextUtils.isEmpty(consumeBean.cost)){
            tvSave.setVisibility(View.GONE);
        }else{
            tvSave.setVisibility(View.VISIBLE);
            String text = String.format("变成存款: %s元",consumeBean.cost);
            tvSave.setText(text);
        }

        if(TextUtils.isEmpty(consumeBean.saveDay)){
            tvSaveDate.setVisibility(View.GONE);
        }else{
            tvSaveDate.setVisibility(View.VISIBLE);
            String text = String.format("存款时间: %s天",consumeBean.saveDay);
            tvSaveDate.setText(buildColoredText(text, ActivityCompat.getColor(context, R.color.color_333333),6,text.length()));
        }

        // Zero marks a missing interest date; formatDate would return an empty string for it
        // anyway.
        if(consumeBean.interestDate == 0){
            tvInterestDate.setVisibility(View.GONE);
        }else{
            tvInterestDate.setVisibility(View.VISIBLE);
            String text = String.format("生息日: %s",formatDate(consumeBean.interestDate));
            tvInterestDate.setText(text);
        }
    }

    /**
     * INCLUSIVE_EXCLUSIVE makes the span grow when text is inserted at its start but not at its
     * end; the caller must keep start and end within the text length.
     */
    private SpannableString buildColoredText(String text, int color, int start, int end) {
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        SpannableString ss = new SpannableString(text);
        ss.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 时间戳转换时间
     */
    private String formatDate(long time) {
        if (time ==0) {
            return "";
        }
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();
        date2.setTimeInMillis(time);
        // Relative labels apply only inside the same calendar year, so a timestamp for the next
        // day across a year change, e.g. 31 December to 1 January, falls through to the full date.
        if (date2.get(Calendar.YEAR) == date1.get(Calendar.YEAR)) {  //年相等
            int day1 = date1.get(Calendar.DAY_OF_YEAR);
            int day2 = date2.get(Calendar.DAY_OF_YEAR);
            // E.g. with today as day 100, day 90 or 100 gives 今日, day 101 gives 明日, and day 103
            // the formatted date.
            if (day1 >= day2) {     //当日及之前返回 今日
                return "今日";
            } else if (day2 - day1 == 1) {  // 间隔一天返回 明日
                return "明日";
            }
        }
        return CommonUtils.formatDate(time, "yyyy年MM月dd日");
    }
}
