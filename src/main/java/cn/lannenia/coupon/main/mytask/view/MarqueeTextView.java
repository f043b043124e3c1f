/*
 * Vertical text ticker built on ViewFlipper with two item views tagged 0 and 1. The next text is
 * written into the hidden child, then showNext animates it in over the visible one.
 * setShowContentArr stores the list and shows its first entry. With more than one entry it starts
 * a Handler loop of message 111 every switchInterval, cycling through the list via currentIndex
 * modulo its size. Detaching cancels the loop and removes both children. Reattaching recreates
 * them and replays the stored list.
 */
package cn.lannenia.coupon.main.mytask.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.lannenia.coupon.R;

import java.util.ArrayList;

/**
 * 跑马灯 Container
 */
public class MarqueeTextView extends ViewFlipper {

    /**
     * Applied in dp units (COMPLEX_UNIT_DIP) in createItemView.
     */
    private int textSize = 14;
    private int textColor = Color.BLACK;
    private int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
    /**
     * Overrides whatever duration the animation XML declares, for both enter and exit.
     */
    private long animDuration = 600L;
    private long switchInterval = 5000L;
    private int inAnimRes = R.anim.anim_bottom_in;
    private int outAnimRes = R.anim.anim_top_out;

    /**
     * Indexed by the same value as each item view's tag, so the hidden sibling is always
     * textViews[1 - tag].
     */
    private TextView[] textViews = new TextView[2];
    private ArrayList<String> contents = new ArrayList<>();

    //当前展示的内容索引
    private int currentIndex = -1;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The colour must be read before createItemView runs, because the children copy textColor
        // when they are created.
        textColor = context.getResources().getColor(R.color.color_333333);
        inAnimRes = R.anim.anim_bottom_in;
        outAnimRes = R.anim.anim_top_out;
        setFlipAnimations(inAnimRes, outAnimRes);
        addView(createItemView(0));
        addView(createItemView(1));
        // Automatic flipping stays off. Flips happen only when the handler calls showNext.
        setAutoStart(false);
    }

    @SuppressLint("InflateParams")
    private View createItemView(int position) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_current_play_tip, null);
        TextView textView = itemView.findViewById(R.id.tv_play_message);
        textView.setGravity(gravity);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setMaxLines(1);
        // The tag records the slot, so setCurrentItem and setNextItem can find the matching
        // TextView from the displayed child.
        itemView.setTag(position);
        textViews[position] = textView;
        return itemView;
    }

    private void setFlipAnimations(int inanimId, int outanimId) {
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), inanimId);
        inAnimation.setDuration(animDuration);
        setInAnimation(inAnimation);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), outanimId);
        outAnimation.setDuration(animDuration);
        setOutAnimation(outAnimation);
    }

    /**
     * 直接设置当前提示文案
     */
    private void setCurrentItem(String info) {
        // Before any child is displayed, slot 0 is assumed.
        int index = 0;
        if (getCurrentView() != null) {
            index = (int) getCurrentView().getTag();
        }
        if (index != 0 && index != 1) return;
        textViews[index].setText(info);
        // Both children get the text, so whichever one is displayed shows it without a flip.
        textViews[1 - index].setText(info);
    }

    /**
     * 进行翻页动画播放
     *
     * @param info 显示的文案
     */
    private void setNextItem(String info) {
        if (getCurrentView() != null) {
            int index = (int) getCurrentView().getTag();
            if (index != 0 && index != 1) return;
            // The hidden sibling gets the text. setX(0) places it at the left edge before it
            // animates in.
            TextView textView = textViews[1 - index];
            textView.setText(info);
            textView.setX(0);
            showNext();
        }
    }


    /**
     * 返回当前展示的内容
     *
     * @return 当前展示的内容
     */
    public String getCurrentShowText() {
        if (getCurrentView() != null) {
            // Reads the displayed child. "" is returned when there is no child, for example after
            // detaching.
            return ((TextView) getCurrentView().findViewById(R.id.tv_play_message)).getText().toString();
        }
        return "";
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The children were removed in onDetachedFromWindow. A copy is passed because
        // setShowContentArr clears contents before addAll, so passing contents itself would empty
        // the source.
        if (getChildCount() == 0) {
            addView(createItemView(0));
            addView(createItemView(1));
            if (!contents.isEmpty()) {
                setShowContentArr(new ArrayList<>(contents));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are cancelled so the handler never touches the children that are about to
        // be removed.
        handler.removeMessages(111);
        stopFlipping();
        removeAllViews();
    }

    /**
     * 设置展示内容数据
     *
     * @param arr 数据列表
     */
    public void setShowContentArr(ArrayList<String> arr) {
        //清除轮播消息
        handler.removeMessages(111);
        if (contents != null) {
            contents.clear();
            contents.addAll(arr);
            if (arr.size() >= 1) {
                //进行数据初始化 显示
                setCurrentItem(arr.get(0));
            }
            if (arr.size() > 1) {
                //显示第二条
                currentIndex = 1;
                handler.sendEmptyMessageDelayed(111, switchInterval);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 111:
                    // Covers a list that shrank to one entry or fewer after scheduling. The loop
                    // stops without rescheduling.
                    if (contents.size() <= 1) {
                        //数量小于等于1的时候 不进行轮播
                        return;
                    }
                    // currentIndex stays -1 until a list with more than one entry is set.
                    if (currentIndex < 0) {
                        return;
                    }
                    int size = contents.size();
                    //取模运算取索引
                    int index = currentIndex % size;
                    setNextItem(contents.get(index));
                    currentIndex = index + 1;
                    // Any duplicate tick is removed first, so only one message 111 is ever
                    // pending.
                    handler.removeMessages(111);
                    handler.sendEmptyMessageDelayed(111, switchInterval);
                    break;
            }
        }
    };
}
