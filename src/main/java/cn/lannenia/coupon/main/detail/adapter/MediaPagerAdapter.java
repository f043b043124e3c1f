/*
 * Pages through a mix of videos and images, building a VideoPlayerView for entries of type 10 and
 * a PicView for any other type. Each built view is kept in a weak map keyed by position, so it can
 * be reused and driven later. Entries in a WeakHashMap can vanish once their key is no longer
 * strongly held, so every lookup checks for null. After bindPager, the adapter also listens to the
 * pager: selecting a page resumes the new view and hides the one that was current, and scroll
 * state tells the current view whether it has settled. releaseAll, pauseAll and startPlayback
 * reach the cached views through the same map.
 */
package cn.lannenia.coupon.main.detail.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import cn.lannenia.coupon.main.detail.view.PicView;
import cn.lannenia.coupon.main.detail.view.ReadCoinCallback;
import cn.lannenia.coupon.main.detail.view.VideoPlayerView;
import cn.lannenia.coupon.model.bean.detail.ViewPagerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Description: 视频加图片的
 */
public class MediaPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private WeakHashMap<Integer, ReadCoinCallback> viewCache;
    private ArrayList<ViewPagerBean> items;
    /**
     * Position last reported by onPageSelected; it starts at 0, so the first page counts as
     * current before any selection event arrives.
     */
    private int currentPosition;

    public MediaPagerAdapter(List<ViewPagerBean> data) {
        viewCache = new WeakHashMap<>();
        items = new ArrayList<>();
        if (data != null) {
            this.items.addAll(data);
        }
    }

    public int getItemType(int position) {
        // Positions past the end give -1 instead of throwing; with 3 items, position 3 returns -1.
        return position < items.size() ? items.get(position).type : -1;
    }

    public void bindPager(ViewPager pager) {
        if (pager != null) {
            pager.addOnPageChangeListener(this);
        }
    }

    /**
     * 第一个是否是视频
     *
     * @return 是否是视频
     */
    public boolean isFirstVideo() {
        // Type 10 is the same value instantiateItem uses to build a video view instead of a
        // picture view.
        return items.size() > 0 && items.get(0).type == 10;
    }

    /**
     * 释放所有
     */
    public void releaseAll() {
        for (Integer item : viewCache.keySet()) {
            ReadCoinCallback view = viewCache.get(item);
            if (view != null) {
                view.releasePlayer();
            }
        }
    }

    public void startPlayback(int position) {
        Set<Integer> keys = viewCache.keySet();
        ReadCoinCallback view = viewCache.get(position);
        if (view != null) {
            view.resumePlayback();
        }
    }

    /**
     * 暂停所有
     */
    public void pauseAll() {
        for (Integer item : viewCache.keySet()) {
            ReadCoinCallback view = viewCache.get(item);
            if (view != null) {
                view.pausePlayback();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        ViewPagerBean mediaBean = items.get(position);
        String url = mediaBean.url;
        int type = mediaBean.type;
        View viewCb;
        // A cached view is reused as is and gets no new setPath call; destroyItem only detaches
        // views from the container, so the cached view can be added back.
        if (viewCache.containsKey(position) && viewCache.get(position) != null) {
            viewCb = viewCache.get(position).getRoot();
        } else {
            ReadCoinCallback view;
            if (type == 10) {
                VideoPlayerView video = new VideoPlayerView(context);
                video.setCover(mediaBean.cover);
                viewCache.put(position, video);
                view = video;
                viewCb = video;
            } else {
                PicView picView = new PicView(context);
                picView.onResume();
                viewCache.put(position, picView);
                view = picView;
                viewCb = picView;
            }
            // Runs only for freshly built views, giving each one its media url once.
            view.setPath(url);
        }
        container.addView(viewCb, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return viewCb;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Resumes the newly selected page before hiding the previous one; reselecting the current
        // page resumes it without hiding it.
        ReadCoinCallback call = viewCache.get(i);
        if (call != null) {
            call.onResume();
        }
        if (currentPosition != i) {
            ReadCoinCallback last = viewCache.get(currentPosition);
            if (last != null) {
                last.onHide();
            }
        }
        currentPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        ReadCoinCallback current = viewCache.get(currentPosition);
        if (current != null) {
            // Only SCROLL_STATE_IDLE marks the current view visible; dragging or settling marks it
            // not visible.
            current.setVisibleState(i == ViewPager.SCROLL_STATE_IDLE);
        }
    }
}
