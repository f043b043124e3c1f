/*
 * Stand-in for the NetEase NIM SDK's voice recorder (com.netease.nimlib.sdk.media.record.
 * AudioRecorder). Written from this app's callers (MessageInputPanel); it records with Android's
 * MediaRecorder.
 */
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/** Records one voice clip at a time into the cache dir, with a time limit in seconds. */
public class AudioRecorder {

    private final Context context;
    private final RecordType recordType;
    private final int maxSeconds;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable limitReached = new Runnable() {
        @Override
        public void run() {
            callback.onRecordReachedMaxTime(maxSeconds);
        }
    };

    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public AudioRecorder(Context context, RecordType recordType, int maxSeconds, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxSeconds = maxSeconds;
        this.callback = callback;
    }

    public void startRecord() {
        if (recorder != null) {
            return;
        }
        callback.onRecordReady();
        File dir = new File(context.getCacheDir(), "nim_audio");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + recordType.fileSuffix);
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(out.getPath());
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            out.delete();
            callback.onRecordFail();
            return;
        }
        recorder = r;
        file = out;
        startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(limitReached, maxSeconds * 1000L);
        callback.onRecordStart(out, recordType);
    }

    /** Ends the clip: cancel drops it, otherwise it is reported with its length. */
    public void completeRecord(boolean cancel) {
        finish(!cancel, Long.MAX_VALUE, true);
    }

    /** Ends the clip at the time limit: keep reports it, its length capped at seconds. */
    public void handleEndRecord(boolean keep, int seconds) {
        finish(keep, seconds * 1000L, true);
    }

    /** Drops a clip still being recorded, without a callback, and frees the recorder. */
    public void destroyAudioRecorder() {
        finish(false, 0, false);
    }

    private void finish(boolean keep, long maxLength, boolean report) {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(limitReached);
        long length = Math.min(SystemClock.elapsedRealtime() - startedAt, maxLength);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder refuses to stop when it has captured nothing (a clip too short).
            stopped = false;
        }
        recorder.release();
        recorder = null;
        File out = file;
        file = null;
        if (keep && stopped) {
            if (report) {
                callback.onRecordSuccess(out, length, recordType);
            }
            return;
        }
        out.delete();
        if (report) {
            if (keep) {
                callback.onRecordFail();
            } else {
                callback.onRecordCancel();
            }
        }
    }
}
