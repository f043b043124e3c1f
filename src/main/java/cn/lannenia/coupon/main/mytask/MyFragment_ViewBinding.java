/*
 * Wires MyFragment to its inflated layout. The constructor looks up each view field by id and
 * attaches a debouncing click listener that forwards to target.onClick for every id in CLICK_IDS.
 * unbind undoes both, clearing the fields and the listeners. Make one binding per inflated view
 * and call unbind once, when that view goes away, since a second call throws.
 */
package cn.lannenia.coupon.main.mytask;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.common.statistics.ETADLayout;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.ETScrollView;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.customview.banner.Banner;
import cn.lannenia.coupon.view.ETNetImageView;

/**
 * MyFragment's bindings in the form ButterKnife generates them from its annotations: the 28
 * fields, and the 29 views whose clicks go to onClick. Every view is required.
 */
public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target is what marks this binding as already cleared.
     */
    private MyFragment target;
    /**
     * Holds the views that got listeners, so unbind can remove them without looking them up again.
     */
    private View[] clickViews;

    /**
     * Several of these ids (img_svip, img_input_wx, tv_name, tv_news_right, ll_has_sign,
     * ll_not_sign, ll_input_code) are also fields, so one view is both stored and clickable.
     * Adding an id here is enough to give it a listener and have unbind clear it.
     */
    private static final int[] CLICK_IDS = {
            R.id.ll_copy_code, R.id.ll_income_record, R.id.ll_balance, R.id.ll_my_coupon,
            R.id.ll_tb_order, R.id.ll_new_user, R.id.ll_my_collect, R.id.ll_my_cart,
            R.id.ll_today_income, R.id.ll_month_income, R.id.ll_has_sign, R.id.ll_not_sign,
            R.id.ll_invite, R.id.img_input_wx, R.id.ll_problem, R.id.ll_my_fans, R.id.ll_my_coin,
            R.id.ll_my_kefu, R.id.ll_my_order, R.id.ll_input_code, R.id.ll_pre_1, R.id.ll_pre_2,
            R.id.et_login, R.id.iv_setting, R.id.tv_name, R.id.fl_user_avatar, R.id.img_svip,
            R.id.tv_exchange, R.id.tv_news_right};

    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view is of another type. The
        // quoted text names the member in that error message.
        target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", ETNetImageView.class);
        target.img_svip = Utils.findRequiredViewAsType(source, R.id.img_svip, "field 'img_svip'", ImageView.class);
        target.img_input_wx = Utils.findRequiredViewAsType(source, R.id.img_input_wx, "field 'img_input_wx'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_news_right = Utils.findRequiredViewAsType(source, R.id.tv_news_right, "field 'tv_news_right'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        target.pull_refresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pull_refresh'", SpringView.class);
        target.loadingViewNet = Utils.findRequiredViewAsType(source, R.id.loadingView_net, "field 'loadingViewNet'", LoadingView.class);
        // line_card and status_bar use findRequiredView, so they are kept as plain View with no
        // type check.
        target.line_card = Utils.findRequiredView(source, R.id.line_card, "field 'line_card'");
        target.tv_last_money = Utils.findRequiredViewAsType(source, R.id.tv_last_money, "field 'tv_last_money'", TextView.class);
        target.tv_month_income = Utils.findRequiredViewAsType(source, R.id.tv_month_income, "field 'tv_month_income'", TextView.class);
        target.tv_today_income = Utils.findRequiredViewAsType(source, R.id.tv_today_income, "field 'tv_today_income'", TextView.class);
        target.tv_my_coin = Utils.findRequiredViewAsType(source, R.id.tv_my_coin, "field 'tv_my_coin'", TextView.class);
        target.tv_code = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tv_code'", TextView.class);
        target.tv_has_sign = Utils.findRequiredViewAsType(source, R.id.tv_has_sign, "field 'tv_has_sign'", TextView.class);
        target.ll_has_sign = Utils.findRequiredViewAsType(source, R.id.ll_has_sign, "field 'll_has_sign'", LinearLayout.class);
        // ll_not_sign is also in CLICK_IDS, so this ETADLayout both gets stored and forwards
        // clicks.
        target.ll_not_sign = Utils.findRequiredViewAsType(source, R.id.ll_not_sign, "field 'll_not_sign'", ETADLayout.class);
        target.tv_pre_1 = Utils.findRequiredViewAsType(source, R.id.tv_pre_1, "field 'tv_pre_1'", TextView.class);
        target.tv_pre_2 = Utils.findRequiredViewAsType(source, R.id.tv_pre_2, "field 'tv_pre_2'", TextView.class);
        target.rl_navbar = Utils.findRequiredViewAsType(source, R.id.rl_navbar, "field 'rl_navbar'", RelativeLayout.class);
        target.bg_image = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bg_image'", ImageView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.et_banner = Utils.findRequiredViewAsType(source, R.id.et_banner, "field 'et_banner'", ETADLayout.class);
        target.ll_un_login = Utils.findRequiredViewAsType(source, R.id.ll_un_login, "field 'll_un_login'", LinearLayout.class);
        target.ll_login = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'll_login'", LinearLayout.class);
        target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
        target.ll_input_code = Utils.findRequiredViewAsType(source, R.id.ll_input_code, "field 'll_input_code'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ETScrollView.class);
        // Sized from CLICK_IDS, so the array and the id list always have the same length and
        // order.
        clickViews = new View[CLICK_IDS.length];
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // The "method 'onClick'" text names the click handler in the error thrown for a
            // missing id.
            View view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            clickViews[i] = view;
            // DebouncingOnClickListener drops a click that follows another before the main thread
            // has posted again, so a double tap runs onClick only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // Every click view shares this one handler, which receives the tapped view so
                    // onClick can tell them apart by id.
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is cleared before any other work, so a
        // repeated unbind hits the exception instead of clearing twice.
        MyFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from keeping views of a layout that has been
        // destroyed.
        target.iv_user_avatar = null;
        target.img_svip = null;
        target.img_input_wx = null;
        target.tv_name = null;
        target.tv_news_right = null;
        target.loadingView = null;
        target.pull_refresh = null;
        target.loadingViewNet = null;
        target.line_card = null;
        target.tv_last_money = null;
        target.tv_month_income = null;
        target.tv_today_income = null;
        target.tv_my_coin = null;
        target.tv_code = null;
        target.tv_has_sign = null;
        target.ll_has_sign = null;
        target.ll_not_sign = null;
        target.tv_pre_1 = null;
        target.tv_pre_2 = null;
        target.rl_navbar = null;
        target.bg_image = null;
        target.banner = null;
        target.et_banner = null;
        target.ll_un_login = null;
        target.ll_login = null;
        target.status_bar = null;
        target.ll_input_code = null;
        target.scrollView = null;

        // Each anonymous listener holds target, so leaving them on the views would keep the
        // fragment reachable from the old layout.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // Dropping the array releases the last reference this binding holds to the views.
        clickViews = null;
    }
}
