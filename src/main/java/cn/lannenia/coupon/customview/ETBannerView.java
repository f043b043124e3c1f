package cn.lannenia.coupon.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Arrays;

import cn.lannenia.coupon.customview.banner.Banner;
import cn.lannenia.coupon.customview.banner.listener.OnBannerClickListener;

/**
 * The banner of a list row: image URLs with a placeholder, one listener for the page turns and
 * the taps, and no turning while its row is scrolled out of the list.
 */
public class ETBannerView extends Banner {

    public interface BannerIndicatorListener {
        void onIndicatorChanged(int position);

        void onBannerClick(int position);
    }

    private boolean canScrollParent = true;
    private RecyclerView scrollList;
    private RecyclerView.OnScrollListener scrollListener;

    public ETBannerView(Context context) {
        super(context);
    }

    public ETBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(String[] urls, int placeholder) {
        this.placeholder = placeholder;
        setData(Arrays.asList(urls));
    }

    public void setADLongTime(long millis) {
        setAutoPlayInterval(millis);
    }

    public void setRoundImage(boolean round) {
        setShowType(round ? 2 : 1);
    }

    public void setIndicatorListener(final BannerIndicatorListener listener) {
        setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onIndicatorChanged(position);
            }
        });
        setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                listener.onBannerClick(position);
            }
        });
    }

    /** false: a drag that starts on the banner is never taken over by the views around it. */
    public void setCanScrollParent(boolean canScrollParent) {
        this.canScrollParent = canScrollParent;
    }

    /** Pauses the turning while {@code root}, a row of {@code list}, is scrolled out of sight. */
    public void setScrollOffsetRoot(final ViewGroup root, RecyclerView list) {
        if (scrollList != null) {
            scrollList.removeOnScrollListener(scrollListener);
        }
        scrollList = list;
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                setOffScreen(root.getParent() != recyclerView || root.getBottom() <= 0
                        || root.getTop() >= recyclerView.getHeight());
            }
        };
        list.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!canScrollParent && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
