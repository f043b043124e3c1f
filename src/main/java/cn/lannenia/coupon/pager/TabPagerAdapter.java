package cn.lannenia.coupon.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Pages one fragment per tab, each made from its class with its arguments, and titles them for
 * the tab indicator.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final FragmentTabs tabs;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabPagerAdapter(FragmentManager fm, FragmentTabs tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            Fragment fragment = (Fragment) tabs.classes.get(position).newInstance();
            Bundle args = tabs.args.get(position);
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot make the fragment of tab " + position, e);
        }
    }

    /** Also keeps the page's fragment, made now or restored by the FragmentManager. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragments.remove(position);
    }

    /** The tab's fragment, or null while the pager has not made it. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    /** The arguments that the tab's fragment is made with. */
    public Bundle getArguments(int position) {
        return tabs.args.get(position);
    }

    @Override
    public int getCount() {
        return tabs.classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.titles.get(position);
    }
}
