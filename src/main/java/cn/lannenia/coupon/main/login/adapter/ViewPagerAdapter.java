/*
 * Shows a fixed list of ready-made views as pager pages. The constructor copies the given views
 * into the adapter's own list. Each page's view also serves as the key object the pager tracks.
 */
package cn.lannenia.coupon.main.login.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<View> views = new ArrayList<>();

    /**
     * A null list leaves the adapter empty, so getCount returns 0.
     */
    public ViewPagerAdapter(ArrayList<View> views) {
        if (views != null) {
            this.views.clear();
            this.views.addAll(views);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view is added and returned, so isViewFromObject can match it by identity and
        // destroyItem can later remove it.
        container.addView(views.get(position));
        return views.get(position);
    }
}
