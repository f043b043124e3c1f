/*
 * Contract for a component that plays content from a path, exposing its root view and its
 * playback, visibility and resume hooks.
 */
package cn.lannenia.coupon.main.detail.view;

import android.view.View;

public interface ReadCoinCallback {
    void setPath(String path);

    View getRoot();

    void resumePlayback();

    void pausePlayback();

    void  releasePlayer();

    void onHide();

    void setVisibleState(boolean state);

    void onResume();
}
