/*
 * Hosts two tabs in a ViewPager bound to a TabPageIndicator, each showing a CommunityListFragment:
 * one created with type 1, the other with type 2. The three view fields are filled by
 * CommunityFragment_ViewBinding and must be bound before the body of onViewCreated runs.
 */
package cn.lannenia.coupon.main.community;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.lannenia.base.fragment.BaseFragment;
import cn.lannenia.common.StatusBarUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.pager.TabPagerAdapter;
import cn.lannenia.coupon.pager.FragmentTabs;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class CommunityFragment extends BaseFragment {

    @BindView(R.id.tab_indicator)
    TabPageIndicator mTabPageIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.status_bar)
    View mStatusBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 设置状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KitKat on, the placeholder view is given the system status bar height.
            mStatusBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context);
        }

        FragmentTabs.Builder tabsBuilder = new FragmentTabs.Builder(context);
        Bundle dailyArgs = new Bundle();
        // Each tab's Bundle carries its list type under the key "type", which
        // CommunityListFragment reads in onCreate.
        dailyArgs.putInt("type", 1);
        tabsBuilder.add("每日爆款", CommunityListFragment.class, dailyArgs);
        Bundle materialArgs = new Bundle();
        materialArgs.putInt("type", 2);
        tabsBuilder.add("宣传素材", CommunityListFragment.class, materialArgs);
        // Using the child fragment manager makes the tab fragments belong to this fragment rather
        // than to the activity.
        TabPagerAdapter tabFragmentAdpater = new TabPagerAdapter(getChildFragmentManager(), tabsBuilder.build());
        // 设置Fragment
        mViewPager.setAdapter(tabFragmentAdpater);
        // 将ViewPager和TabPageIndicator绑定
        mTabPageIndicator.setViewPager(mViewPager);
    }
}
