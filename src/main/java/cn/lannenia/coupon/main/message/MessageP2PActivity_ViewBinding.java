/*
 * Connects MessageP2PActivity's view fields and click handlers to the views under a given root.
 * Each view is looked up by id and cast; ButterKnife throws if a required view is absent or of the
 * wrong type. The three step labels get listeners that call stepClick, and the back button gets
 * one that calls onBtnBackClicked. All four clickable views are kept so that unbind can remove
 * their listeners and null the activity's fields.
 */
package cn.lannenia.coupon.main.message;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.customview.LoadingView;

public class MessageP2PActivity_ViewBinding implements Unbinder {
  private MessageP2PActivity target;

  /**
   * The step and back views are kept only so unbind can remove their click listeners.
   */
  private View stepView1;

  private View stepView2;

  private View stepView3;

  private View backView;

  public MessageP2PActivity_ViewBinding(final MessageP2PActivity target, View source) {
    this.target = target;

    View view;
    target.messageActivityLayout = Utils.findRequiredViewAsType(source, R.id.messageActivityLayout, "field 'messageActivityLayout'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingView.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_step_1, "field 'tv_step_1' and method 'stepClick'");
    target.tv_step_1 = Utils.castView(view, R.id.tv_step_1, "field 'tv_step_1'", TextView.class);
    stepView1 = view;
    // The debouncing listener drops clicks that arrive before the previous click has finished
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_step_2, "field 'tv_step_2' and method 'stepClick'");
    target.tv_step_2 = Utils.castView(view, R.id.tv_step_2, "field 'tv_step_2'", TextView.class);
    stepView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_step_3, "field 'tv_step_3' and method 'stepClick'");
    target.tv_step_3 = Utils.castView(view, R.id.tv_step_3, "field 'tv_step_3'", TextView.class);
    stepView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepClick(p0);
      }
    });
    // The back button has no field; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MessageP2PActivity target = this.target;
    // A second unbind throws, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageActivityLayout = null;
    target.tv_title = null;
    target.loading = null;
    target.horizontalScrollView = null;
    target.tv_step_1 = null;
    target.tv_step_2 = null;
    target.tv_step_3 = null;

    // Listeners are removed so that the views no longer hold callbacks into the activity.
    stepView1.setOnClickListener(null);
    stepView1 = null;
    stepView2.setOnClickListener(null);
    stepView2 = null;
    stepView3.setOnClickListener(null);
    stepView3 = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
