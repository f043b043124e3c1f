/*
 * An image page for the detail pager that fits the picture inside the view (FIT_CENTER) and takes
 * part in the ReadCoinCallback contract. The playback calls (hide, release, pause, resume
 * playback) do nothing here. setPath stores the path and loads it at once, and onResume loads the
 * same path again, passing img_default_empty to loadImage each time.
 */
package cn.lannenia.coupon.main.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.lannenia.coupon.R;
import cn.lannenia.coupon.view.ETNetImageView;

/**
 * 描述：
 * 详情图片模式布局
 */

public class PicView extends ETNetImageView implements ReadCoinCallback{
    /**
     * Kept so that onResume can reload the same image; it is null until setPath runs, so an
     * earlier onResume passes null to loadImage.
     */
    private String path;

    public PicView(Context context) {
        super(context);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public PicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public PicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void setVisibleState(boolean visible) {
    }

    @Override
    public void onHide() {

    }

    @Override
    public void releasePlayer() {

    }

    @Override
    public void pausePlayback() {

    }

    @Override
    public void onResume() {
        loadImage(path, R.drawable.img_default_empty);
    }

    @Override
    public void resumePlayback() {

    }

    /**
     * Returns the view itself, since the image is the whole page.
     */
    @Override
    public View getRoot() {
        return this;
    }

    @Override
    public void setPath(String path) {
        this.path = path;
        loadImage(this.path, R.drawable.img_default_empty);
    }
}
