package cn.lannenia.coupon.main.message.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays one voice clip at a time through MediaPlayer and reports start, progress and end to its
 * listeners. All calls are made on the main thread.
 */
public abstract class BaseAudioController {

    public interface PlaybackListener {
        void onPlayStart(PlaybackItem item);

        void onPlayProgress(PlaybackItem item, long currPos);

        void onPlayEnd(PlaybackItem item);
    }

    private static final long PROGRESS_INTERVAL_MS = 500;

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlaybackListener> listeners = new ArrayList<>();
    private PlaybackItem current;
    private PlaybackListener currentListener;
    private MediaPlayer player;

    private final Runnable startCurrent = new Runnable() {
        @Override
        public void run() {
            start(0);
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            for (PlaybackListener listener : listenersOfCurrent()) {
                listener.onPlayProgress(current, player.getCurrentPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    protected BaseAudioController(Context context) {
        this.context = context;
    }

    public void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Drops every listener, when the screen whose rows listened is destroyed. */
    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Plays the message's clip after delayMs, ending the clip that plays now. A tap on the clip
     * that is playing only stops it.
     */
    public void play(long delayMs, IMMessage message, PlaybackListener listener) {
        boolean same = current != null && TextUtils.equals(current.message.getUuid(), message.getUuid());
        stop();
        if (same || !(message.getAttachment() instanceof AudioAttachment)) {
            return;
        }
        current = new PlaybackItem(message, message.getAttachment().getPath());
        currentListener = listener;
        handler.postDelayed(startCurrent, delayMs);
    }

    /** True from play until the clip ends or is stopped, the start delay included. */
    public boolean isPlaying() {
        return current != null;
    }

    public void stop() {
        if (current != null) {
            end();
        }
    }

    /** The stream the next start plays on. */
    protected int streamType() {
        return AudioManager.STREAM_MUSIC;
    }

    /** Called after a clip has ended or been stopped. */
    protected void onStopped() {
    }

    /** Starts the sounding clip again at the position reached, on the stream streamType gives now. */
    protected void restart() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        handler.removeCallbacks(progress);
        releasePlayer();
        start(position);
    }

    private void start(int positionMs) {
        final PlaybackItem item = current;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(streamType());
            mp.setDataSource(item.path);
            mp.prepare();
            mp.seekTo(positionMs);
        } catch (Exception e) {
            mp.release();
            end();
            return;
        }
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (current == item) {
                    end();
                }
            }
        });
        mp.start();
        player = mp;
        if (positionMs == 0) {
            markRead(item.message);
            for (PlaybackListener listener : listenersOfCurrent()) {
                listener.onPlayStart(item);
            }
        }
        handler.postDelayed(progress, PROGRESS_INTERVAL_MS);
    }

    /** An incoming clip counts as listened to once it starts. */
    private static void markRead(IMMessage message) {
        if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read) {
            message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        }
    }

    private void end() {
        handler.removeCallbacks(startCurrent);
        handler.removeCallbacks(progress);
        releasePlayer();
        List<PlaybackListener> notified = listenersOfCurrent();
        PlaybackItem item = current;
        current = null;
        currentListener = null;
        onStopped();
        for (PlaybackListener listener : notified) {
            listener.onPlayEnd(item);
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.setOnCompletionListener(null);
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started
            }
            player.release();
            player = null;
        }
    }

    private List<PlaybackListener> listenersOfCurrent() {
        List<PlaybackListener> all = new ArrayList<>(listeners);
        if (currentListener != null && !all.contains(currentListener)) {
            all.add(currentListener);
        }
        return all;
    }
}
