/*
 * A LinearLayout that inflates the bottom loading layout into itself at full size. Callers can
 * restyle its inner panel and tip text, or fetch the child whose visibility they toggle.
 */
package cn.lannenia.coupon.main.coin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lannenia.coupon.R;

/**
 * 底部加载提示 view
 */
public class LoadingViewBottom extends LinearLayout {

    private LinearLayout dialogView;
    private TextView tipText;

    public LoadingViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * 加载UI布局
     */
    private void initView(Context context, AttributeSet attrs) {
        // The layout is inflated without a parent and then added with explicit MATCH_PARENT
        // params; the attrs argument is not used here.
        View view = LayoutInflater.from(context).inflate(R.layout.loading_bottom_progress, null);
        dialogView = (LinearLayout) view.findViewById(R.id.dialog_view);
        tipText = (TextView) view.findViewById(R.id.tipTextView);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 获取需要控制显示/隐藏的View
     *
     * @return View
     */
    public View getControlVisiableVG() {
        return dialogView.findViewById(R.id.rl_main);
    }

    /**
     * Overloads View.setBackground with a resource id and applies it to the inner dialog_view
     * panel, not to this layout itself.
     */
    public void setBackground(int resId) {
        dialogView.setBackgroundResource(resId);
    }

    public void setText(String hintString) {
        tipText.setText(hintString);
    }

    public void setTextColor(int color) {
        tipText.setTextColor(color);
    }
}
