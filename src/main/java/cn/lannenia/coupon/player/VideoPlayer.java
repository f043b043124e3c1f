package cn.lannenia.coupon.player;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's one video player (product detail videos), over android.media.MediaPlayer. The
 * MediaPlayer is made on first use and freed by release(). The playback state follows the usual
 * player codes: 1 idle, 2 preparing or buffering, 3 ready (prepared; playing or paused), 4 ended.
 * Videos start with sound; toggleMute() switches it.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private static final String TAG = "VideoPlayer";
    private static VideoPlayer instance;

    private final List<PlayerListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private boolean prepared;
    private boolean muted;

    public static synchronized VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    public void addListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        listeners.remove(listener);
    }

    private MediaPlayer player() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
        }
        return mediaPlayer;
    }

    /**
     * Starts preparing the video at path (a URL or file); onPrepared follows when it is ready. A
     * source that cannot be opened ends in onStopped.
     */
    public void setDataSource(String path) {
        if (path == null || path.length() == 0) {
            return;
        }
        MediaPlayer mp = player();
        try {
            if (state != STATE_IDLE || prepared) {
                mp.reset();
            }
            prepared = false;
            mp.setDataSource(path);
            applyVolume();
            state = STATE_BUFFERING;
            mp.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + path, e);
            mp.reset();
            state = STATE_IDLE;
            for (PlayerListener l : listeners) {
                l.onStopped();
            }
        }
    }

    /**
     * The surface the frames are drawn on; null detaches it.
     */
    public void setSurface(Surface surface) {
        player().setSurface(surface);
    }

    /**
     * Plays once the source is prepared (from the start again after the end); before that it does
     * nothing, since onPrepared tells the caller when it can start.
     */
    public void start() {
        if (mediaPlayer == null || !prepared || mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.start();
        state = STATE_READY;
        for (PlayerListener l : listeners) {
            l.onStarted();
        }
    }

    public void pause() {
        if (mediaPlayer == null || !prepared || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        for (PlayerListener l : listeners) {
            l.onPaused();
        }
    }

    public void togglePlay() {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    /**
     * Switches the sound off or on.
     *
     * @return true when the video is now muted
     */
    public boolean toggleMute() {
        muted = !muted;
        applyVolume();
        return muted;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Frees the MediaPlayer; the next setDataSource makes a new one, with sound on.
     */
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        boolean active = state != STATE_IDLE;
        mediaPlayer.release();
        mediaPlayer = null;
        prepared = false;
        muted = false;
        state = STATE_IDLE;
        if (active) {
            for (PlayerListener l : listeners) {
                l.onStopped();
            }
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getPlaybackState() {
        return state;
    }

    /** In ms; 0 until prepared. */
    public int getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    /** In ms; 0 until prepared. */
    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return prepared ? mediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return prepared ? mediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        state = STATE_READY;
        for (PlayerListener l : listeners) {
            l.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        state = STATE_ENDED;
        for (PlayerListener l : listeners) {
            l.onCompleted();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "playback error " + what + "/" + extra);
        mp.reset();
        prepared = false;
        state = STATE_IDLE;
        for (PlayerListener l : listeners) {
            l.onStopped();
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            state = STATE_BUFFERING;
            for (PlayerListener l : listeners) {
                l.onBufferingStart();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            state = STATE_READY;
            for (PlayerListener l : listeners) {
                l.onBufferingEnd();
            }
        }
        return false;
    }
}
