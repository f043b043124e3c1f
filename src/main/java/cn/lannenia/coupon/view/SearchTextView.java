/*
 * A clickable search box that shows a hint or one of a list of dark words and opens the product
 * search for the one shown. Entry 0 of the list is always the hint string. With two or more dark
 * words, the text cycles through every entry, hint included, every 10 seconds. A click reports a
 * statistic and then passes the current entry's id and keyword to SearchProductActivity.
 */
package cn.lannenia.coupon.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import cn.lannenia.common.statistics.StatisticsReporter;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.product.ui.SearchProductActivity;
import cn.lannenia.coupon.model.bean.DarkWordsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 首页 - 搜索框
 */
public class SearchTextView extends AppCompatTextView {
    /**
     * Starts with the hint entry, added in setupViews and again whenever setDarkWords gets a
     * non-null list.
     */
    private ArrayList<DarkWordsBean> darkWords = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Keeps startRotation from posting a second chain while one is scheduled.
     */
    private boolean isRotating = false;
    private int sourceId;
    private int position;


    public SearchTextView(Context context) {
        this(context, null);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews();
    }

    private void startRotation() {
        if (!isRotating)
            this.post(rotateTask);
    }

    void setupViews() {
        DarkWordsBean bean = new DarkWordsBean();
        bean.setKeyword(getContext().getString(R.string.search_edit_hint));
        darkWords.add(bean);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                reportStatistics();
                if (darkWords.size() - 1 >= currentIndex) {
                    DarkWordsBean bean = darkWords.get(currentIndex);
                    SearchProductActivity.start(getContext(), bean.getId(), bean.getKeyword());
                }
            }
        });
    }

    public void setStatisticsIds(int sourceId, int position) {
        this.sourceId = sourceId;
        this.position = position;
    }

    public void reportStatistics() {
        // Both ids still zero, as before setStatisticsIds is called, means nothing is reported.
        if (sourceId == 0 && position == 0) return;
        StatisticsReporter.reportClick(getContext(), sourceId, position);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(rotateTask);
    }

    private Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            // 每10秒切换显示下一个暗词
            if (darkWords.size() <= 2) {
                // Two entries are the hint plus one word, which setDarkWords shows without
                // rotating, so the chain ends here.
                isRotating = false;
                return;
            }
            isRotating = true;
            // The first run is posted at once and already moves past the hint: with four entries
            // the text goes 1, 2, 3, 0, 1 at 10-second steps.
            if (currentIndex + 1 == darkWords.size()) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            setText(darkWords.get(currentIndex).getKeyword());
            postDelayed(rotateTask, 10 * 1000);
        }
    };

    public void setDarkWords(List<DarkWordsBean> darkWords) {
        // A null list keeps the current entries and only shows the text again.
        if (darkWords != null) {
            this.darkWords.clear();
            DarkWordsBean bean = new DarkWordsBean();
            bean.setKeyword(getContext().getString(R.string.search_edit_hint));
            this.darkWords.add(bean);
            this.darkWords.addAll(darkWords);
        }
        int count = this.darkWords.size();
        // Shows entry 1 only when there are exactly two entries, the hint and one word; otherwise
        // it shows the hint.
        String itemShow = count > 2 || count != 2 ? this.darkWords.get(0).getKeyword() : this.darkWords.get(1).getKeyword();
        // The index follows the word shown, so a click searches it and the rotation goes on from it.
        currentIndex = count == 2 ? 1 : 0;
        setText(itemShow);
        if (count > 2) {
            startRotation();
        }
    }
}
