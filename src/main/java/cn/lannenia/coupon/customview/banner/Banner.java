/*
 * Shows a list of items as swipeable pages in a ViewPager it builds and fills itself, draws each
 * page through a replaceable style, and moves one page forward on a timer. Every state change
 * (start, stop, touch, off screen, attach) goes through schedule(), which cancels the pending turn
 * and posts a new one only when auto play is on, no finger is down, the view is not off screen and
 * it is attached. Each turn then posts the next one. Page changes and taps go to listeners that
 * can be set or replaced at any time. New data, a new style or a new corner type rebuilds all
 * pages.
 */
package cn.lannenia.coupon.customview.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lannenia.coupon.customview.banner.listener.OnBannerClickListener;
import cn.lannenia.coupon.customview.banner.style.BannerDefaultStyle;

/**
 * An image pager that turns to the next page every interval while auto play is on (after the
 * last page it starts again), and reports taps on a page. A touch holds the turning.
 */
public class Banner extends FrameLayout {
    /**
     * Created in the constructor and added as the only child, filling this layout; all paging goes
     * through it.
     */
    private final ViewPager pager;
    /**
     * Backing list for the adapter; setData replaces its contents in place, so the adapter and the
     * turn runnable always read the current list.
     */
    private final List<Object> items = new ArrayList<>();
    private BannerDefaultStyle style = new BannerDefaultStyle();
    private OnBannerClickListener clickListener;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Delay in milliseconds between turns; it is read each time schedule posts, so a new value
     * applies from the next scheduling.
     */
    private long interval = 3000;
    /**
     * These three flags, together with attachment, decide in schedule whether a turn is posted;
     * each setter or event that changes one of them calls schedule.
     */
    private boolean playing;
    private boolean touching;
    private boolean offScreen;
    private boolean rounded;
    /** Shown on a page until its picture arrives; 0 for none. */
    protected int placeholder;

    /**
     * One step of auto play: moves forward one page and wraps, e.g. with 3 items on page 2, (2 +
     * 1) % 3 = 0. With one item or none it does not move but still reschedules itself, so turning
     * starts once more items arrive.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            schedule();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // Reads straight from items, so after notifyDataSetChanged the count follows setData.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // placeholder and rounded are read when the page is made, so later changes reach a
                // page only when it is rebuilt.
                View page = style.createPage(container, items.get(position), placeholder, rounded);
                // position is fixed when the page is made; it stays correct because
                // getItemPosition makes every data change rebuild all pages.
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onBannerClick(position);
                        }
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE marks every existing page stale, so notifyDataSetChanged destroys
                // and re-creates them all; that is how new data, style and corner type take
                // effect.
                return POSITION_NONE;
            }
        });
        // Registered once here; it forwards to whatever pageListener holds at the time, so the
        // outside listener can be swapped or cleared without touching the pager.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows these items (image URLs or ads) from the first page, which is reported selected. */
    public void setData(List<?> data) {
        // Copies into the existing list rather than keeping the caller's list; null is treated as
        // empty.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        // Reports page 0 directly, so a listener learns of it even where the pager does not change
        // item; empty data reports nothing.
        if (!items.isEmpty() && pageListener != null) {
            pageListener.onPageSelected(0);
        }
    }

    public void setBannerStyle(BannerDefaultStyle style) {
        this.style = style;
        pager.getAdapter().notifyDataSetChanged();
    }

    /** 2: pages with rounded corners; otherwise square. */
    public void setShowType(int type) {
        // Any value other than 2 gives square pages.
        rounded = type == 2;
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void setAutoPlayInterval(long millis) {
        interval = millis;
    }

    public void startAutoPlay() {
        playing = true;
        schedule();
    }

    public void stopAutoPlay() {
        playing = false;
        // schedule removes any pending turn and, with playing false, posts none.
        schedule();
    }

    /** While off screen the pages do not turn; auto play stays as it was set. */
    protected void setOffScreen(boolean offScreen) {
        this.offScreen = offScreen;
        schedule();
    }

    private void schedule() {
        removeCallbacks(turn);
        // All four must hold. The attachment check keeps a turn from being posted before attach,
        // and onAttachedToWindow calls back here once the view is attached.
        if (playing && !touching && !offScreen && isAttachedToWindow()) {
            postDelayed(turn, interval);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action separates ACTION_POINTER_DOWN and ACTION_POINTER_UP from ACTION_DOWN
        // and ACTION_UP, so only the first finger down and the last finger up change touching.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // DOWN holds play; UP or CANCEL releases it, and the next turn comes a full interval
            // after the release.
            touching = action == MotionEvent.ACTION_DOWN;
            schedule();
        }
        // Events are still passed on, so swiping and tapping pages work while play is held.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending turn so none runs while detached; playing is kept, and
        // onAttachedToWindow posts again.
        removeCallbacks(turn);
    }
}
