/*
 * Connects LoginActivity's four annotated view fields and four click handlers to the inflated
 * layout, and removes them in unbind. Every lookup is required, so a view that is missing or of
 * the wrong type throws from the constructor. The phone, Taobao, WeChat and agreement views each
 * get a debouncing listener that calls the matching LoginActivity method. unbind nulls the fields,
 * detaches the listeners and throws if called a second time.
 */
package cn.lannenia.coupon.main.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * One field per clickable view, kept only so that unbind can detach its listener.
     */
    private View viewPhoneLogin;

    private View viewTaobaoLogin;

    private View viewWeixinLogin;

    private View viewAgreement;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        target.img0 = Utils.findRequiredViewAsType(source, R.id.img0, "field 'img0'", ImageView.class);
        target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_phone_login, "method 'phoneLogin'");
        viewPhoneLogin = view;
        // Debounced: a second tap before the main thread re-enables clicks is dropped, so a double
        // tap does not open two phone-login screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.phoneLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.taobao_login, "method 'tbLogin'");
        viewTaobaoLogin = view;
        // The same debouncing applies to Taobao sign-in, so one quick double tap starts one
        // authorisation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.tbLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_weixin_login, "method 'wxLogin'");
        viewWeixinLogin = view;
        // WeChat sign-in is debounced too, so one burst of taps sends one auth request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'agreement'");
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.agreement();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A null target means unbind already ran, so a repeat call throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view_pager = null;
        target.loading = null;
        target.img0 = null;
        target.img1 = null;

        viewPhoneLogin.setOnClickListener(null);
        viewPhoneLogin = null;
        viewTaobaoLogin.setOnClickListener(null);
        viewTaobaoLogin = null;
        viewWeixinLogin.setOnClickListener(null);
        viewWeixinLogin = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;
    }
}
