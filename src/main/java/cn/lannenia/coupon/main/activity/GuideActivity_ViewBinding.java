/*
 * Fills GuideActivity's pager and indicator fields from the given root view and clears them on
 * unbind. findRequiredViewAsType fails if a view is missing or of another class, so both fields
 * are set once the constructor returns. Calling unbind a second time throws.
 */
package cn.lannenia.coupon.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.viewpagerindicator.TabPageIndicator;

public class GuideActivity_ViewBinding implements Unbinder
{
    private GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target , View source)
    {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source , R.id.view_pager , "field 'mViewPager'" , ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source , R.id.indicator , "field 'mIndicator'" , TabPageIndicator.class);
    }

    @Override
    public void unbind()
    {
        GuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
         this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;
    }
}
