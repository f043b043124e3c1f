/*
 * Connects MatchMasterActivity's annotated fields and click handler to views found under a source
 * view, and undoes this in unbind. The constructor fills four view fields and puts debounced click
 * listeners on the match and back buttons, each forwarding to onViewClicked. It keeps references
 * to those two buttons so that unbind can remove their listeners. unbind works once; because the
 * target is nulled, a second call throws.
 */
package cn.lannenia.coupon.main.match;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class MatchMasterActivity_ViewBinding implements Unbinder {
  private MatchMasterActivity target;

  private View viewBtnMatch;

  private View viewBtnBack;

  public MatchMasterActivity_ViewBinding(final MatchMasterActivity target, View source) {
    this.target = target;

    View view;
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.ivRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'ivRightIcon'", ImageView.class);
    // The match button is both a field and a click target, so it is looked up as a plain View,
    // kept for its listener, and then cast for the field.
    view = Utils.findRequiredView(source, R.id.btn_match, "field 'btnMatch' and method 'onViewClicked'");
    target.btnMatch = Utils.castView(view, R.id.btn_match, "field 'btnMatch'", Button.class);
    viewBtnMatch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The back button has no field; it is kept only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MatchMasterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is how a later unbind call knows the bindings are already gone.
    this.target = null;

    target.tvMore = null;
    target.ivRightIcon = null;
    target.btnMatch = null;
    target.tvTitle = null;

    viewBtnMatch.setOnClickListener(null);
    viewBtnMatch = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
