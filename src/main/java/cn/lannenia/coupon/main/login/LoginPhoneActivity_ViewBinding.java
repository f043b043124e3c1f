/*
 * Wires LoginPhoneActivity's layout into its fields and routes six clickable views to its handler
 * methods, then undoes all of it on unbind. The constructor looks up each view in source by id and
 * casts it wherever the activity keeps a field. It also keeps a private reference to every
 * clickable view so unbind can detach that view's listener later. Each listener is a
 * DebouncingOnClickListener that forwards to one no-argument method on target. unbind may run only
 * once, after construction, and clears the target fields and listeners so the views no longer
 * reach the activity.
 */
package cn.lannenia.coupon.main.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.KeyboardListenRelativeLayout;
import cn.lannenia.coupon.customview.LoadingView;

public class LoginPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, and a null here is what marks the bindings as already released.
     */
    private LoginPhoneActivity target;

    /**
     * Kept only so unbind can remove the listeners; login_tb, login_weixin and tv_agreement have
     * no field on the activity, so these references are their only handle.
     */
    private View btnIdentifyView;
    private View ivCloseView;
    private View tvAgreementView;
    private View btnLoginView;
    private View loginTbView;
    private View loginWeixinView;

    public LoginPhoneActivity_ViewBinding(final LoginPhoneActivity target, View source) {
        this.target = target;

        // findRequired* throws when the id is missing from source, and the quoted text names the
        // field in that error, so a layout without et_phone fails here rather than at first use.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_identify_code = Utils.findRequiredViewAsType(source, R.id.et_identify_code, "field 'et_identify_code'", EditText.class);
        // A view that is both a field and a click target is found once and then cast separately,
        // so the error text covers both the field and the method.
        View view = Utils.findRequiredView(source, R.id.btn_identify, "field 'btn_identify' and method 'clickIdentify'");
        target.btn_identify = Utils.castView(view, R.id.btn_identify, "field 'btn_identify'", TextView.class);
        btnIdentifyView = view;
        // The debouncing listener suppresses rapid repeat taps, so a double tap calls
        // clickIdentify once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickIdentify();
            }
        });
        target.tv_sec = Utils.findRequiredViewAsType(source, R.id.tv_sec, "field 'tv_sec'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'clickLoginPhone'");
        target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLoginPhone();
            }
        });
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", KeyboardListenRelativeLayout.class);
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        target.mLoginOther = Utils.findRequiredViewAsType(source, R.id.login_other, "field 'mLoginOther'", LinearLayout.class);
        target.mLoginLine = Utils.findRequiredViewAsType(source, R.id.ll_login_line, "field 'mLoginLine'", LinearLayout.class);
        // From here on the views are click-only: no cast is done, so any View type works for these
        // ids.
        view = Utils.findRequiredView(source, R.id.login_tb, "method 'clickLoginTb'");
        loginTbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLoginTb();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_weixin, "method 'wxLogin'");
        loginWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wxLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'agreement'");
        tvAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.agreement();
            }
        });
    }

    @Override
    public void unbind() {
        LoginPhoneActivity target = this.target;
        // A second unbind call lands here and throws instead of failing later on the
        // already-nulled listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_phone = null;
        target.et_identify_code = null;
        target.btn_identify = null;
        target.tv_sec = null;
        target.ivClose = null;
        target.loading = null;
        target.btn_login = null;
        target.root = null;
        target.llBottom = null;
        target.mLoginOther = null;
        target.mLoginLine = null;

        // Removing listeners breaks the link from each view back to target, which every anonymous
        // listener captured in the constructor.
        btnIdentifyView.setOnClickListener(null);
        btnIdentifyView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        loginTbView.setOnClickListener(null);
        loginTbView = null;
        loginWeixinView.setOnClickListener(null);
        loginWeixinView = null;
        tvAgreementView.setOnClickListener(null);
        tvAgreementView = null;
    }
}
