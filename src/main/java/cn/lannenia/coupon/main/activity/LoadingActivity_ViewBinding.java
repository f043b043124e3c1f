/*
 * Connects three views found in a source view to fields of LoadingActivity and releases them
 * again. The constructor looks up img_text, img_main and fl_parent by id and casts each to its
 * type; unbind nulls those fields and drops the target, and may be called only once.
 */
package cn.lannenia.coupon.main.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.lannenia.coupon.R;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.imgText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'imgText'", ImageView.class);
        target.imgMain = Utils.findRequiredViewAsType(source, R.id.img_main, "field 'imgMain'", ImageView.class);
        target.fl_parent = Utils.findRequiredViewAsType(source, R.id.fl_parent, "field 'fl_parent'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LoadingActivity target = this.target;
        // A second unbind call throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgText = null;
        target.imgMain = null;
        target.fl_parent = null;
    }
}
