/*
 * Binds SettingActivity's views and click handlers. The constructor looks up every required view
 * in source, assigns it to the activity's package-visible fields, and attaches a debouncing click
 * listener that forwards to the matching activity method. unbind reverses this: it nulls the
 * fields and detaches every listener. The view* fields exist so unbind can reach the clickable
 * views again. The constructor must run after the layout is inflated, because each required lookup
 * throws when its id is absent, and unbind may run only once.
 */
package cn.lannenia.coupon.main.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.ETNetImageView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, so it also serves as the guard against a second unbind.
     */
    private SettingActivity target;

    /**
     * Each view* field keeps a clickable view only so unbind can remove its listener; several
     * (clear, back, sex, about, …) have no matching field on the activity.
     */
    private View viewLogout;

    private View viewTouxiang;

    private View viewNick;

    private View viewWxCode;

    private View viewClear;

    private View viewSex;

    private View viewMsgReceive;

    private View viewBack;

    private View viewAbout;

    private View viewBindWeixin;

    private View viewBindPhone;

    private View viewBindTb;

    /**
     * Each lookup passes a description string that names the field or method, for the exception
     * thrown when the id is missing or of the wrong type.
     */
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
        // Views that are both a field and a click target are found once untyped, cast to the
        // field's type, stored, and given a listener.
        view = Utils
                .findRequiredView(source, R.id.ll_touxiang, "field 'll_touxiang' and method 'doCropPhoto'");
        target.ll_touxiang = Utils.castView(view, R.id.ll_touxiang, "field 'll_touxiang'", LinearLayout.class);
        viewTouxiang = view;
        // DebouncingOnClickListener ignores further clicks until it is re-enabled on the next
        // main-thread frame, so a double tap starts the picker only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doCropPhoto();
            }
        });
        view = Utils
                .findRequiredView(source, R.id.ll_nick, "field 'll_nick' and method 'inputNick'");
        target.ll_nick = Utils.castView(view, R.id.ll_nick, "field 'll_nick'", LinearLayout.class);
        viewNick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inputNick();
            }
        });
        target.line0 = Utils.findRequiredViewAsType(source, R.id.line0, "field 'line0'", ImageView.class);
        target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", ImageView.class);
        target.img_touxiang = Utils.findRequiredViewAsType(source, R.id.img_touxiang, "field 'img_touxiang'",
                ETNetImageView.class);
        target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
        target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
        target.tv_msg_status = Utils.findRequiredViewAsType(source, R.id.tv_msg_status, "field 'tv_msg_status'",
                TextView.class);
        target.tv_cache_size = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tv_cache_size'",
                TextView.class);
        target.tv_bind_phone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone_state, "field 'tv_bind_phone'",
                TextView.class);
        target.tv_bind_tb = Utils.findRequiredViewAsType(source, R.id.tv_bind_tb_state, "field 'tv_bind_tb'",
                TextView.class);
        view = Utils
                .findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'logout'");
        target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", TextView.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logout();
            }
        });
        target.img_bind_tb = Utils.findRequiredViewAsType(source, R.id.img_bind_tb, "field 'img_bind_tb'",
                ImageView.class);
        target.img_bind_phone = Utils.findRequiredViewAsType(source, R.id.img_bind_phone, "field 'img_bind_phone'",
                ImageView.class);
        // The concatenation produces the same description as the single-string form used
        // elsewhere.
        target.tvBindWeixinState = Utils.findRequiredViewAsType(source, R.id.tv_bind_weixin_state, "field " + "'tvBindWeixinState'", TextView.class);
        target.imgBindWeixin = Utils.findRequiredViewAsType(source, R.id.img_bind_weixin, "field 'imgBindWeixin'", ImageView.class);
        target.tvWxCode = Utils.findRequiredViewAsType(source, R.id.tv_wx_code, "field 'tvWxCode'", TextView.class);
        target.imgWxCode = Utils.findRequiredViewAsType(source, R.id.img_wx_code, "field 'imgWxCode'", ImageView.class);
        target.line3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'line3'", ImageView.class);
        // This row and layout_bind_weixin both forward to onViewClicked, which switches on the
        // passed view's id, so p0 must be the clicked view itself.
        view = Utils
                .findRequiredView(source, R.id.layout_wx_code, "field 'layoutWxCode' and method 'onViewClicked'");
        target.layoutWxCode = Utils.castView(view, R.id.layout_wx_code, "field 'layoutWxCode'", LinearLayout.class);
        viewWxCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on, views have no field on the activity and are looked up only to attach their
        // click handler.
        view = Utils.findRequiredView(source, R.id.ll_clear, "method 'clear'");
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sex, "method 'selectSex'");
        viewSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectSex();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_msg_receive, "method 'clickNotification'");
        viewMsgReceive = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNotification();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bind_phone, "method 'bindPhone'");
        viewBindPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindPhone();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bind_tb, "method 'bindTb'");
        viewBindTb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindTb();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about, "method 'about'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bind_weixin, "method 'onViewClicked'");
        viewBindWeixin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that touches these fields, such as a late refreshUi, will
        // hit a NullPointerException.
        target.tvTitle = null;
        target.loading = null;
        target.ll_touxiang = null;
        target.ll_nick = null;
        target.line0 = null;
        target.line1 = null;
        target.img_touxiang = null;
        target.tv_nick = null;
        target.tv_sex = null;
        target.tv_msg_status = null;
        target.tv_cache_size = null;
        target.tv_bind_phone = null;
        target.tv_bind_tb = null;
        target.btn_logout = null;
        target.img_bind_tb = null;
        target.img_bind_phone = null;
        target.tvBindWeixinState = null;
        target.imgBindWeixin = null;
        target.tvWxCode = null;
        target.imgWxCode = null;
        target.line3 = null;
        target.layoutWxCode = null;

        // Removing each listener drops the views' references back to the activity through target.
        viewTouxiang.setOnClickListener(null);
        viewTouxiang = null;
        viewNick.setOnClickListener(null);
        viewNick = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewWxCode.setOnClickListener(null);
        viewWxCode = null;
        viewClear.setOnClickListener(null);
        viewClear = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSex.setOnClickListener(null);
        viewSex = null;
        viewMsgReceive.setOnClickListener(null);
        viewMsgReceive = null;
        viewBindPhone.setOnClickListener(null);
        viewBindPhone = null;
        viewBindTb.setOnClickListener(null);
        viewBindTb = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewBindWeixin.setOnClickListener(null);
        viewBindWeixin = null;
    }
}
