/*
 * Third share step: builds a promotional text from the product's prices, an optional commission
 * line and the getTpwd value, and shows it in mTvTkl. A click posts ShareStepEvent(3), copies the
 * title plus that text to the clipboard and launches the com.tencent.mm app. bindDetail stores the
 * detail, unchecks the box and fills the text. After that, each checkbox change reruns
 * fillShareText with the stored detail. fillShareText builds a format string in shareBuilder
 * together with an argument array that matches it.
 */
package cn.lannenia.coupon.main.detail.view;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.event.ShareStepEvent;
import cn.lannenia.coupon.util.CommonUtils;
import cn.lannenia.coupon.model.bean.detail.ProductDetail;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class ShareStep3View extends FrameLayout {
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.cs_tkl)
    ConstraintLayout mCsTkl;
    @BindView(R.id.tv_comm)
    TextView mTvComm;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.tv_com_hint)
    View mTvComHint;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tkl)
    TextView mTvTkl;
    @BindView(R.id.ll_top)
    ViewGroup mTopTKL;

    /**
     * Title plus the formatted text from the last fill; empty before the first bind.
     */
    private String shareText = "";
    /**
     * Read by the checkbox listener. fillShareText needs a non-null detail, so the box must not
     * change before the first non-null bindDetail.
     */
    private ProductDetail detail;
    /**
     * Reused buffer for the format string, emptied at the start of each fill.
     */
    private StringBuilder shareBuilder = new StringBuilder();

    /**
     * All three constructors wire the same click and checkbox listeners. They also give the top
     * block a rounded background and 15 dp side margins.
     */
    public ShareStep3View(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_share_wechat_step3, this);
        ButterKnife.bind(this);
        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareStepEvent(3));
                CommonUtils.copyToClipboard(getContext(), shareText);
                Intent shareIntent = getContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                if (shareIntent != null) {
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(shareIntent);
                } else {
                    CommonUtils.showToast(getContext(), "未安装微信");
                }
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fillShareText(isChecked, detail);
            }
        });


        mTopTKL.setBackgroundResource(R.drawable.shape_f6f6f6_r6);
        MarginLayoutParams layoutParams = (MarginLayoutParams) mTopTKL.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = CommonUtils.dipToPx(getContext(), 15f);
    }

    public ShareStep3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_share_wechat_step3, this);
        ButterKnife.bind(this);
        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareStepEvent(3));
                CommonUtils.copyToClipboard(getContext(), shareText);
                Intent shareIntent = getContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                if (shareIntent != null) {
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(shareIntent);
                } else {
                    CommonUtils.showToast(getContext(), "未安装微信");
                }
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fillShareText(isChecked, detail);
            }
        });
        mTopTKL.setBackgroundResource(R.drawable.shape_f6f6f6_r6);
        MarginLayoutParams layoutParams = (MarginLayoutParams) mTopTKL.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = CommonUtils.dipToPx(getContext(), 15f);
    }

    public ShareStep3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_share_wechat_step3, this);
        ButterKnife.bind(this);
        mTvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ShareStepEvent(3));
                CommonUtils.copyToClipboard(getContext(), shareText);
                Intent shareIntent = getContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage("com.tencent.mm");
                if (shareIntent != null) {
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(shareIntent);
                } else {
                    CommonUtils.showToast(getContext(), "未安装微信");
                }
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                fillShareText(isChecked, detail);
            }
        });
        mTopTKL.setBackgroundResource(R.drawable.shape_f6f6f6_r6);
        MarginLayoutParams layoutParams = (MarginLayoutParams) mTopTKL.getLayoutParams();
        layoutParams.leftMargin = layoutParams.rightMargin = CommonUtils.dipToPx(getContext(), 15f);
    }

    /**
     * A null detail hides the mCsTkl block and keeps the previous detail and text.
     */
    public void bindDetail(ProductDetail detail) {
        if (detail == null) {
            mCsTkl.setVisibility(GONE);
            return;
        }
        this.detail = detail;
        // The checkbox listener fires only when the checked state actually changes, so the text is
        // also filled directly here.
        mCheckBox.setChecked(false);
        fillShareText(false, detail);
    }

    /**
     * Sets the title and commission views, then builds the format string and its arguments. The
     * two must stay in step: one %s per price line, one for the commission line when it is shown,
     * and one in the closing line for getTpwd.
     */
    void fillShareText(boolean isChecked,
                       ProductDetail detail) {
        mTvTitle.setText(detail.getTitle());

        // A null or empty commission hides both commission views. Further down, it also drops the
        // commission line even when the box is checked.
        if (TextUtils.isEmpty(detail.getCommission())) {
            mTvComHint.setVisibility(GONE);
            mTvComm.setVisibility(GONE);
        } else {
            mTvComHint.setVisibility(VISIBLE);
            mTvComm.setVisibility(VISIBLE);
            mTvComm.setText(getContext().getString(R.string.price_holder, detail.getCommission()));
        }
        shareBuilder.delete(0, shareBuilder.length());

        String originPrice = detail.getReservePrice();
        String nowPrice = detail.getZkFinalPrice();
        // Prices are compared as strings. "99.00" and "79.00" give two price lines, and so do "99"
        // and "99.00". Equal strings, including both null, give one line.
        boolean canRush = !TextUtils.equals(originPrice, nowPrice);

        if (canRush) {
            shareBuilder.append("【在售价】 %s元\n");
            shareBuilder.append("【抢购价】 %s元\n");
        } else {
            shareBuilder.append("【优惠价】 %s元\n");
        }
        // The checkbox has an effect only when there is a commission to show.
        isChecked = isChecked && !TextUtils.isEmpty(detail.getCommission());
        if (isChecked) {
            shareBuilder.append("【下载示例应用最高再省】%s元\n");
        }
        shareBuilder.append("  -----------------\n");
        String desc = detail.getShareDesc();
        // A custom desc becomes part of the format string. Its %s takes getTpwd (extra arguments
        // are ignored); %% and a lone percent sign both show as one percent sign.
        if (TextUtils.isEmpty(desc)) {
            shareBuilder.append("  长按复制这条信息%s打开【手机淘宝】即可购买");
        } else {
            // Each lone % not followed by % or s is doubled. For example "50% off, code %s"
            // becomes "50%% off, code %s", which prints "50% off, code " followed by getTpwd.
            shareBuilder.append(desc.replaceAll("(?<!%)%(?![%s])", "%%"));
        }
        // format arguments follow the placeholders appended above
        Object[] args;
        // With prices 99 and 79, the box checked and commission 5, args is {99, 79, 5, tpwd},
        // which fills the four %s in order.
        if (isChecked) {
            if (canRush) {
                args = new Object[]{originPrice, nowPrice, detail.getCommission(), detail.getTpwd()};
            } else {
                args = new Object[]{nowPrice, detail.getCommission(), detail.getTpwd()};
            }
        } else {
            if (canRush) {
                args = new Object[]{originPrice, nowPrice, detail.getTpwd()};
            } else {
                args = new Object[]{nowPrice, detail.getTpwd()};
            }
        }
        // With %s and string arguments, each value prints as given, and a null prints as "null".
        String finalText = String.format(Locale.getDefault(), shareBuilder.toString(), args);
        mTvTkl.setText(finalText);
        // The copied text puts the title line in front of what mTvTkl shows.
        shareText = detail.getTitle() + "\n" + finalText;
    }
}
