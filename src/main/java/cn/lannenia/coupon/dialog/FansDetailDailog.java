/*
 * Shows one Fans record in a centered dialog at 84% of the screen width. It displays the avatar,
 * nickname, an optional inviter line and the join time. Four title/value rows built from
 * TitleValueHolder hold the invite code, the WeChat id, today's estimated contribution and the
 * total contribution. bindFansInfo fills everything once, from onCreate after binding, using the
 * Fans object fixed at construction. The copy icons on the invite-code and WeChat rows copy the
 * value and show a toast, and the OK button dismisses.
 */
package cn.lannenia.coupon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.lannenia.coupon.main.TitleValueHolder;
import cn.lannenia.coupon.model.bean.fans.Fans;
import cn.lannenia.coupon.view.ETNetImageView;

public class FansDetailDailog extends Dialog {

    private Context context;
    private Fans fans;
    /**
     * These rows are created in bindFansInfo, so they stay null until onCreate runs.
     */
    private TitleValueHolder inviterCodeRow, wechatRow, todayRow, countRow;

    @BindView(R.id.iv_icon)
    ETNetImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_inviter_name)
    TextView tvInviter;
    @BindView(R.id.mtv_time)
    TextView mtvTime;

    public FansDetailDailog(Context context, Fans fans) {
        super(context, R.style.no_background_dialog);
        this.fans = fans;
        this.context = context;
    }

    private void bindFansInfo() {
        ivIcon.setDisplayMode(2);
        ivIcon.setImageUrl(this.fans.getAvatar(), R.drawable.person_default);
        tvName.setText(this.fans.getNick_name());
        // The inviter line is hidden when the inviter is empty, so no bare label appears.
        if (TextUtils.isEmpty(this.fans.getInviter())) {
            tvInviter.setVisibility(View.GONE);
        } else {
            tvInviter.setVisibility(View.VISIBLE);
            tvInviter.setText(String.format("邀请人：%s", this.fans.getInviter()));
        }

        // Each holder wraps an included layout. Its rootView is searched for that row's copy icon.
        inviterCodeRow = new TitleValueHolder(findViewById(R.id.layout_inviter_code), "邀请码");
        wechatRow = new TitleValueHolder(findViewById(R.id.layout_wechat), "微信号");

        inviterCodeRow.rootView.findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(fans.getInvite_code());
            }
        });

        wechatRow.rootView.findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty WeChat id shows a toast instead of copying empty text.
                if (TextUtils.isEmpty(fans.getWx_account())) {
                    CommonUtils.showToast(FansDetailDailog.this.context, "微信号未填写");
                } else {
                    copyText(fans.getWx_account());
                }
            }
        });

        todayRow = new TitleValueHolder(findViewById(R.id.layout_today), "今日预估贡献");
        countRow = new TitleValueHolder(findViewById(R.id.layout_count), "累计贡献");

        inviterCodeRow.setValue(this.fans.getInvite_code());
        // Shows "未填写" (not filled in) when the WeChat id is empty; the copy handler above checks
        // the same condition.
        wechatRow.setValue(TextUtils.isEmpty(this.fans.getWx_account()) ? "未填写" : this.fans.getWx_account());
        // Both income rows use the same format string and the same span arguments, so they render
        // alike.
        String todayIncome = FansDetailDailog.this.context.getString(R.string.price_empty_holder,
            this.fans.getToday_income());
        todayRow.setValue(CommonUtils.setTextSizeSpan(todayIncome, 0, 2, 14));
        String totalIncome = FansDetailDailog.this.context.getString(R.string.price_empty_holder,
                this.fans.getTotal_income());
        countRow.setValue(CommonUtils.setTextSizeSpan(totalIncome, 0, 2, 14));

        String time = CommonUtils.formatDate(this.fans.getCreate_time(), "");
        mtvTime.setText(String.format("%s 加入", time));
    }

    private void copyText(String text) {
        // Every successful copy is followed by the same success toast.
        CommonUtils.copyToClipboard(FansDetailDailog.this.context, text);
        CommonUtils.showToast(FansDetailDailog.this.context, R.string.copy_succuss);
    }

    @OnClick(R.id.btn_ok)
    public void cancelDialog() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fans_detail);
        // Binding must precede bindFansInfo, which uses the bound views and calls findViewById on
        // the content.
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout((int) (MainApplication.screenWidth * 0.84f), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        bindFansInfo();
    }
}
