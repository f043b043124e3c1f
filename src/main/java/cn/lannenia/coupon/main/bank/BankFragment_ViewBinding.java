/*
 * Connects BankFragment's annotated fields to views found by id under the given root, and routes
 * clicks on exchang_money to exchangeMoney through a debouncing listener. unbind nulls every field
 * and detaches that listener, which is why the click view is kept in a field.
 */
package cn.lannenia.coupon.main.bank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.common.pullrefreshview.widget.SpringView;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class BankFragment_ViewBinding implements Unbinder {
  private BankFragment target;
  private View exchangeView;

  public BankFragment_ViewBinding(BankFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout mismatch
    // fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'",
        RecyclerView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'mLoadingView'",
            LoadingView.class);
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'",
            LinearLayout.class);
    target.mTvCoinTotal = Utils.findRequiredViewAsType(source, R.id.tv_coin_total, "field 'mTvCoinTotal'",
            TextView.class);
    target.mSpringView = Utils.findRequiredViewAsType(source, R.id.springView, "field 'mSpringView'", SpringView
        .class);
    target.mIvSkyBg = Utils.findRequiredViewAsType(source, R.id.iv_sky_bg, "field 'mIvSkyBg'", ImageView.class);
    target.mIvCloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'mIvCloud'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.titleView = Utils.findRequiredView(source, R.id.cs_title, "field 'titleView'");
    target.mParentContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mParentContent'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.exchang_money, "method 'exchangeMoney'");
        exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exchangeMoney(p0);
      }
    });
  }

  @Override public void unbind() {
    BankFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.mRecyclerView = null;
        target.mLoadingView = null;
    target.ll_title = null;
    target.mTvCoinTotal = null;
        target.mSpringView = null;
        target.mIvSkyBg = null;
    target.mIvCloud = null;
        target.tvTitle = null;
        target.titleView = null;
        target.mParentContent = null;
        // Detaching the listener drops its reference to the fragment.
        exchangeView.setOnClickListener(null);
    exchangeView = null;
  }
}
