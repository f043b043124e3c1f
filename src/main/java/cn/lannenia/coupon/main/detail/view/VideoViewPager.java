/*
 * Shows the product detail's media in a ViewPager fed by MediaPagerAdapter, with a video tab and a
 * picture tab above it. setAdapter decides which tabs appear from isFirstVideo() and the page
 * count. Page selection and tab clicks keep the highlight and the picture counter in step. Pause,
 * release and playback requests pass through to the adapter, and detaching the view releases all
 * media. Each time a scroll settles, a local "scan_product_pic" broadcast is sent.
 */
package cn.lannenia.coupon.main.detail.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.main.detail.adapter.MediaPagerAdapter;

/**
 * 描述：
 * 详情页视频和图片的分页布局
 */

public class VideoViewPager extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private MediaPagerAdapter adapter;
    private ViewPager viewPager;
    private TextView videoTab, picTab;
    /**
     * True when the adapter's first page is a video; it shifts picture numbering by one page.
     */
    private boolean hasVideo = false;

    public VideoViewPager(Context context) {
        super(context);
        init();
    }

    public VideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_video_pic, this);
        videoTab = (TextView)findViewById(R.id.tv_video);
        picTab = (TextView)findViewById(R.id.tv_pic);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
        // Keeps up to two pages on each side alive, so the video page is not destroyed while
        // nearby pictures are shown.
        viewPager.setOffscreenPageLimit(2);
        videoTab.setOnClickListener(this);
        picTab.setOnClickListener(this);
    }

    /**
     * Uses the adapter currently set on the pager and ignores adapters of any other type.
     */
    public void releaseMedia() {
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof MediaPagerAdapter) {
                ((MediaPagerAdapter) adapter).releaseAll();
            }
        }
    }

    public void pauseMedia() {
        if (viewPager != null) {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof MediaPagerAdapter) {
                ((MediaPagerAdapter) adapter).pauseAll();
            }
        }
    }

    /**
     * Asks the adapter to start playback for the page currently shown.
     */
    public void playCurrentItem() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof MediaPagerAdapter) {
                ((MediaPagerAdapter) adapter).startPlayback(position);
            }
        }
    }

    void showPicTab() {
        picTab.setBackgroundResource(R.drawable.shape_default_r10);
        // The picture number and total leave out a leading video page. Example: a video plus 4
        // pictures gives count 5, so index 2 reads as picture 2 of 4. Without a video, index 2 of
        // 4 pictures reads as 3 of 4. setAdapter must have run first.
        picTab.setText(getResources().getString(R.string.pic_page_holder, viewPager.getCurrentItem() + (hasVideo ? 0 : 1), adapter.getCount() - (hasVideo ? 1 : 0)));
        videoTab.setBackgroundResource(R.drawable.shape_black_50_r10);
    }

    void showVideoTab() {
        videoTab.setBackgroundResource(R.drawable.shape_default_r10);
        picTab.setBackgroundResource(R.drawable.shape_black_50_r10);
        picTab.setText(getResources().getString(R.string.pic));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onClick(View v) {
        // The picture tab only moves when a video-led pager is on its video page, jumping without
        // animation to index 1. The video tab always jumps to index 0.
        if (v == picTab) {
            if (hasVideo && viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(1, false);
                showPicTab();
            }
        } else if (v == videoTab) {
            viewPager.setCurrentItem(0, false);
            showVideoTab();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching releases every media page through the adapter.
        releaseMedia();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (adapter != null) {
            int type = adapter.getItemType(position);
            // 11: picture page, 10: video page
            if (type == 11) {
                showPicTab();
            } else if (type == 10) {
                showVideoTab();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The broadcast goes out each time scrolling returns to idle, even if the page did not
        // change.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            Intent intent = new Intent();
            intent.setAction("scan_product_pic");
            LocalBroadcastManager.getInstance(getContext())
                    .sendBroadcast(intent);
        }
    }

    /**
     * Does nothing, not even store the adapter, when the pager is missing. With a leading video,
     * the picture tab appears only if there is more than one page; without one, it appears as soon
     * as any page exists.
     */
    public void setAdapter(MediaPagerAdapter adapter) {
        if (viewPager != null) {
            this.adapter = adapter;
            viewPager.setAdapter(adapter);
            hasVideo = adapter.isFirstVideo();
            if (hasVideo) {
                videoTab.setVisibility(VISIBLE);
                showVideoTab();
                if (this.adapter.getCount() > 1) {
                    picTab.setVisibility(VISIBLE);
                }
            } else {
                if (this.adapter.getCount() > 0) {
                    picTab.setVisibility(VISIBLE);
                    showPicTab();
                }
            }
        }
    }
}
