package cn.lannenia.coupon.player;

/**
 * Events of the shared {@link VideoPlayer}, delivered on the main thread. Each is a no-op here, so
 * a listener overrides only what it shows.
 */
public abstract class PlayerListener {

    /** The source is ready; nothing plays until start(). */
    public void onPrepared() {
    }

    public void onBufferingStart() {
    }

    public void onBufferingEnd() {
    }

    public void onStarted() {
    }

    public void onPaused() {
    }

    /** Playback reached the end. */
    public void onCompleted() {
    }

    /** The player was released or failed; the video is no longer playing. */
    public void onStopped() {
    }
}
