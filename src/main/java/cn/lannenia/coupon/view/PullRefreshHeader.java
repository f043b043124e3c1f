/*
 * Pull-to-refresh header with a text hint and a loading animation. createView sets the initial
 * pull text, and onOverflowChange switches between pull and release text as the drag crosses the
 * trigger. onPreRefresh loads and starts the animation, onRefreshStart switches to the refreshing
 * text, and reset stops the animation and removes the image. Because reset removes the image,
 * onPreRefresh has to run again before the animation can show for the next refresh.
 */
package cn.lannenia.coupon.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lannenia.common.pullrefreshview.header.BaseRefreshHeader;
import cn.lannenia.coupon.R;

public class PullRefreshHeader extends BaseRefreshHeader {
    private ImageView icon;
    private TextView text;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_refresh_header, parent, true);
        icon = (ImageView) view.findViewById(R.id.iv_head);
        text = (TextView) view.findViewById(R.id.tv_content);
        text.setVisibility(View.VISIBLE);
        text.setText(R.string.header_pull);
        return view;
    }

    @Override
    public void reset() {
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.stop();
        }
        icon.setImageResource(0);
        text.setText(R.string.header_pull);
    }

    /**
     * Offset changes are ignored; the text changes only when the drag crosses the trigger.
     */
    @Override
    public void onPositionChange(View parent, int offset) {
    }

    @Override
    public void onOverflowChange(View parent, boolean belowTrigger) {
        if (!belowTrigger) {
            text.setText(R.string.header_pull_over);
        } else {
            text.setText(R.string.header_pull);
        }
    }

    @Override
    public void onRefreshStart(boolean belowTrigger) {
        text.setText(R.string.header_refreshing);
        Drawable drawable = icon.getDrawable();
        // The animation starts only when the current image is an AnimationDrawable. After reset
        // the image is cleared, so this step does nothing until onPreRefresh loads the image
        // again.
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }

    @Override
    public void onPreRefresh(View parent) {
        icon.setImageResource(R.drawable.anim_loading);
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            animationDrawable.start();
        }
    }
}
