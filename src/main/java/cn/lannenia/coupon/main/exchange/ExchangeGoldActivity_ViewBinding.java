/*
 * Wires ExchangeGoldActivity's view fields and its four click handlers to views found by id in the
 * layout, and undoes both on unbind. Views that have a click handler are also kept in fields of
 * this binding, so unbind can detach their listeners after the activity's fields are cleared.
 * Every listener is Butter Knife's DebouncingOnClickListener, which drops repeated taps that
 * arrive too close together.
 */
package cn.lannenia.coupon.main.exchange;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;
import cn.lannenia.coupon.view.PriceTextView;

public class ExchangeGoldActivity_ViewBinding implements Unbinder {
    private ExchangeGoldActivity target;

    private View moreView;
    private View getMoneyView;
    private View backView;
    private View helpView;

    public ExchangeGoldActivity_ViewBinding(final ExchangeGoldActivity target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // The raw View is kept for the listener and then cast for the field. The message names
        // both uses, so a missing id reports the field and the method.
        View tv_more = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'clickMore'");
        target.tv_more = Utils.castView(tv_more, R.id.tv_more, "field 'tv_more'", TextView.class);
        moreView = tv_more;
        tv_more.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
        target.tv_gold_balance = Utils.findRequiredViewAsType(source, R.id.tv_gold_balance, "field 'tv_gold_balance'", PriceTextView.class);
        target.tv_gold_wait = Utils.findRequiredViewAsType(source, R.id.tv_gold_wait, "field 'tv_gold_wait'", PriceTextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        View tv_get_money = Utils.findRequiredView(source, R.id.tv_get_money, "field 'tv_get_money' and method 'clickGet'");
        target.tv_get_money = Utils.castView(tv_get_money, R.id.tv_get_money, "field 'tv_get_money'", TextView.class);
        getMoneyView = tv_get_money;
        tv_get_money.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickGet();
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", LoadingView.class);
        // btn_back and tv_help map only to methods and have no activity field, so only a listener
        // is attached to them.
        View btn_back = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
        backView = btn_back;
        btn_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
        View tv_help = Utils.findRequiredView(source, R.id.tv_help, "method 'clickHelp'");
        helpView = tv_help;
        tv_help.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHelp();
            }
        });
    }

    @Override
    public void unbind() {
        ExchangeGoldActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_more = null;
        target.tv_gold_balance = null;
        target.tv_gold_wait = null;
        target.gridView = null;
        target.tv_desc = null;
        target.tv_get_money = null;
        target.loadingView = null;

        moreView.setOnClickListener(null);
        moreView = null;
        getMoneyView.setOnClickListener(null);
        getMoneyView = null;
        backView.setOnClickListener(null);
        backView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
