/*
 * Plays a detail-pager video through a VideoPlayer from VideoPlayer.getInstance(), drawing it on a
 * TextureView with a countdown, a progress bar, a spinner and a play/pause icon. On Wi-Fi, setPath
 * hands the path to the player at once. On other networks it shows a hint and waits for a tap on
 * tv_play, or for a later play() once Wi-Fi is present. PlayerListener callbacks drive the UI: a
 * start posts a 200 ms progress loop and a 2 s auto-hide of the icon, while pause, completion and
 * stop cancel both and show the icon again. Every start or stop also sends a local
 * "scan_product_video" broadcast and takes or frees a wake lock.
 */
package cn.lannenia.coupon.main.detail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.lannenia.common.NetworkUtils;
import cn.lannenia.coupon.R;
import cn.lannenia.coupon.player.PlayerListener;
import cn.lannenia.coupon.player.VideoPlayer;
import cn.lannenia.coupon.view.ETNetImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 描述：
 * 详情视频布局
 */

public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, View.OnClickListener, ReadCoinCallback {
    private TextureView textureView;
    private ImageView pauseIcon, loadingIcon;
    private ProgressBar progressBar;
    private TextView timeView, playText, wifiHintText;
    private LinearLayout loadingLayout;
    private ETNetImageView coverView;

    /**
     * Taken from VideoPlayer.getInstance() in every constructor, which also registers listener on
     * it; release() removes the listener again.
     */
    private VideoPlayer player;
    /**
     * Reference counting is off, so a single release() frees the lock however many times acquire()
     * ran. It stays null when no PowerManager is returned.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * paused is set by pause() and cleared by play() or resumePlayback(). finished is set on
     * completion or stop and is never cleared in this class. networkAllowed becomes true on Wi-Fi
     * in setPath or after a tap on tv_play. sourceSet records that the player already has the
     * path. controlsVisible follows showControls/hideControls.
     */
    private boolean paused = false, finished = false, networkAllowed = false, sourceSet = false,
            controlsVisible = true;
    // play() only starts the player while the stored playback state is 3
    private int playState = 3;

    /**
     * All three constructors run the same setup: inflate the layout, look up views, wire clicks,
     * register with the player and the texture, create the wake lock, then build the formatter and
     * the two runnables.
     */
    public VideoPlayerView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_pager_video, this);

        textureView = (TextureView) findViewById(R.id.texture_view);
        timeView = (TextView) findViewById(R.id.tv_time);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        pauseIcon = (ImageView) findViewById(R.id.iv_pause);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        playText = (TextView) findViewById(R.id.tv_play);
        wifiHintText = (TextView) findViewById(R.id.tv_wifi_hint);
        coverView = (ETNetImageView) findViewById(R.id.img_bg);

        timeView.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
        playText.setOnClickListener(this);

        player = VideoPlayer.getInstance();
        player.addListener(listener);
        textureView.setSurfaceTextureListener(this);

        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
            if (wakeLock != null) {
                wakeLock.setReferenceCounted(false);
            }
        }

        // The formatter runs in UTC so that a millisecond count prints as plain minutes and
        // seconds with no local offset, e.g. 65000 ms prints "01:05".
        timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // A single Date is reused for every update and only gets setTime() calls.
        date = new Date();
        // Reposts itself every 200 ms until removePendingCallbacks() removes it. Example:
        // duration 95000 ms and position 30000 ms leave 65000 ms on the countdown.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    int duration = player.getDuration();
                    int position = player.getCurrentPosition();
                    if (timeView != null) {
                        // The countdown is clamped at zero when the reported position passes the
                        // duration.
                        int countdown = duration - position >= 0 ? duration - position : 0;
                        date.setTime(countdown);
                        timeView.setText(timeFormat.format(date));
                        progressBar.setMax(duration);
                        progressBar.setProgress(position);
                    }
                    // The loop stops re-posting when the view has no handler; it also stops when
                    // player is null, since this branch is then skipped.
                    if (getHandler() != null) {
                        getHandler().postDelayed(this, 200);
                    }
                }
            }
        };
        // Posted 2000 ms after playback starts or after showControls() while playing, and removed
        // by removePendingCallbacks() and by hideControls().
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
    }

    /**
     * Same setup as the first constructor; the UTC zone is set last here, which makes no
     * difference because the formatter is only used later.
     */
    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.view_pager_video, this);

        textureView = (TextureView) findViewById(R.id.texture_view);
        timeView = (TextView) findViewById(R.id.tv_time);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        pauseIcon = (ImageView) findViewById(R.id.iv_pause);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        playText = (TextView) findViewById(R.id.tv_play);
        wifiHintText = (TextView) findViewById(R.id.tv_wifi_hint);
        coverView = (ETNetImageView) findViewById(R.id.img_bg);

        timeView.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
        playText.setOnClickListener(this);

        player = VideoPlayer.getInstance();
        player.addListener(listener);
        textureView.setSurfaceTextureListener(this);

        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
            if (wakeLock != null) {
                wakeLock.setReferenceCounted(false);
            }
        }

        timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        date = new Date();
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    int duration = player.getDuration();
                    int position = player.getCurrentPosition();
                    if (timeView != null) {
                        int countdown = duration - position >= 0 ? duration - position : 0;
                        date.setTime(countdown);
                        timeView.setText(timeFormat.format(date));
                        progressBar.setMax(duration);
                        progressBar.setProgress(position);
                    }
                    if (getHandler() != null) {
                        getHandler().postDelayed(this, 200);
                    }
                }
            }
        };
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Same setup as the other constructors, with the UTC zone set at the end.
     */
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.view_pager_video, this);

        textureView = (TextureView) findViewById(R.id.texture_view);
        timeView = (TextView) findViewById(R.id.tv_time);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        pauseIcon = (ImageView) findViewById(R.id.iv_pause);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        playText = (TextView) findViewById(R.id.tv_play);
        wifiHintText = (TextView) findViewById(R.id.tv_wifi_hint);
        coverView = (ETNetImageView) findViewById(R.id.img_bg);

        timeView.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
        playText.setOnClickListener(this);

        player = VideoPlayer.getInstance();
        player.addListener(listener);
        textureView.setSurfaceTextureListener(this);

        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, getClass().getName());
            if (wakeLock != null) {
                wakeLock.setReferenceCounted(false);
            }
        }

        timeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        date = new Date();
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if (player != null) {
                    int duration = player.getDuration();
                    int position = player.getCurrentPosition();
                    if (timeView != null) {
                        int countdown = duration - position >= 0 ? duration - position : 0;
                        date.setTime(countdown);
                        timeView.setText(timeFormat.format(date));
                        progressBar.setMax(duration);
                        progressBar.setProgress(position);
                    }
                    if (getHandler() != null) {
                        getHandler().postDelayed(this, 200);
                    }
                }
            }
        };
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Showing the spinner hides the play/pause icon and starts the rotate animation. Hiding the
     * spinner brings the icon back only on Wi-Fi or after mobile data was accepted, so on other
     * networks the tv_play prompt stays the only control.
     */
    private void setLoading(boolean showLoading) {
        if (showLoading) {
            pauseIcon.setVisibility(GONE);
            loadingLayout.setVisibility(VISIBLE);
            loadingIcon.setImageResource(R.drawable.img_loading);
            Animation loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_anim);
            loadingIcon.startAnimation(loadingAnim);
        } else {
            loadingLayout.setVisibility(GONE);
            loadingIcon.clearAnimation();
            if (NetworkUtils.isWifi(getContext()) || networkAllowed) {
                pauseIcon.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * onPrepared first clears the spinner, shows the full duration and fits the video into the
     * view. Unless paused, it then shows the spinner again and calls play(), which can still
     * return early because of playState or the network checks.
     */
    PlayerListener listener = new PlayerListener() {
        @Override
        public void onPrepared() {
            setLoading(false);
            setVideoTime(false);
            updateVideoTransform();
            if (!paused) {
                setLoading(true);
                play();
            }
        }

        @Override
        public void onBufferingStart() {
            super.onBufferingStart();
            pauseIcon.setImageResource(R.drawable.img_play);
        }

        @Override
        public void onBufferingEnd() {
            super.onBufferingEnd();
            setLoading(false);
            pauseIcon.setImageResource(R.drawable.img_stop);
        }

        @Override
        public void onStarted() {
            super.onStarted();
            coverView.setVisibility(GONE);
            setLoading(false);
            pauseIcon.setImageResource(R.drawable.img_stop);
            removePendingCallbacks();
            if (getHandler() != null) {
                getHandler().postDelayed(progressUpdater, 200);
                getHandler().postDelayed(hideControlsTask, 2000);
            }
            sendPlayingBroadcast(true);
        }

        @Override
        public void onPaused() {
            super.onPaused();
            pauseIcon.setImageResource(R.drawable.img_play);
            removePendingCallbacks();
            sendPlayingBroadcast(false);
            showControls();
        }

        @Override
        public void onCompleted() {
            super.onCompleted();
            coverView.setVisibility(VISIBLE);
            pauseIcon.setImageResource(R.drawable.img_play);
            removePendingCallbacks();
            setVideoTime(true);
            finished = true;
            sendPlayingBroadcast(false);
            showControls();
        }

        @Override
        public void onStopped() {
            super.onStopped();
            coverView.setVisibility(VISIBLE);
            pauseIcon.setImageResource(R.drawable.img_play);
            removePendingCallbacks();
            finished = true;
            sendPlayingBroadcast(false);
            showControls();
        }
    };

    /**
     * Sends a local broadcast with action "scan_product_video" and boolean extra "video_play". A
     * start acquires the wake lock with a 60 s timeout, so each later start renews it, and any
     * stop releases it.
     */
    private void sendPlayingBroadcast(boolean playing) {
        Intent intent = new Intent();
        intent.setAction("scan_product_video");
        intent.putExtra("video_play", playing);
        LocalBroadcastManager.getInstance(getContext())
                .sendBroadcast(intent);
        if (wakeLock != null) {
            if (playing) {
                wakeLock.acquire(60000);
            } else {
                wakeLock.release();
            }
        }
    }

    /**
     * The TextureView stretches the frame to fill the view. The matrix undoes that stretch, then
     * scales by the smaller of the two view/video ratios about the centre. Example: a 1920x1080
     * video in a 1080x1080 view gives sx 0.5625 and sy 1, so it scales by 0.5625 and shows 1080
     * wide by 607.5 tall, centred.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateVideoTransform() {
        try {
            if (player == null || textureView == null) return;
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            // Returns until the player reports a non-zero video size, keeping the current
            // transform and avoiding a zero divisor.
            if (videoWidth == 0 || videoHeight == 0) return;

            int viewWidth = getMeasuredWidth();
            int viewHeight = getMeasuredHeight();
            float sx = (float) viewWidth / (float) videoWidth;
            float sy = (float) viewHeight / (float) videoHeight;

            Matrix matrix = new Matrix();
            // The pre-steps scale texture coordinates back to the video's own size and centre it
            // in the view, before the uniform post-scale.
            matrix.preTranslate((viewWidth - videoWidth) / 2, (viewHeight - videoHeight) / 2);
            matrix.preScale((float) videoWidth / (float) viewWidth, (float) videoHeight / (float) viewHeight);

            if (sx >= sy) {
                matrix.postScale(sy, sy, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(sx, sx, viewWidth / 2, viewHeight / 2);
            }
            textureView.setTransform(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes progressUpdater and hideControlsTask from the handler, which stops both.
     */
    private void removePendingCallbacks() {
        if (getHandler() != null) {
            getHandler().removeCallbacks(progressUpdater);
            getHandler().removeCallbacks(hideControlsTask);
        }
    }

    /**
     * Called on a touch while playing, so a tap shows or hides the play/pause icon.
     */
    private void toggleControls() {
        if (controlsVisible) hideControls();
        else showControls();
    }

    /**
     * Also removes the pending auto-hide, so a manual hide leaves no timer behind.
     */
    private void hideControls() {
        pauseIcon.setVisibility(GONE);
        controlsVisible = false;
        if (getHandler() != null) {
            getHandler().removeCallbacks(hideControlsTask);
        }
    }

    /**
     * Re-arms the 2 s auto-hide only while playing; when paused, completed or stopped the icon
     * stays visible.
     */
    private void showControls() {
        pauseIcon.setVisibility(VISIBLE);
        controlsVisible = true;
        if (player != null && player.isPlaying() && getHandler() != null) {
            getHandler().postDelayed(hideControlsTask, 2000);
        }
    }

    /**
     * Shows the whole duration, e.g. 95000 ms as "01:35", clamped at zero. With reset, the bar is
     * set full (max equal to progress); without it, as in onPrepared, the bar is left unchanged.
     */
    private void setVideoTime(boolean reset) {
        if (player == null) return;
        int duration = player.getDuration();
        if (timeView != null) {
            int countdown = duration >= 0 ? duration : 0;
            date.setTime(countdown);
            timeView.setText(timeFormat.format(date));
            if (reset) {
                progressBar.setMax(countdown);
                progressBar.setProgress(countdown);
            }
        }
    }

    /**
     * Kept for play() and the iv_pause click, which set the data source later when setPath could
     * not.
     */
    private String path;
    Runnable progressUpdater, hideControlsTask;
    DateFormat timeFormat;
    Date date;

    /**
     * On Wi-Fi, the path goes to the player at once and the spinner shows. Otherwise the Wi-Fi
     * hint and tv_play appear, the icon hides, and the source waits for tv_play or for a later
     * play() on Wi-Fi.
     */
    @Override
    public void setPath(final String path) {
        this.path = path;
        if (textureView == null || player == null)
            return;
        if (NetworkUtils.isWifi(getContext())) {
            networkAllowed = true;
            player.setDataSource(this.path);
            sourceSet = true;
            setLoading(true);
        } else {
            wifiHintText.setVisibility(VISIBLE);
            playText.setVisibility(VISIBLE);
            pauseIcon.setVisibility(GONE);
            networkAllowed = false;
        }
        // Runs the tv_time branch of onClick, which calls player.toggleMute() through isPlaying()
        // and sets the mute icon from its result.
        timeView.performClick();
    }

    /**
     * Goes through play(), so the playState, network and data-source checks all apply.
     */
    @Override
    public void onResume() {
        play();
    }

    @Override
    public void setVisibleState(boolean visible) {
        // Only the time label is shown or hidden, and only when its visibility actually changes.
        int visibility = timeView.getVisibility();
        if (visible && visibility != VISIBLE) {
            timeView.setVisibility(VISIBLE);
        } else if (!visible && visibility == VISIBLE) {
            timeView.setVisibility(GONE);
        }
    }

    @Override
    public void onHide() {
        // Records the player state before pausing; play() later runs only if this state was 3.
        if (player != null)
            playState = player.getPlaybackState();
        pause();
    }

    @Override
    public void releasePlayer() {
        release();
        removePendingCallbacks();
    }

    @Override
    public void pausePlayback() {
        pause();
    }

    @Override
    public void resumePlayback() {
        // Acts only when the video was paused, has not finished and the network was accepted. The
        // icon click toggles the player (or sets the source if none is set yet) without going
        // through play(), so paused is cleared here.
        if (!finished && paused && networkAllowed) {
            pauseIcon.performClick();
            paused = false;
        }
    }

    /**
     * The checks run in order: the views and player must exist, playState must be 3, and a
     * deferred data source is set before start().
     */
    public void play() {
        if (textureView == null || player == null)
            return;
        if (playState != 3)
            return;
        // Sets the data source here when setPath() deferred it, once on Wi-Fi or mobile data is allowed.
        if (!sourceSet) {
            // Without Wi-Fi and without consent to use mobile data this returns, leaving the start
            // to the tv_play tap.
            if (!networkAllowed && !NetworkUtils.isWifi(getContext())) return;
            player.setDataSource(path);
            sourceSet = true;
        }
        player.start();
        paused = false;
    }

    /**
     * Setting paused stops onPrepared from starting playback on its own, and the spinner is hidden
     * so it does not stay over a paused video.
     */
    public void pause() {
        if (player != null) player.pause();
        removePendingCallbacks();
        paused = true;
        setLoading(false);
    }

    /**
     * Removes listener and the surface callbacks so that later player or texture events no longer
     * reach this view, and stops the UI loops.
     */
    public void release() {
        if (player != null) {
            player.removeListener(listener);
            player.release();
        }
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        removePendingCallbacks();
    }

    /**
     * Returns whatever player.toggleMute() reports; the tv_time click uses it to pick the mute or
     * unmute icon.
     */
    public boolean isPlaying() {
        if (player != null) {
            return player.toggleMute();
        }
        return false;
    }

    @Override
    public View getRoot() {
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                boolean playing = isPlaying();
                timeView.setCompoundDrawablesWithIntrinsicBounds(playing ? R.drawable.img_mute : R.drawable.img_unmute, 0, 0, 0);
                break;
            case R.id.iv_pause:
                if (player != null) {
                    // On the first tap with no source set, this sets the path and hands the player
                    // a Surface built on the current texture, instead of toggling playback.
                    if (!sourceSet) {
                        player.setDataSource(path);
                        Surface surface = new Surface(textureView.getSurfaceTexture());
                        player.setSurface(surface);
                        surface.release();
                        sourceSet = true;
                    } else {
                        // With a source already set, each tap toggles between playing and paused.
                        player.togglePlay();
                    }
                }
                break;
            case R.id.tv_play:
                // A tap on tv_play accepts mobile data: the prompt hides, the iv_pause branch sets
                // the source, and the spinner shows.
                networkAllowed = true;
                wifiHintText.setVisibility(GONE);
                playText.setVisibility(GONE);
                pauseIcon.performClick();
                setLoading(true);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops only the progress and auto-hide callbacks; the player itself is released through
        // releasePlayer() or release().
        removePendingCallbacks();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            // Wraps the new texture in a Surface for the player, then refits the video because the
            // view size may now be known.
            Surface surface1 = new Surface(surface);
            player.setSurface(surface1);
            surface1.release();
        }
        updateVideoTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            player.setSurface((Surface) null);
        }
        // Detaches the player from the surface; returning true lets the TextureView free the
        // SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an ACTION_DOWN during playback is consumed to toggle the icon; any other touch goes
        // to FrameLayout.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (player != null && player.isPlaying()) {
                toggleControls();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setCover(String url) {
        // Loads the cover image that shows before playback starts and again after completion or
        // stop.
        if (coverView != null) coverView.setImageUrl(url, 0);
    }
}
