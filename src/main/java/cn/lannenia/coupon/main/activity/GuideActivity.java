/*
 * Shows a swipeable intro of three pages, each an image with a title and subtitle, and fades out
 * when closed. onCreate builds an inline pager adapter over three parallel arrays indexed by the
 * same page position, then attaches the tab indicator to the pager. enterMain and any other exit
 * go through finish, which swaps in the fade-out transition. Status bar handling, page statistics
 * and swipe-back from BaseActivity are all switched off here.
 */
package cn.lannenia.coupon.main.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.lannenia.base.activity.BaseActivity;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.view_pager)ViewPager mViewPager;
    @BindView(R.id.indicator)TabPageIndicator mIndicator;

    @Override
    public boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    public boolean isPageStatsEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        final int[] drawableIds = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};
        // Both string arrays need at least three entries: getCount uses drawableIds.length, and
        // instantiateItem reads all three arrays at the same position, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        final String[] titles = getResources().getStringArray(R.array.guide_titles);
        final String[] subTitles = getResources().getStringArray(R.array.guide_sub_titles);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return drawableIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent, so the view is added to the container by hand below
                // and removed again in destroyItem.
                final View view = View.inflate(container.getContext(), R.layout.layout_guide_item, null);
                final TextView tvTitle = view.findViewById(R.id.tv_title);
                final TextView tvSubTitle = view.findViewById(R.id.tv_sub_title);
                final ImageView ivGuide = view.findViewById(R.id.iv_guide);
                tvTitle.setText(titles[position]);
                tvSubTitle.setText(subTitles[position]);
                ivGuide.setImageResource(drawableIds[position]);
                container.addView(view);
                return view;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                View view = (View) object;
                container.removeView(view);
            }
        });
        mIndicator.setViewPager(mViewPager);

    }

    public void enterMain(View view){
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Placed after super.finish so it sets this exit: 0 gives no animation for the screen
        // beneath, and alpha_gone plays on this one.
        overridePendingTransition(0, R.anim.alpha_gone);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

}
